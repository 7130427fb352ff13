/*
 * Counts how long an errand order has been running and writes the total in whole minutes to the
 * order. init loads the order; onResume restores the saved seconds, adds the time spent paused and
 * starts a timer that adds one second per tick; onPause stops it and saves the seconds with a
 * pause timestamp. onResume and onPause read orderInfo, so init must run first.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 跑腿订单计时
 */
public class PaoTuiOrderTheMeterPresenter {

    private IOrderTheMeterView view;
    private Long orderId;
    private Context context;

    //已行驶秒数
    private long travelSeconds;
    private Timer timer;
    private TimerTask timerTask;
    private PaoTuiOrder orderInfo;

    public PaoTuiOrderTheMeterPresenter(IOrderTheMeterView view, Long orderId, Context context) {
        this.view = view;
        this.orderId = orderId;
        this.context = context;
        // The view is prepared in the constructor, before init loads the order.
        view.initView();

    }

    public void init(){

        orderInfo = PaoTuiOrder.findByID(orderId);
        if (orderInfo == null){
            view.showOrderNotExists();
        }else{
            view.showOrderInfo(orderInfo);
        }


    }
    public void onResume() {

        PaoTuiOrderExtInfo paoTuiOrderExtInfo = PaoTuiOrderExtInfo.findOne(orderId);
        if (paoTuiOrderExtInfo  == null){
            paoTuiOrderExtInfo = new PaoTuiOrderExtInfo();
            paoTuiOrderExtInfo.orderId = orderId;
            paoTuiOrderExtInfo.save();
            travelSeconds  = 0;
        }else {
            travelSeconds  = paoTuiOrderExtInfo.travelSeconds;
            // Example: 300 saved seconds and a pause 90000 ms ago gives 390, and the pause time is
            // reset to 0.
            if (paoTuiOrderExtInfo.travelSecondsPauseTime > 0 && paoTuiOrderExtInfo.travelSecondsPauseTime > orderInfo.outsetTime){
                travelSeconds  += (System.currentTimeMillis() - paoTuiOrderExtInfo.travelSecondsPauseTime)/1000;
                PaoTuiOrderExtInfo.updateTravelSeconds(travelSeconds ,0,orderId);
            }else if (paoTuiOrderExtInfo.travelSecondsPauseTime > 0 && paoTuiOrderExtInfo.travelSecondsPauseTime < orderInfo.outsetTime ){
                // Unlike the wait screen, a clock error only shows a warning; counting still
                // continues from the saved seconds.
                ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
            }

        }
        // Writes and shows whole minutes at once, so the screen does not wait up to a minute for
        // the first tick.
        PaoTuiOrder.updateTime(travelSeconds /60,orderId);
        view.showTravelTime(travelSeconds/60);

        // Each call builds a new timer and overwrites the fields; onPause is what cancels it.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                travelSeconds += 1;
                // Minutes are written only when a minute completes: going from 119 to 120 seconds
                // stores 2.
                if (travelSeconds%60 == 0){
                    PaoTuiOrder.updateTime(travelSeconds/60,orderId);
                    view.showTravelTime(travelSeconds/60);
                }

            }
        };
        timer.schedule(timerTask, 0, 1000);

    }

    public void onPause() {

        if (timer != null){
            timer.cancel();
        }

        if (timerTask != null){
            timerTask.cancel();
        }

        if (System.currentTimeMillis() > orderInfo.outsetTime){
            // Saved only when the clock is past the start time, matching the check in onResume.
            PaoTuiOrderExtInfo.updateTravelSeconds(travelSeconds,System.currentTimeMillis(),orderId);
        }

        // Stores the minutes again, since seconds past the last full minute were not written by
        // the timer.
        PaoTuiOrder.updateTime(travelSeconds /60,orderId);

        timer = null;
        timerTask = null;
    }

}
