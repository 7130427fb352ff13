/*
 * Keeps a running trip distance for one order while running as a foreground service.
 * onStartCommand loads the order by the ID in the start intent, restores the last point and
 * mileage saved on the order when present, and posts an ongoing notification. Location fixes
 * arrive as broadcasts to LocationReciver and go through updateLocation. That method drops
 * unusable fixes, adds distance between kept points, persists it on the order and as saved points,
 * and broadcasts DISTANCE_CHANGED_ACTION. A broadcast whose action is this class's name stops the
 * service, and onDestroy then unregisters both receivers.
 */
package com.taltanix.daijia.driver.namaodaijia.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.UserLocationInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.SplashActivity;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

public class CalculaterService extends Service {
    private static final Logger LOGGER = Logger.getLogger(CalculaterService.class);
    public static final String DISTANCE_CHANGED_ACTION = "distance_changed_action";

    private Long orderID;
    private BroadcastReceiver receiver;
    /**
     * Last accepted fix; its time and position are the baseline for the speed, acceleration and
     * too-far checks on the next fix.
     */
    private Location mLastFix;                // 上次定位
    private DriverApp mApp;
    /**
     * Accuracy limit in metres, as reported by Location.getAccuracy; adjustMaxAccuraryIfNeed
     * switches it between 200 and 2000.
     */
    private int maxAccuracy = 200;             // 精确度

    /**
     * Sliding window of recent fixes from any provider, used to detect a run of network-only
     * fixes; cleared once a minute.
     */
    private Queue<Location> networkLocationQueue = new LinkedList<Location>();
    /**
     * Together with startTimestamp, forms the one-minute timer in
     * clearNetworkQueueOneMinuteInterval.
     */
    private boolean isStart = true;
    private long startTimestamp;
    private int QUEUE_CAPACITY = 6;
    private OrderInfo orderInfo;
    private CompleteReceiver orderReceiver;
    /**
     * Last point whose distance was counted; distance increments are measured from here, not from
     * mLastFix.
     */
    private UserLocationInfo lastUserLocationInfo;
    /**
     * Running trip total, seeded from orderInfo.mileage so a restart continues the stored value.
     */
    private double distance;
    /**
     * Last computed speed, in km/h by the code's own label; it is the previous speed in the
     * acceleration check.
     */
    private double speed = 0;
    /**
     * Sum of step distances since the last committed point; a point is committed only once this
     * passes 0.04.
     */
    private double recording = 0;

    private static final int Notification_ID = 10010;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mApp = (DriverApp) getApplication();
        new CrashHandler(mApp);
        this.receiver = new LocationReciver();
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits both receivers to broadcasts from this
        // app.
        final IntentFilter intentFilter = new IntentFilter("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        this.orderReceiver = new CompleteReceiver();
        IntentFilter ft = new IntentFilter();
        // The stop signal is any broadcast whose action equals this class's fully qualified name.
        ft.addAction(CalculaterService.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(orderReceiver, ft, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(orderReceiver, ft);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onCreate");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra yields 0.
        this.orderID = intent.getLongExtra("orderID", 0);

        this.orderInfo = OrderInfo.findByID(orderID);
        // With no order there is nothing to meter, so the service stops; START_NOT_STICKY keeps
        // the system from recreating it after it is killed.
        if (orderInfo == null) {
            stopSelf();
        } else {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("onStartCommand : orderId =" + orderID);
            }
            //恢复应急计费所需参数
            this.orderInfo = OrderInfo.findByID(orderID);

            // Restores state only when the stored latitude, longitude and time are all non-zero.
            // Only position and time were stored, so provider, speed and accuracy get fixed
            // values. Counting then resumes from this point instead of waiting for a fresh first
            // fix.
            if ((orderInfo.drivingLat != 0 && orderInfo.drivingLng != 0 && orderInfo.drivingTime != 0)) {
                Location location = new Location("network");
                location.setLatitude(orderInfo.drivingLat);
                location.setLongitude(orderInfo.drivingLng);
                location.setTime(orderInfo.drivingTime);
                location.setSpeed(20);  //默认速度20
                location.setAccuracy(50);
                this.mLastFix = location;
                UserLocationInfo locationInfo = new UserLocationInfo();
                locationInfo.orderID = orderInfo.id;
                locationInfo.driverID = orderInfo.driverId;
                locationInfo.latitude = orderInfo.drivingLat;
                locationInfo.longitude = orderInfo.drivingLng;
                locationInfo.timeInterval = orderInfo.drivingTime;
                this.lastUserLocationInfo = locationInfo;

                distance = orderInfo.mileage;
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("(" + orderInfo.drivingLat + "," + orderInfo.drivingLng + ") drivingTime:"
                            + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", orderInfo.drivingTime) + " distance:" + distance);
                }
            }

            // The icon reflects connectivity only at start time; it is not refreshed later.
            if (Utils.isConnected(mApp)) {
                showNotify(R.drawable.lg_launcher);
            } else {
                showNotify(R.drawable.dark_launcher);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the ongoing notification before the receivers are unregistered.
        stopForeground(true);
        unregisterReceiver(receiver);
        unregisterReceiver(orderReceiver);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onDestroy");
        }
        super.onDestroy();
    }

    private void showNotify(int icon) {
        Intent resultIntent = new Intent();
        resultIntent.setClass(this, SplashActivity.class);
        resultIntent.putExtra("orderID", orderID);
        resultIntent.putExtra("meter", true);

        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with this request
        // code, so tapping opens the current order.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 10,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext());
        builder.setSmallIcon(icon);
        builder.setContentTitle("通知");
        builder.setContentText("正在前往目的地,已开启自动计费");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(resultPendingIntent);
        builder.setOngoing(true);
        Notification n = builder.build();
        // Assigning flags overwrites the builder's flags; the notification cannot be swiped away.
        n.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // Calling again with the same ID replaces the notification rather than adding one.
        startForeground(Notification_ID, n);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    /**
     *
     * @param loc 新的定位
     * @return
     * 0:未记录 1：已记录
     */
    private int updateLocation(Location loc) {
        // Starts as recorded; each rejecting branch sets 0 and leaves mLastFix, speed and distance
        // untouched.
        int recordMsg = 1;

        if (loc == null) {
            recordMsg=0;

        } else if(loc.getLatitude() == Double.MIN_VALUE || loc.getLongitude() == Double.MIN_VALUE){
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance
                        + "原因：" + Double.MIN_VALUE);
            }
            recordMsg=0;
        } else{
            // 1、过滤定位精度过低的定位(包括基站定位) 动态精度 连续六次基站定位 maxAccuracy 2000  值越小提交的点越多
            clearNetworkQueueOneMinuteInterval();
            adjustMaxAccuraryIfNeed(loc);
            // Example: a network fix with accuracy 500 is rejected under the 200 limit, but
            // accepted once six straight network fixes have raised the limit to 2000.
            if (loc.getAccuracy() > maxAccuracy) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                            + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance
                            + "原因：精确度太小" + loc.getAccuracy());
                }
                recordMsg=0;
            } else if (mLastFix == null) {
                orderInfo = OrderInfo.findByID(orderID);
                mLastFix = loc;
                if (orderInfo != null) {
                    UserLocationInfo locationInfo = new UserLocationInfo();
                    locationInfo.orderID = orderInfo.id;
                    locationInfo.driverID = orderInfo.driverId;
                    locationInfo.latitude = loc.getLatitude();
                    locationInfo.longitude = loc.getLongitude();
                    locationInfo.timeInterval = loc.getTime();
                    locationInfo.save();
                    this.lastUserLocationInfo = locationInfo;
                    this.distance = orderInfo.mileage;
                    OrderInfo.updateDistance(distance, loc.getLatitude(), loc.getLongitude(), loc.getTime(), orderID);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("(" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                                + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance);
                    }
                }
            } else if ("gps".equals(loc.getProvider()) && loc.getSpeed() < 1) {//车辆未动的点不记录
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                            + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance
                            + "原因：GPS 车辆未动");
                }
                recordMsg=0;
            } else if(loc.getTime() <= mLastFix.getTime()) { //本次定位时间不大于上次定位时间则不记录
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                            + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance
                            + "原因：本次定位时间小于上次定位时间");
                }
                recordMsg=0;
            } else {
                double dist = Utils.getDistance(loc, mLastFix);

                //计算加速度
                double countSpeed = dist / ((loc.getTime() - mLastFix.getTime()) / 1000.0) * 3600;  //km/h
                double es = speed;
                 //将km/h 转化成 m/s
                double a = ((countSpeed - es) * 1000 / 3600) / ((loc.getTime() - mLastFix.getTime()) / 1000.0);
                if(a>5.5){   //a > 5.5 不计距离
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                                + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance
                                + "原因：加速度大于5.5");
                    }
                    recordMsg=0;
                }else{
                    // Speed is stored before the too-far check, so a fix rejected there still
                    // becomes the previous speed for the next fix.
                    speed = countSpeed;

                    // 过滤与上一个点相距太远的点
                    if (Utils.isTooFar(mLastFix, loc, loc.getTime() - mLastFix.getTime())) {
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                                    + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance
                                    + "原因：点乱跳跑的太远");
                        }
                        recordMsg=0;
                    } else {
                        // Example: steps of 0.015, 0.015 and 0.015 give 0.015, 0.03, then 0.045;
                        // only the third passes 0.04 and commits. A zero step onto a zero sum also
                        // commits.
                        recording += dist;
                        if (recording == 0 || recording > 0.04) {
                            if (lastUserLocationInfo != null) {
                                LatLng startLatLng = new LatLng(lastUserLocationInfo.latitude, lastUserLocationInfo.longitude);
                                LatLng endLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                                // The added distance is the straight line from the last committed
                                // point, not the summed steps held in recording.
                                double dis = Utils.getDistance(startLatLng, endLatLng);
                                distance += dis;

                                // Persists the new total and the current fix as the order's resume
                                // point used by onStartCommand.
                                OrderInfo.updateDistance(distance, loc.getLatitude(), loc.getLongitude(), loc.getTime(),
                                        orderID);
                                //　通知里程改变
                                Intent distanceChange = new Intent();
                                // setPackage limits delivery of the distance update to receivers
                                // in this app.
                                distanceChange.setPackage(getPackageName());
                                distanceChange.setAction(DISTANCE_CHANGED_ACTION);
                                distanceChange.putExtra("distance", distance);
                                sendBroadcast(distanceChange);

                                // 保存定位点
                                UserLocationInfo locationInfo = new UserLocationInfo();
                                locationInfo.orderID = orderInfo.id;
                                locationInfo.driverID = orderInfo.driverId;
                                locationInfo.latitude = loc.getLatitude();
                                locationInfo.longitude = loc.getLongitude();
                                locationInfo.timeInterval = loc.getTime();
                                locationInfo.save();
                                lastUserLocationInfo = locationInfo;

                                if (LOGGER.isInfoEnabled()) {
                                    LOGGER.info("(" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                                            + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance);
                                }
                            } else {
                                // With no previous committed point, this fix only becomes the
                                // reference: no row is saved and no distance is added.
                                UserLocationInfo locationInfo = new UserLocationInfo();
                                locationInfo.orderID = orderInfo.id;
                                locationInfo.driverID = orderInfo.driverId;
                                locationInfo.latitude = loc.getLatitude();
                                locationInfo.longitude = loc.getLongitude();
                                locationInfo.timeInterval = loc.getTime();
                                lastUserLocationInfo = locationInfo;
                                if (LOGGER.isInfoEnabled()) {
                                    LOGGER.info("(" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:"
                                            + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance);
                                }
                            }
                            // Resets the step sum after every commit, including the branch that
                            // adds nothing.
                            recording = 0;
                        }
                        // mLastFix moves on every kept step even when nothing is committed, so
                        // speed compares consecutive fixes while distance uses committed points.
                        mLastFix = loc;
                    }
                }
            }
        }
        return recordMsg;
    }

    /**
     * 当连续6次出现基站定位，认为GPS已关闭，将精确度从200调整为2000
     */
    private void adjustMaxAccuraryIfNeed(Location location) {
        // The window is checked only when it reaches six. Polling the oldest leaves five, so each
        // later fix fills it again and re-decides the limit.
        networkLocationQueue.offer(location);
        if (networkLocationQueue.size() == QUEUE_CAPACITY) {
            if (isAllNetworkLocation()) {
                // Example: six network fixes in a row raise the limit to 2000; one gps fix among
                // them restores 200.
                maxAccuracy = 2000;
            } else {
                maxAccuracy = 200;
            }
            networkLocationQueue.poll();
        }
    }

    private boolean isAllNetworkLocation() {
        for (Location location : networkLocationQueue) {
            if (!"network".equals(location.getProvider())) {
                return false;
            }
        }
        return true;
    }

    private void clearNetworkQueueOneMinuteInterval() {
        // The first call starts the timer. A call at least 60 s later clears the window and resets
        // isStart, so the following call restarts timing. maxAccuracy keeps its value until the
        // window refills.
        if (isStart) {
            isStart = false;
            startTimestamp = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - startTimestamp >= 60000) {
                isStart = true;
                networkLocationQueue.clear();
            }
        }
    }


    /**
     * Receives fixes sent with the action registered in onCreate and feeds them to updateLocation;
     * the return value is not used.
     */
    class LocationReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // instanceof is also false for a missing extra, so null never reaches updateLocation.
            if (!(intent.getParcelableExtra("params_location") instanceof Location)) return;
            Location location = (Location) intent.getParcelableExtra("params_location");

            saveOrderLocation(location);
        }

        private void saveOrderLocation(Location location) {
            if (location != null) {
                updateLocation(location);
            }
        }
    }

    /**
     * Any matching broadcast stops the service; onDestroy then unregisters this receiver and the
     * location receiver.
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CalculaterService.this.stopSelf();
        }
    }
}
