/*
 * Computes the fare of an errand order when an instance is built: the constructor loads the order
 * and its price rules, picks the rule whose time window contains the order's start time, and
 * unless the order has a fixed price writes the start, wait, distance and travel-time fees into
 * both the public fields and the order, then calls updateFee. qbFee and calcuteWait read the
 * selected rule and run only after it is chosen; calcuteDrive and calcuteJsTimeCost return 0 when
 * no rule matched. The selected rule sits in a static field, so it is shared by every instance and
 * by later public calls on any of them.
 */
package com.taltanix.daijia.driver.emdaijia.utils;

import com.taltanix.daijia.driver.emdaijia.data.PaoTuiDistancePriceInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiPriceInfo;
import com.taltanix.daijia.driver.emdaijia.except.DataNotExistsException;
import com.litesuits.android.log.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 跑腿费用计算
 */
public class PaoTuiCalculateUtils {
    public double qbCost;
    public double waitCost;
    public double travalTimeCost;//行驶时长费用累计
    public double disCost;
    public long travelSeconds;
    public double kilometer;
    private PaoTuiOrder order;

    private static PaoTuiPriceInfo price;
    private List<PaoTuiPriceInfo> prices;
    public PaoTuiCalculateUtils(Long orderID) {
        order = PaoTuiOrder.findByID(orderID);
        // Both lookups throw DataNotExistsException with a detail message instead of building a
        // partial calculator; an empty price list passes and simply leads to no rule being
        // selected.
        if (order == null) {
            DataNotExistsException dataNotExistsException = new DataNotExistsException();
            dataNotExistsException.setDetailMessage("订单信息不存在");
            throw dataNotExistsException;
        }
        prices = PaoTuiPriceInfo.queryByOrderId(orderID);
        if (prices == null) {
            DataNotExistsException dataNotExistsException = new DataNotExistsException();
            dataNotExistsException.setDetailMessage("收费信息不存在");
            throw dataNotExistsException;
        }
        price = selectPrice();
        if(price != null){
            List<PaoTuiDistancePriceInfo>  factorList= PaoTuiDistancePriceInfo.queryByPriceID(price.priceId);
            Log.e("datadata",factorList.size());
            for (PaoTuiDistancePriceInfo ino : factorList){
                Log.e("datadata","ino.toString()---"+ino.toString());
            }
        }

        // For a fixed-price errand no fee is recomputed, but updateFee still runs on the order as
        // loaded.
        if (!order.errandFixPrice) {
            if (price != null) {
                qbCost = qbFee();
                waitCost = calcuteWait();
                travalTimeCost = calcuteJsTimeCost( order.travelTime.intValue());//行驶时长收费
            } else {//无结算公式
                qbCost = 0.0;
                waitCost = 0.0;
                travalTimeCost = 0.0;
            }

            order.qbFee = qbCost;
            order.waitFee = waitCost;
            disCost = calcuteDrive(order.mileage);
            order.disFee = disCost;
            order.travalTimeCost = travalTimeCost;
            // shouldPay is the plain sum of the four components.
            order.shouldPay = qbCost + waitCost + disCost+travalTimeCost;
        }
        order.updateFee();
    }


    /**
     * 选择匹配的价格对象
     */
    private PaoTuiPriceInfo selectPrice() {
        // Returns the first rule in list order whose window contains the order's start hour and
        // minute, or null when none does.
        PaoTuiPriceInfo result = null;
        Date outsetTime = new Date(order.outsetTime);
        // outsetTime is read through Date as epoch milliseconds, and hour and minute come from the
        // device's default time zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.setTime(outsetTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        for (Iterator<PaoTuiPriceInfo> iterator = prices.iterator(); iterator.hasNext(); ) {
            PaoTuiPriceInfo info = iterator.next();
            int startHour = info.startHour;
            int startMinute = info.startMinute;
            int endHour = info.endHour;
            int endMinute = info.endMinute;

            // Window crossing midnight, e.g. 20:00 to 03:00: 22:15 matches through hour >
            // startHour, 02:30 through hour < endHour, 03:00 through the inclusive end, and 12:00
            // matches no branch.
            if (startHour > endHour) {
                //夸天    20:00 --- 03:00
                if (hour > startHour ||
                        (hour == startHour && minute >= startMinute) ||
                        (hour < startHour &&
                                (hour < endHour || (hour == endHour && minute <= endMinute)))) {
                    result = info;
                    break;
                }
            } else if (startHour == endHour) {
                // Equal start and end times mean the rule applies all day; a same-hour window
                // whose end minute is before its start minute never matches.
                if (startMinute == endMinute) {
                    //全天
                    result = info;
                    break;
                } else if (startMinute < endMinute) {
                    //同一小时 10:20---10:50
                    if (hour == startHour && minute >= startMinute && minute <= endMinute) {
                        result = info;
                        break;
                    }
                }
                //不存在  10:40---10:20这样的情况
            } else {
                //在同一天，但不是夸小时
                if (hour > startHour) {
                    // Same-day window with both ends inclusive: for 08:30 to 18:00, 08:29 fails
                    // the start check, 18:00 passes and 18:01 fails.
                    if (hour < endHour || (hour == endHour && minute <= endMinute)) {
                        result = info;
                        break;
                    }
                } else if (hour == startHour) {
                    if (minute >= startMinute) {
                        if (hour < endHour || (hour == endHour && minute <= endMinute)) {
                            result = info;
                            break;
                        }
                    }
                }
            }
        }
        Log.e("datadata","l");
        return result;
    }

    /**
     * 起步价
     */
    private double qbFee() {
        // Only the list is checked; the constructor calls this only when a rule was selected, so
        // price is non-null there.
        if (prices == null || prices.size() == 0) return 0.0;
        return price.cost;
    }

    /**
     * @return 等待费
     */
    private double calcuteWait() {
        double waitCost = 0.0;
        long minutes = order.waitedTime;
        Log.e("datadata","order.waitedTime---"+order.waitedTime);
        if (minutes <= 0) {//不产生等待费用
            waitCost = 0;
        } else if (minutes <= price.mfdhsj) {//等待时间没有超过免费等待时间
            // Waiting exactly the free time mfdhsj charges only the one-off dhsjAtonceCost.
            if (minutes == price.mfdhsj) {//等待时间和免费等待时间相等
                waitCost = price.dhsjAtonceCost;
            } else {//未超过免费等待时间，免费
                waitCost = 0;
            }
        } else {
            long unit = price.dhsjUnit;
            if (unit == 0) {//不收费
                waitCost = 0;
            } else {//收费
                long extraMinutes = minutes - price.mfdhsj;
                // Example: mfdhsj 10, dhsjUnit 5, dhsjThresholdt 3, dhsjCost 2, dhsjAtonceCost 1
                // and 24 minutes give 14 extra minutes, count 2 and remainder 4; 4 reaches the
                // threshold, so 3 units cost 6, plus the one-off 1 makes 7. A remainder below the
                // threshold is dropped.
                long count = extraMinutes / unit;
                long m = extraMinutes % unit;
                if (m == 0 || m < price.dhsjThresholdt) {
                    waitCost = count * price.dhsjCost;
                } else {
                    waitCost = (count + 1) * price.dhsjCost;
                }
                if (minutes >= price.mfdhsj) {
                    waitCost += price.dhsjAtonceCost;
                }
            }
        }
        return waitCost;
    }


    /**
     * Records kdis in kilometer, then prices it by the rule's distance tiers: the first tier in
     * query order whose range holds kdis returns its money outright. A tier with startdistance
     * above 0 excludes its lower bound, so 5 falls in a 0–5 tier rather than a 5–10 tier.
     */
    public double calcuteDrive(double kdis) {
        kilometer = kdis;
        if (price != null) {
            List<PaoTuiDistancePriceInfo>  factorList = PaoTuiDistancePriceInfo.queryByPriceID(price.priceId);
            Log.e("datadata",factorList.size());
            for (PaoTuiDistancePriceInfo factor : factorList) {
                if(factor.startdistance >0 ){
                    if (kdis > factor.startdistance && kdis <= factor.distance) {
                        return factor.money;
                    }
                }else {
                    if (kdis >= factor.startdistance && kdis <= factor.distance) {
                        return factor.money;
                    }
                }
            }

            double qblc = price.qblc;//起步里程
            // Past every tier, a distance within qblc costs nothing, not even the last tier's
            // money.
            if (kdis <= qblc) {
                return 0.0;
            }
            double difflc = kdis - qblc;//里程差
            double djglUnit  = price.djglUnit;//收费里程单位
            double djglCost  = price.djglCost;//收费里程费用
            double djglThresholdt  = price.djglThresholdt;//里程收费阈值

            // A non-positive djglUnit charges no units. Example: qblc 5, djglUnit 2,
            // djglThresholdt 1, djglCost 3 and 10.5 km give difflc 5.5, count 2 and remainder 1.5;
            // it reaches the threshold, so 3 units cost 9 on top of the last tier's money.
            long count = djglUnit > 0 ? (long) (difflc / djglUnit) : 0;
            double m = djglUnit > 0 ? difflc % djglUnit : 0;
            if (m != 0 && m >= djglThresholdt) {//余数达到阈值算作一个单位
                ++count;
            }
            double money = 0;
            if (factorList != null && factorList.size() > 0) {//加上最后一档距离的费用
                // The last tier in query order supplies this base amount.
                money = factorList.get(factorList.size() - 1).money;
            }
            // Also stores the result in disCost.
            return disCost = money + (count * djglCost);
        }
        return 0.0;
    }


    /**
     *
     * 行驶时长收费算法
     *
     * 1、根据总的行驶时长，减去起步时长(行驶/分钟)，得到超出起步时长之外的时长(行驶/分钟)
     * 2、得到超出起步时长之外时长里含有多少个收费时长单位(行驶/分钟)，余数是不足一个收费时长单位的时长
     * 3、将余数和阈值比较判断是否算作一个收费时长单位
     * @param travelTime 行驶时长
     */
    public double calcuteJsTimeCost(long travelTime) {

        // Stored as given and compared directly with qbsj and djsjUnit, so it must use the same
        // unit as those rule fields.
        travelSeconds = travelTime;

        if (price == null) {
            return 0;
        }

        double qibuTime = price.qbsj;//起步时长
        double djsjUnit = price.djsjUnit;//收费时长单位(分钟)
        double djsjThresholdt  = price.djsjThresholdt;//时长收费阈值 (注意类型转换)
        double djsjCost  = price.djsjCost;//收费时长费用(分钟)

        // At or below the start duration no time fee is charged and travalTimeCost is reset to 0.
        if (travelTime <= qibuTime) {

            return travalTimeCost = 0;
        }

        if (djsjUnit > 0) {

            long rqibuTime = travelTime - (long) qibuTime;//比起步时间多的时间（分钟
            // Example: qbsj 30, djsjUnit 10, djsjThresholdt 5, djsjCost 2 and a travel time of 57
            // give 27 extra, 2 full units and remainder 7; 7 exceeds 5, so 3 units cost 6. Unlike
            // the distance fee, a remainder equal to the threshold is not rounded up.
            int unitnum = (int) (rqibuTime / djsjUnit);//超出时间除以单位时间取整（得y

            int unityu = (int) (rqibuTime % djsjUnit);//算剩余时间数

            if (unityu > djsjThresholdt){

                unitnum += 1;
            }
            travalTimeCost = unitnum * djsjCost;
        } else {
            travalTimeCost = 0;
        }
        return travalTimeCost;

    }
}
