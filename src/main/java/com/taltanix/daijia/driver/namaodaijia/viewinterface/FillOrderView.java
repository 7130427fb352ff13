/*
 * Callbacks for the order-filling screen: it shows and hides loading, starts order creation with a
 * passenger, closes, and receives the line price, the driver route and the two type lists the form
 * needs.
 */
package com.taltanix.daijia.driver.namaodaijia.viewinterface;

import com.taltanix.daijia.driver.namaodaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.namaodaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.namaodaijia.bean.ZhuanxianRoute;

import java.util.List;

/**
 * 填写订单信息view
 */
public interface FillOrderView {
    /**
     * 加载显示
     */
    void actShowLoading();

    /**
     * 加载结束
     */
    void actHideLoading();

    /**
     * 开始创建订单
     */
    void startCreateOrder(PassengerBean passengerBean);

    /**
     * Receives the PassengerBean once creating the passenger has succeeded; this is a separate
     * step from startCreateOrder.
     */
    void createPassengerSuc(PassengerBean passengerBean);

    /**
     * 退出界面
     */
    void actFinish();

    /**
     * Despite the get prefix, this receives a ZhuanxianPrice result and returns nothing.
     */
    void getZxPrice(ZhuanxianPrice zhuanxianPrice);

    /**
     * Receives the ZhuanxianRoute result in the same way as getZxPrice.
     */
    void getDriverRoute(ZhuanxianRoute route);

    /**
     * Receives the ZCAndPTType entries for ZC; showPTType takes the same element type for PT.
     */
    void showZCType(List<ZCAndPTType> typeList);

    void showPTType(List<ZCAndPTType> typeList);

}
