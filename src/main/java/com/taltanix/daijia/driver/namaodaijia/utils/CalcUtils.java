package com.taltanix.daijia.driver.namaodaijia.utils;

import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 按订单的收费规则计算费用（起步费、里程费、等候费、时长费），并保存到 DynamicOrder。
 * 一口价订单保留已有的应收金额。
 */
public class CalcUtils {
    /** 应收金额（含司机调整的费用） */
    public double shouldCash;
    /** 等候费 */
    public double waitCost;

    private PriceInfo price;

    public CalcUtils(long orderId, String orderType) {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order == null) {
            return;
        }
        BaseOrder base = findOrder(orderId, orderType);
        if (base != null && base.fixPrice) {
            shouldCash = order.shouldCash;
            waitCost = order.waitFee;
            return;
        }
        List<PriceInfo> prices = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
        price = selectPrice(prices, order.outsetTime != 0 ? order.outsetTime : System.currentTimeMillis());
        if (price != null) {
            List<DistancePriceInfo> tiers = DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(orderId, price.id, orderType);
            order.qbFee = round(price.cost);
            order.waitFee = round(waitCost(order.waitedTime));
            order.disFee = round(distanceCost((order.mileage + order.changedMileage) / 1000.0, tiers));
            order.travalTimeCost = round(travelCost(order.travelTime));
        } else {
            order.qbFee = 0;
            order.waitFee = 0;
            order.disFee = 0;
            order.travalTimeCost = 0;
        }
        waitCost = order.waitFee;
        shouldCash = round(order.qbFee + order.waitFee + order.disFee + order.travalTimeCost + order.changedFee);
        order.shouldCash = shouldCash;
        order.updateFee();
    }

    private static BaseOrder findOrder(long orderId, String orderType) {
        if ("daijia".equals(orderType)) {
            return DJOrder.findByID(orderId);
        } else if ("zhuanche".equals(orderType)) {
            return ZCOrder.findByID(orderId);
        } else if ("errand".equals(orderType)) {
            return PTOrder.findByID(orderId);
        } else if ("freight".equals(orderType)) {
            return HYOrder.findByID(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            return ZXOrder.findByID(orderId);
        }
        return null;
    }

    /** 选出开车时刻所在时段的收费规则 */
    private static PriceInfo selectPrice(List<PriceInfo> prices, long time) {
        Calendar cal = Calendar.getInstance(Locale.CHINESE);
        cal.setTimeInMillis(time);
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        for (PriceInfo p : prices) {
            int start = p.startHour * 60 + p.startMinute;
            int end = p.endHour * 60 + p.endMinute;
            if (start == end) {
                return p;
            } else if (start < end ? now >= start && now <= end : now >= start || now <= end) {
                return p;
            }
        }
        return null;
    }

    /** 等候费：免费等候分钟内不收费（刚好等满时收一次性费用），超出部分按单位计费，不足单位达到阈值按一个单位 */
    private double waitCost(long waitMinute) {
        if (waitMinute <= 0) {
            return 0;
        }
        if (waitMinute <= price.mfdhsj) {
            return waitMinute == price.mfdhsj ? price.dhsjAtonceCost : 0;
        }
        if (price.dhsjUnit == 0) {
            return 0;
        }
        long more = waitMinute - price.mfdhsj;
        long units = more / price.dhsjUnit;
        long rest = more % price.dhsjUnit;
        if (rest != 0 && rest >= price.dhsjThresholdt) {
            units += 1;
        }
        return units * price.dhsjCost + price.dhsjAtonceCost;
    }

    /** 里程费：落在某个起步里程段内按该段金额；超出起步里程按单位计费再加最后一段金额 */
    private double distanceCost(double km, List<DistancePriceInfo> tiers) {
        for (DistancePriceInfo ds : tiers) {
            if (ds.startdistance > 0 ? km > ds.startdistance && km <= ds.distance
                    : km >= ds.startdistance && km <= ds.distance) {
                return ds.money;
            }
        }
        if (km <= price.qblc || price.djglUnit <= 0) {
            return 0;
        }
        double more = km - price.qblc;
        long units = (long) (more / price.djglUnit);
        double rest = more % price.djglUnit;
        if (rest != 0 && rest >= price.djglThresholdt) {
            units += 1;
        }
        return units * price.djglCost + (tiers.isEmpty() ? 0 : tiers.get(tiers.size() - 1).money);
    }

    /** 时长费：超出起步时长的分钟按单位计费 */
    private double travelCost(long minutes) {
        if (minutes <= price.qbsj || price.djsjUnit <= 0) {
            return 0;
        }
        long more = minutes - (long) price.qbsj;
        int units = (int) (more / price.djsjUnit);
        int rest = (int) (more % price.djsjUnit);
        if (rest != 0 && rest >= price.djsjThresholdt) {
            units += 1;
        }
        return units * price.djsjCost;
    }

    private static double round(double value) {
        return Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }
}
