/*
 * Keeps a running travel-time counter for an order. Seconds are counted on a timer while the
 * screen is active. On pause, the count and a pause timestamp are saved in the order's extended
 * record, so time spent away is added back on resume. Calls must run the constructor, then init,
 * then onResume and onPause in pairs, because onResume and onPause dereference the order that init
 * loads. Minutes, not seconds, are written to the order and shown in the view.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.emdaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OrderTheMeterPresenter {
    private IOrderTheMeterView view;
    private OrderInfo orderInfo;
    private Long orderId;
    private Context context;

    /**
     * Whole seconds of travel. Minutes come from integer division, so 119 s shows as 1 minute.
     */
    private long travelSeconds;
    private Timer timer;
    private TimerTask timerTask;

    public OrderTheMeterPresenter(IOrderTheMeterView view, Long orderId, Context context) {
        this.view = view;
        this.orderId = orderId;
        this.context = context;
        view.initView();
    }

    public void init() {
        orderInfo = OrderInfo.findByID(orderId);
        if (orderInfo == null) {
            view.showOrderNotExists();
        } else {
            view.showOrderInfo(orderInfo);
        }
    }

    public void onResume() {
        OrderExtInfo orderExtInfo = OrderExtInfo.findOne(orderId);

        // A start time later than now, once arriveBookTime is set, is treated as a wrong device
        // clock: a message is shown and no timer starts.
        if (orderInfo.outsetTime > System.currentTimeMillis() && orderInfo.arriveBookTime > 0) {
            ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
        } else {
            if (orderExtInfo == null) {
                orderExtInfo = new OrderExtInfo();
                orderExtInfo.orderId = orderId;
                orderExtInfo.save();
                travelSeconds = 0;
            } else {
                travelSeconds = orderExtInfo.travelSeconds;
                // add the time that passed while paused, unless the pause stamp predates the order start
                if (orderExtInfo.travelSecondsPauseTime > 0 && orderExtInfo.travelSecondsPauseTime > orderInfo.outsetTime) {
                    // For example, 600 saved seconds and a pause stamp 90 s old give 690 s, which
                    // is 11 minutes. The pause stamp is then reset to 0 so the same gap is not
                    // added twice.
                    travelSeconds += (System.currentTimeMillis() - orderExtInfo.travelSecondsPauseTime) / 1000;
                    OrderExtInfo.updateTravelSeconds(travelSeconds, 0, orderId);
                } else if (orderExtInfo.travelSecondsPauseTime > 0 && orderExtInfo.travelSecondsPauseTime < orderInfo.outsetTime) {
                    ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
                }
            }
            OrderInfo.updateTime(travelSeconds / 60, orderId);
            view.showTravelTime(travelSeconds / 60);

            // Daemon timer whose first tick runs at once, so the count rises by one right after
            // resume.
            timer = new Timer(true);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    travelSeconds++;
                    // Storage and view are updated only on whole minutes, not every second.
                    if (travelSeconds % 60 == 0) {
                        OrderInfo.updateTime(travelSeconds / 60, orderId);
                        view.showTravelTime(travelSeconds / 60);
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public void onPause(){
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
        // The pause stamp is saved only when the clock is past the order start, matching the check
        // onResume makes before adding paused time.
        if(System.currentTimeMillis() > orderInfo.outsetTime)
            OrderExtInfo.updateTravelSeconds(travelSeconds, System.currentTimeMillis(), orderId);
        OrderInfo.updateTime(travelSeconds / 60, orderId);

        timer = null;
        timerTask = null;
    }


}
