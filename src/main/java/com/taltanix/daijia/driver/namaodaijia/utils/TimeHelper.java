package com.taltanix.daijia.driver.namaodaijia.utils;

import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;

/**
 * 补算计时：等候中(2、5)或行程中(3)的订单，把上次计时时间戳到现在的时间
 * 计入等候/行程分钟数和剩余秒数，时间戳随之前移并保存
 */
public class TimeHelper {

    public static DynamicOrder adjustingTime(DynamicOrder order) {
        long now = System.currentTimeMillis();
        if ((order.subStatus == 2 || order.subStatus == 5) && order.waitTimeStamp > 0 && now > order.waitTimeStamp) {
            long elapsed = (now - order.waitTimeStamp) / 1000;
            long seconds = order.waitedTime * 60L + order.adjustRemainingWait + elapsed;
            order.waitedTime = (int) (seconds / 60);
            order.adjustRemainingWait = (int) (seconds % 60);
            order.waitTimeStamp += elapsed * 1000;
            order.updateWaitMin();
            order.updateRemainWait();
            order.updateWaitTimestamp();
        } else if (order.subStatus == 3 && order.travelTimeStamp > 0 && now > order.travelTimeStamp) {
            long elapsed = (now - order.travelTimeStamp) / 1000;
            long seconds = order.travelTime * 60L + order.adjustRemainingTravel + elapsed;
            order.travelTime = (int) (seconds / 60);
            order.adjustRemainingTravel = (int) (seconds % 60);
            order.travelTimeStamp += elapsed * 1000;
            order.updateTravelMin();
            order.updateRemainTravel();
            order.updateTravelTimestamp();
        }
        return order;
    }
}
