package com.taltanix.daijia.driver.namaodaijia.utils;

import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;

/**
 * 校准计时：等候中(2、5)或行程中(3)的订单，计时器停下时（界面在后台）少计的时间，
 * 按本段计时开始的时间戳补上。已计的分钟数和秒数不少于从时间戳到现在的时长。
 */
public class TimeHelper {

    public static DynamicOrder adjustingTime(DynamicOrder order) {
        long now = System.currentTimeMillis();
        if ((order.subStatus == 2 || order.subStatus == 5) && order.waitTimeStamp > 0) {
            long real = (now - order.waitTimeStamp) / 1000;
            if (real > order.waitedTime * 60L + order.waitSecondsPauseTime) {
                order.waitedTime = (int) (real / 60);
                order.waitSecondsPauseTime = real % 60;
                order.adjustRemainingWait = (int) (real % 60);
                order.updateWaitMin();
                order.updateWaitPauseTime();
                order.updateRemainWait();
            }
        } else if (order.subStatus == 3 && order.travelTimeStamp > 0) {
            long real = (now - order.travelTimeStamp) / 1000;
            if (real > order.travelTime * 60L + order.travelSecondsPauseTime) {
                order.travelTime = (int) (real / 60);
                order.travelSecondsPauseTime = real % 60;
                order.adjustRemainingTravel = (int) (real % 60);
                order.updateTravelMin();
                order.updateTravelPauseTime();
                order.updateRemainTravel();
            }
        }
        return order;
    }
}
