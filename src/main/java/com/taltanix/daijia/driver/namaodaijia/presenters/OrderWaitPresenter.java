/*
 * Tracks how long a driver waits at the pickup for one order and moves the order into the driving
 * state. init loads the order and must run before the other methods, since they all read
 * orderInfo. startWait and onResume start a one-second timer whose count is restored from
 * OrderExtInfo; onPause saves the count with a pause timestamp and stops the timer, so time spent
 * off the screen is added back on the next start. startDrive turns the count into minutes on the
 * order and, for "daijia" orders, reports the start of the trip to the server.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.data.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单等待
 */
public class OrderWaitPresenter {

    /**
     * Receives screen updates, including the per-second wait count, which arrives on the timer's
     * background thread.
     */
    private IOrderWaitView view;
    private Long orderId;

    /**
     * Used directly and synchronously by uploadStatus on its own thread, and through asyncExecutor
     * for the start-drive request.
     */
    private LiteHttpClient httpClient;
    private HttpAsyncExecutor asyncExecutor;
    private Context context;

    public OrderWaitPresenter(IOrderWaitView view, Context context, Long orderId) {
        this.view = view;
        this.orderId = orderId;
        this.context = context;
        httpClient = LiteHttpClient.newApacheHttpClient(context);
        asyncExecutor = HttpAsyncExecutor.newInstance(httpClient);
    }

    /**
     * 初始化
     */
    public void  init(){
        // May be null; the view is then told the order does not exist, and later calls that read
        // orderInfo would fail.
        orderInfo = OrderInfo.findByID(orderId);
        view.initView();
        if (orderInfo == null){
            view.showOrderNotExists();
        }else{
            view.showInfo(orderInfo);
        }

    }

    /*已等待秒数*/
    private long waitTimeSeconds;
    private Timer timer;
    private TimerTask timerTask;
    private OrderInfo orderInfo;

    /**
     * 司机点击开始等待打卡时
     * 订单状态进入等待状态
     * 开始计时
     */
    public void startWait(){

        // Only the first tap is recorded, so repeated calls through onResume keep the original
        // start of waiting.
        if (orderInfo.timerTapTime == 0){
            orderInfo.timerTapTime = System.currentTimeMillis();
        }
        // Both are null before the first start and after onPause, so a second call while counting
        // adds no second timer.
        if (timer == null && timerTask == null){

            OrderExtInfo orderExtInfo = OrderExtInfo.findOne(orderId);
            if (orderExtInfo == null){
                OrderExtInfo newOrderExtInfo = new OrderExtInfo();
                newOrderExtInfo.orderId = orderId;
                newOrderExtInfo.save();
                waitTimeSeconds  = 0;
            }else{

                //取出上次存储的等待时间和中断时间
                waitTimeSeconds = orderExtInfo.waitSeconds;
                // Example: 120 saved seconds and a pause 30000 ms ago gives 120 + 30 = 150, and
                // the pause time is reset to 0 so those 30 seconds are not added twice.
                if (orderExtInfo.waitSecondsPauseTime > 0 && orderExtInfo.waitSecondsPauseTime > orderInfo.arriveBookTime){
                    waitTimeSeconds += (System.currentTimeMillis() - orderExtInfo.waitSecondsPauseTime)/1000;
                    //更新等待时间
                    OrderExtInfo.updateWaitSeconds(waitTimeSeconds,0,orderId);
                }else if (orderExtInfo.waitSecondsPauseTime > 0 && orderExtInfo.waitSecondsPauseTime < orderInfo.arriveBookTime ){
                    // A pause time earlier than the arrival time means the device clock went
                    // backwards; no timer is started and no status is uploaded.
                    ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
                    return;
                }

            }

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick adds one second to the in-memory count; it reaches storage only
                    // through onPause.
                    waitTimeSeconds += 1;
                    view.showWaitTime(waitTimeSeconds);
                }
            };
            timer = new Timer("waitTimer",true);
            // Zero delay runs the first tick at once, so the shown value is one second above the
            // restored count right after starting.
            timer.schedule(timerTask,0,1000);
        }

        //如果是代驾，需上传状态
        if (orderInfo.subStatus < 3 && orderInfo.orderType.equals("daijia")){
            uploadStatus();
        }

    }

    /**
     * 重新回到当前activity的时候更改时间展示
     */
    public void onResume() {

        // An arrival time in the future means the device clock is behind; the timer is not
        // resumed.
        if (orderInfo.arriveBookTime > System.currentTimeMillis() && orderInfo.arriveBookTime > 0){
            ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
            return;
        }else if (orderInfo.timerTapTime != 0){
            startWait();
        }


    }

    /**
     * 离开此页保存等待信息
     * */
    public void onPause() {

        // Saves the count together with the current time as the pause time, so startWait can add
        // the time spent away.
        if (System.currentTimeMillis() > orderInfo.arriveBookTime){
            OrderExtInfo.updateWaitSeconds(waitTimeSeconds,System.currentTimeMillis(),orderId);
        }

        if (timer != null){
            timer.cancel();
            // Clearing the fields lets the next startWait create a new timer.
            timer = null;
        }
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }

    }

    /**
     * 开始行驶
     * 计算等待时间并更新订单状态
     */
    public void startDrive(){

        // If waiting was never started, the tap time equals the start time, so the middle wait
        // below is simply the waited minutes.
        if (orderInfo.timerTapTime == 0){
            orderInfo.timerTapTime = System.currentTimeMillis();
        }

        if (orderInfo.outsetTime == 0){
            Date date = new Date();
            orderInfo.outsetTime = date.getTime();
        }
        //orderInfo 赋值二次等待时间，即orderInfo.waitedTime
        orderInfo.waitedTime = (int)(waitTimeSeconds/60);

        //orderInfo 赋值中间等待时间 orderInfo.midWaitStartTime
        int mWait = orderInfo.waitedTime - (int)((orderInfo.outsetTime-orderInfo.timerTapTime)/1000/60);
        orderInfo.midWaitStartTime = mWait;

        //如果当前订单状态小于三转为状态三行驶
        if (orderInfo.subStatus < 3){
            // Sub-status 3 is driving; because it is set here, later startWait calls no longer
            // upload the arrival status.
            orderInfo.subStatus = 3;
            if (orderInfo.orderType.equals("daijia")){
                //代驾需要上传开始行程的通知
                uploadStartDriveStatus();
            }
        }

        // Stores the changed fields; the wait timer itself is left running.
        orderInfo.updateWait();
    }

    /**
     * 代驾订单，需上传当前到达目的地的状态(和开始等待是同一状态)
     */
    private void uploadStatus() {
        // Runs on a plain thread with the blocking client; the response is not read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", TokenUtils.now());
                paramMap.put("driverID", String.valueOf(orderInfo.driverId));
                paramMap.put("orderID", String.valueOf(orderInfo.id));
                // Sends the first wait tap time as the arrival time.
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

    /**
     * 上传状态，开始行程
     */
    private void uploadStartDriveStatus() {

        //记录开始驾驶的经纬度
        Location location = DriverApp.getInstance().getLastKnownLocation();
        Double latitude = null;
        Double longitude = null;
        // Falls back to the driver's last stored location; if neither is found, both values stay
        // null and are sent as the text "null".
        if (location == null){
            LocationInfo locationInfo = LocationInfo.findOneByDriverId(orderInfo.driverId);
            if (locationInfo != null){
                latitude = locationInfo.latitude;
                longitude = locationInfo.longitude;
            }
        }else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        SharedPreferences sp = context.getSharedPreferences("driverPrefrence",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        // Stores the device time of this upload, which can differ from the outsetTime sent as
        // startDriveTime.
        edit.putLong("startDriveTime", System.currentTimeMillis());
        edit.apply();

        //参数orderInfo.outsetTime是在点击开始按钮时就保存好的
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(orderInfo.driverId));
        paramMap.put("orderID", String.valueOf(orderInfo.id));
        paramMap.put("toPlace", "");
        paramMap.put("toPlaceLatitude", "-1.0");
        paramMap.put("toPlaceLongitude", "-1.0");
        paramMap.put("arriveTime", String.valueOf(orderInfo.arriveBookTime));
        paramMap.put("isWannaWc", "0");
        paramMap.put("workCarTime", "0");
        paramMap.put("driverLatitude", String.valueOf(latitude));
        paramMap.put("driverLongitude", String.valueOf(longitude));
        paramMap.put("startDriveTime", String.valueOf(orderInfo.outsetTime));

        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV1("startDrive"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>(){

            @Override
            protected void onSuccess(ApiResult result, Response res) {


                // Code 0 moves to the meter screen; -47 (order recalled) and -48 (order cancelled)
                // tell the view the order is gone; other codes show nothing.
                if (result.code == 0){
                    view.toMeter();
                }else if (result.code == -47){
                    ToastUtil.showMessage(context, "当前订单已被回收");
                    view.orderNotExist(orderId);
                }else if (result.code == -48){
                    ToastUtil.showMessage(context, "当前订单已被销单");
                    view.orderNotExist(orderId);
                }


            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                ToastUtil.showMessage(context, "网络连接失败，请稍后再试");
            }
        });
    }

}
