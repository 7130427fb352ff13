/*
 * Times how long the driver waits at the booked place and then moves the order on to driving. The
 * wait count lives in waitTimeSeconds, ticked once a second by a daemon Timer. onPause saves it
 * with a pause timestamp through OrderExtInfo, and startWait restores it, adding the seconds that
 * passed while paused. init must run first, because every other method reads orderInfo. Arrival
 * and the start of driving are posted to the server on separate threads whose replies are ignored.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 代驾订单等待界面的业务类
 */

public class OrderWaitPresenter {

    private Context context;

    private Long orderId;

    private OrderInfo orderInfo;

    private IOrderWaitView view;
    private LiteHttpClient httpClient;

    /**
     * Seconds waited, written both by the Timer thread and by the presenter's own methods.
     */
    private long waitTimeSeconds;
    private Timer timer;
    private TimerTask timerTask;

    public OrderWaitPresenter(IOrderWaitView view, Context context, Long orderId){
        this.view = view;
        this.orderId = orderId;
        this.context = context;

        view.initView();
        httpClient = LiteHttpClient.newApacheHttpClient(context);
    }

    //初始化页面显示信息
    public void init(){
        orderInfo = OrderInfo.findByID(orderId);    //根据orderId查询出订单状态
        if (orderInfo == null){
            view.showOrderNotExists();  //如果没有该订单
        }else{
            view.showInfo(orderInfo);   //如果有该订单，则显示等待界面
        }
    }

    //开始等待业务处理方法
    public void startWait(){
        view.showWaitView();    //显示默认的启动计费直到计费开始后的ui,其中页面上的waitTime随着waitTimeSeconds的变化而变化

        // Records the first time waiting was started; later calls keep that value, which
        // startDrive and the arrival upload use.
        if (orderInfo.timerTapTime == 0){
            orderInfo.timerTapTime = System.currentTimeMillis();
        }

        // Keeps a second timer from starting when startWait runs again before onPause has cleared
        // both fields.
        if (timer == null && timerTask == null){
            //获取等待时间信息，如果没有则新建一个
            OrderExtInfo orderExtInfo = OrderExtInfo.findOne(orderId);
            if (orderExtInfo == null){
                orderExtInfo = new OrderExtInfo();
                orderExtInfo.orderId = orderId;
                orderExtInfo.save();
                waitTimeSeconds = 0;
            }else{
                waitTimeSeconds = orderExtInfo.waitSeconds;     //上次已经计费的等待时长
                // Resume case: 300 stored seconds plus a pause 90,000 ms ago gives 300 + 90 = 390
                // s. That total is saved back with pause time 0, so a second resume does not add
                // the gap again. A pause time of 0, or one equal to arriveBookTime, keeps the
                // stored seconds as they are.
                if (orderExtInfo.waitSecondsPauseTime > 0
                        && orderExtInfo.waitSecondsPauseTime > orderInfo.arriveBookTime){
                    //补上从暂停到现在经过的时长
                    waitTimeSeconds += (System.currentTimeMillis() - orderExtInfo.waitSecondsPauseTime)/1000;
                    //暂停时间置0，表示正在计费中
                    OrderExtInfo.updateWaitSeconds(waitTimeSeconds, 0, orderId);
                }else if (orderExtInfo.waitSecondsPauseTime > 0
                        && orderExtInfo.waitSecondsPauseTime < orderInfo.arriveBookTime){
                    //如果暂停等待的时间小于开始等待时间： 则表示系统时间出现错误，提示司机
                    ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
                    // Returns with no timer and no arrival upload, so nothing counts until the
                    // clock looks right.
                    return;
                }
            }

            timerTask = new TimerTask(){
                @Override
                public void run() {
                    waitTimeSeconds += 1;
                    view.showWaitTime(waitTimeSeconds);     //waitTimeSeconds是页面上waitTime相同的数据
                }
            };

            timer = new Timer("waitTimer", true);
            // Delay 0 makes the first tick run at once, so a restored 390 shows as 391
            // immediately; ticks run on the timer's own thread, and the daemon flag keeps it from
            // holding the process open.
            timer.schedule(timerTask, 0, 1000);     //启动等待计费，每隔1s调用一次界面上的等待时长显示新的等待时长信息
        }

        // Reached on every startWait that gets past the clock check, including calls that found a
        // timer already running, as long as subStatus is below 3.
        if (orderInfo.subStatus < 3){   //如果当前状态是到达预约地，则上传当前状态信息
            uploadStatus();
        }
    }

    //当页面处于onresumed状态时调用startWait
    public void onResume(){
        // An arriveBookTime later than now means the device clock is behind it. Otherwise waiting
        // starts once serverTime has passed, or at once if waiting was started before.
        if (orderInfo.arriveBookTime > System.currentTimeMillis() && orderInfo.arriveBookTime > 0){
            ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
        }else if (orderInfo.serverTime <= System.currentTimeMillis() || orderInfo.timerTapTime != 0){
            startWait();
        }
    }


    //pause等待计时器
    public void onPause(){
        // The pause point is stored only after arriveBookTime; before then the saved seconds are
        // left as they were.
        if (System.currentTimeMillis() > orderInfo.arriveBookTime){     //保存当前的暂停等待计费时间和现在的计时
            OrderExtInfo.updateWaitSeconds(waitTimeSeconds, System.currentTimeMillis(), orderId);
        }

        if (timer != null){
            timer.cancel();
            // Both fields are nulled so the guard in startWait lets the next resume build a new
            // timer.
            timer = null;
        }

        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    //开车有关的一系列操作及业务处理
    public void startDrive(){
        if (orderInfo.timerTapTime == 0){
            orderInfo.timerTapTime = System.currentTimeMillis();
        }
        if (orderInfo.outsetTime == 0){
            Date date = new Date();
            orderInfo.outsetTime = date.getTime();
        }

        // Whole minutes, rounded down: 390 s gives 6.
        orderInfo.waitedTime = (int)(waitTimeSeconds / 60);

        //计算预约地点到出发地点的实际时间为，等待时间
        int s = (int) ((orderInfo.outsetTime - orderInfo.timerTapTime) / 1000 / 60);
        orderInfo.midWaitStartTime = orderInfo.waitedTime - s ;

        // Only the first move to status 3 posts the start of driving, while the order is saved in
        // every case; the wait timer keeps running here.
        if (orderInfo.subStatus < 3) { // 中途等待中状态--开车--状态
            orderInfo.subStatus = 3;
            uploadStartDriveStatus();
        }
        orderInfo.update();
    }

    private void uploadStatus(){
        // The request runs synchronously on a new thread and its response is dropped, so a failure
        // is neither retried nor reported.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", TokenUtils.now());
                paramMap.put("driverID", String.valueOf(orderInfo.driverId));
                paramMap.put("orderID", String.valueOf(orderInfo.id));
                paramMap.put("arriveTime", String.valueOf(orderInfo.timerTapTime));

                String token = TokenUtils.getToken(paramMap);

                paramMap.put("token", token);

                Request request = new Request(App.me().getApiV1("arrivePlace"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(paramMap);

                httpClient.execute(request);
            }
        }).start();
    }

    private void uploadStartDriveStatus(){
        // Read on the calling thread before the worker starts, so the coordinates sent are the
        // ones known when startDrive ran.
        Location location = DriverApp.getInstance().getLastKnownLocation();

        final SharedPreferences preferences = context.getSharedPreferences(
                "driverPrefrence", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored startDriveTime comes from the worker's own clock, which can differ
                // slightly from the outsetTime sent in the request.
                editor.putLong("startDriveTime", System.currentTimeMillis());
                editor.apply();

                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", TokenUtils.now());
                paramMap.put("driverID", String.valueOf(orderInfo.driverId));
                paramMap.put("orderID", String.valueOf(orderInfo.id));
                // The destination fields are sent with fixed values when driving starts.
                paramMap.put("toPlace", "");
                paramMap.put("toPlaceLatitude", "-1.0");
                paramMap.put("toPlaceLongitude", "-1.0");
                paramMap.put("arriveTime", String.valueOf(orderInfo.timerTapTime));
                paramMap.put("isWannaWc", "0");
                paramMap.put("workCarTime", "0");
                paramMap.put("driverLatitude", String.valueOf(location.getLatitude()));
                paramMap.put("driverLongitude", String.valueOf(location.getLongitude()));
                paramMap.put("startDriveTime", String.valueOf(orderInfo.outsetTime));

                String token = TokenUtils.getToken(paramMap);
                paramMap.put("token", token);

                Request request = new Request(App.me().getApiV1("startDrive"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(paramMap);
                httpClient.execute(request);
            }
        }).start();
    }
}
