/*
 * Times how long a driver waits on an errand order and records that wait on the order. init loads
 * the order from local storage, and startWait, onResume, onPause and startDrive all read the order
 * it stored, so init must run first. A daemon timer adds one second each tick and pushes the total
 * to the view. onPause saves the count with a pause timestamp, and the next startWait adds back
 * the seconds spent paused. startDrive turns the count into whole minutes on the order.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.litesuits.http.LiteHttpClient;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PaoTuiOrderWaitPresenter {
    private IOrderWaitView view;
    private Long orderId;
    private PaoTuiOrder orderInfo;
    private Timer timer;
    private TimerTask timerTask;
    private long waitTimeSeconds;
    private LiteHttpClient httpClient;
    private Context context;

    /**
     * The view is asked to set up its widgets before the presenter does anything else.
     */
    public PaoTuiOrderWaitPresenter(IOrderWaitView view, Context context, Long orderId) {
        this.view = view;
        this.orderId = orderId;
        this.context = context;
        view.initView();
        httpClient = LiteHttpClient.newApacheHttpClient(context);
    }

    /**
     * 加载数据,查询数据库
     */

    public void init() {
        // If no order matches orderId, orderInfo stays null and only the not-exists view is shown.
        orderInfo = PaoTuiOrder.findByID(orderId);
        if (orderInfo == null) {
            view.showOrderNotExists();
        } else {
          view.showInfo(orderInfo);
        }
    }

    public void startWait() {
        //点击了等待,需要记录当前时间
        view.showWaitView();
        // Only the first press of wait is recorded; startDrive later measures from this moment.
        if (orderInfo.timerTapTime == 0) {
            orderInfo.timerTapTime = System.currentTimeMillis();
        }
        // Both are nulled together in onPause, so this guard stops a second timer while one is
        // still running.
        if (timer == null && timerTask == null) {
            PaoTuiOrderExtInfo orderExtInfo = PaoTuiOrderExtInfo.findOne(orderId);
            if (orderExtInfo == null) {
                orderExtInfo = new PaoTuiOrderExtInfo();
                orderExtInfo.orderId = orderId;
                orderExtInfo.save();
                waitTimeSeconds = 0;
            } else {
                waitTimeSeconds = orderExtInfo.waitSeconds;
                //之前暂停过等待,且暂停时间晚于出发时间
                if (orderExtInfo.waitSecondsPauseTime > 0 && orderExtInfo.waitSecondsPauseTime > orderInfo.outsetTime) {
                    waitTimeSeconds += (System.currentTimeMillis() - orderExtInfo.waitSecondsPauseTime) / 1000;
                    PaoTuiOrderExtInfo.updateWaitSeconds(waitTimeSeconds, 0, orderId);
                } else if ((orderExtInfo.waitSecondsPauseTime > 0 && orderExtInfo.waitSecondsPauseTime < orderInfo.outsetTime)) {
                    ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
                    return;
                }
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer's own thread once a second. With a delay of 0, the
                    // first tick fires at once.
                    waitTimeSeconds++;
                    view.showWaitTime(waitTimeSeconds);
                }
            };
            timer = new Timer("waitTimer", true);
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public void onResume() {
        //未到约定时间
        if (orderInfo.outsetTime > System.currentTimeMillis() && orderInfo.outsetTime > 0) {
            ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
            return;
        }
        // While the server time is ahead of the device clock and wait was never pressed, the timer
        // is not started automatically.
        if (orderInfo.serverTime > System.currentTimeMillis() && orderInfo.timerTapTime == 0) {
            return;
        }
        startWait();
    }

    public void onPause() {
        // The pause time is stored only after the outset time, which matches the check startWait
        // makes on it.
        if (System.currentTimeMillis() > orderInfo.outsetTime) {
            PaoTuiOrderExtInfo.updateWaitSeconds(waitTimeSeconds, System.currentTimeMillis(), orderId);
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     *    司机按下开始代驾按钮时
     */
    public void startDrive() {
        if (orderInfo.timerTapTime == 0) {
            orderInfo.timerTapTime = System.currentTimeMillis();
        }
        if (orderInfo.outsetTime == 0){
            Date now = new Date();
            orderInfo.outsetTime = now.getTime();
        }
        // Integer division drops partial minutes, so 150 s becomes 2.
        orderInfo.waitedTime = (int) (waitTimeSeconds / 60);//保存时间
        // Minutes waited minus minutes from the first wait press to outset. For example, 10 waited
        // with the tap 3 minutes before outset gives 7.
        int midWaitStartTime = orderInfo.waitedTime - (int) ((orderInfo.outsetTime - orderInfo.timerTapTime) / 1000 / 60);
        orderInfo.midWaitStartTime = midWaitStartTime;
        orderInfo.updateTime();
    }

}
