/*
 * Counts an order's travel time in seconds while the screen is visible and reports it to the view
 * in whole minutes. init must run before onResume and onPause, because both read the OrderInfo
 * that init loads. onResume restores the count from OrderExtInfo, adds the time spent paused and
 * starts a one-second timer. onPause stops the timer and stores the count along with a pause time.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OrderTheMeterPresenter {
    private IOrderTheMeterView view;
    private Long orderId;
    private OrderInfo orderInfo;
    /**
     * Elapsed travel seconds. The timer thread increments it, and onPause reads it.
     */
    private long travelSeconds;
    private Timer timer;
    private TimerTask timerTask;
    private Context context;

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
        // An outset time later than now, on an order whose arriveBookTime is positive, is treated
        // as a wrong clock. The method then returns before any timer starts, so the count is
        // neither shown nor advanced.
        if (orderInfo.outsetTime > System.currentTimeMillis() && orderInfo.arriveBookTime > 0) {//预约单开车时间在当前时间之后
            ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
            return;
        }
        if (orderExtInfo == null) {
            orderExtInfo = new OrderExtInfo();
            orderExtInfo.orderId = orderId;
            orderExtInfo.save();
            travelSeconds = 0;
        } else {
            travelSeconds = orderExtInfo.travelSeconds;
            // Example: 600 stored seconds with a pause stamp 90 s ago that is later than
            // outsetTime resumes at 690, and the stamp is reset to 0 so the gap is not added
            // twice. A pause stamp earlier than outsetTime only shows the warning, and the stored
            // seconds are used unchanged.
            if (orderExtInfo.travelSecondsPauseTime > 0 && orderExtInfo.travelSecondsPauseTime > orderInfo.outsetTime) {//上次暂停时间晚于开车时间，补上从暂停到当前的时间
                long dif = (System.currentTimeMillis() - orderExtInfo.travelSecondsPauseTime) / 1000;
                travelSeconds = travelSeconds + dif;
                OrderExtInfo.updateTravelSeconds(travelSeconds, 0, orderId);
            } else if (orderExtInfo.travelSecondsPauseTime > 0 && orderExtInfo.travelSecondsPauseTime < orderInfo.outsetTime) {//暂停时间早于开车时间，系统时间有误
                ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
            }
        }
        // Integer division truncates, so 690 seconds shows as 11 minutes.
        OrderInfo.updateTime(travelSeconds / 60, orderId);
        view.showTravelTime(travelSeconds / 60);
        // A daemon timer fires immediately and then every second. Minutes are stored and shown
        // only when the count reaches a multiple of 60.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                travelSeconds += 1;
                if (travelSeconds % 60 == 0) {
                    OrderInfo.updateTime(travelSeconds / 60, orderId);
                    view.showTravelTime(travelSeconds / 60);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public void onPause() {
        // A cancelled Timer cannot be rescheduled, so onResume creates a new one. The stored pause
        // stamp is what onResume later uses to add the time spent away.
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();
        //未到开车时间则不保存暂停时间，否则保存
        if (System.currentTimeMillis() > orderInfo.outsetTime) {
            OrderExtInfo.updateTravelSeconds(travelSeconds, System.currentTimeMillis(), orderId);
        }
        OrderInfo.updateTime(travelSeconds / 60, orderId);
        timer = null;
        timerTask = null;

    }
}
