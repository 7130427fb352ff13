package com.taltanix.daijia.driver.namaodaijia.utils;

import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.UserLocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;

/**
 * 订单结束后删除本地的订单及其计价规则、途经点、轨迹
 */
public class OrderRelevantDelete {

    public static void delete(long orderId, String orderType) {
        if ("daijia".equals(orderType)) {
            DJOrder.deleteById(orderId);
        } else if ("zhuanche".equals(orderType)) {
            ZCOrder.deleteById(orderId);
        } else if ("errand".equals(orderType)) {
            PTOrder.deleteById(orderId);
        } else if ("freight".equals(orderType)) {
            HYOrder.deleteById(orderId);
            WayPoint.deleteById(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            ZXOrder.deleteById(orderId);
        }
        PriceInfo.deleteByOrderIdAndType(orderId, orderType);
        DistancePriceInfo.deleteByOrderId(orderId);
        UserLocationInfo.deleteByOrderID(orderId, orderType);
    }
}
