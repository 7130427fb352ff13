/*
 * Meters the distance driven for one order from location broadcasts, running as a foreground
 * service with an ongoing notification. onStartCommand loads the order and, if it already holds a
 * saved driving point and time, seeds the last fix, the last track point and the distance from it
 * so metering resumes. Each location broadcast goes through updateLocation, which drops fixes that
 * fail the accuracy, stillness, time-order, acceleration or jump checks. It adds distance once
 * accepted movement since the last saved track point passes a threshold, then persists the
 * distance and a track point and broadcasts the new total. mLastFix, speed, recording and
 * lastUserLocationInfo carry state between broadcasts, and a second broadcast action stops the
 * service.
 */
package com.taltanix.daijia.driver.emdaijia.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.UserLocationInfo;
import com.taltanix.daijia.driver.emdaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.view.SplashActivity;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

public class CalculaterService extends Service {

    private static final Logger LOGGER = Logger.getLogger(CalculaterService.class);

    private Long orderID;
    private OrderInfo orderInfo;

    private BroadcastReceiver receiver;
    private CompleteReceiver orderReceiver;
    private DriverApp mApp;

    private static final int Notification_ID = 10010;

    private double distance;//实际路程

    /**
     * Upper bound on Location.getAccuracy() in metres; adjustMaxAccuraryIfNeed switches it between
     * 200 and 2000 depending on the providers of recent fixes.
     */
    private int maxAccuracy = 200;
    /**
     * Sliding window of recent fixes; between calls it holds at most QUEUE_CAPACITY - 1 entries
     * because the head is polled as soon as the size reaches QUEUE_CAPACITY.
     */
    private Queue<Location> networkLocationQueue = new LinkedList<>();
    /**
     * When true, the next clearNetworkQueueOneMinuteInterval call starts a new one-minute window
     * instead of checking the old one.
     */
    private boolean isStart = true;
    private int QUEUE_CAPACITY = 6;

    private Location mLastFix;//最后一次定位坐标

    /**
     * speed is the speed derived from the last fix that passed the acceleration check; recording
     * sums the step distances accepted since the last saved track point.
     */
    private double speed = 0.0, recording = 0.0;
    private UserLocationInfo lastUserLocationInfo;//最后一次记录的轨迹

    private long startTimestamp;//一分钟检查true和false标志的起始时间

    /**
     * Broadcast within this package after each distance update, with the new total in the
     * "distance" extra.
     */
    public static final String DISTANCE_CHANGED_ACTION = "distance_changed_action";

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = (DriverApp) getApplication();
        CrashHandler crashHandler = new CrashHandler(mApp);
        receiver = new LocationReciver();
        // On API 33 and above both receivers are registered as not exported, so only broadcasts
        // from this app reach them; onDestroy unregisters both.
        IntentFilter intentFilter = new IntentFilter(
                "com.taltanix.daijia.driver.emdaijia.location.ON_GET_LOCATION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        orderReceiver = new CompleteReceiver();
        IntentFilter orderComplete = new IntentFilter();
        orderComplete.addAction(CalculaterService.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(orderReceiver, orderComplete, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(orderReceiver, orderComplete);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onCreate");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0; if no order is found the service stops without calling
        // startForeground.
        orderID = intent.getLongExtra("orderID", 0);
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null) {
            stopSelf();
        } else {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("onStartCommand : orderId =" + orderID);
            }

            orderInfo = OrderInfo.findByID(orderID);

            // Resume only when the order has all three saved values non-zero. The synthetic fix
            // seeds mLastFix so the first live fix is measured from the saved point. The seeded
            // track point is not saved again, and distance continues from the stored mileage.
            if (orderInfo.drivingLat != 0.0 && orderInfo.drivingLng != 0.0 && orderInfo.drivingTime != 0) {

                Location loc1 = new Location("network");
                loc1.setLatitude(orderInfo.drivingLat);
                loc1.setLongitude(orderInfo.drivingLng);
                loc1.setTime(orderInfo.drivingTime);
                loc1.setSpeed(20);
                loc1.setAccuracy(50);
                mLastFix = loc1;

                UserLocationInfo temp = new UserLocationInfo();
                temp.orderID = orderInfo.id;
                temp.driverID = orderInfo.driverId;
                temp.latitude = orderInfo.drivingLat;
                temp.longitude = orderInfo.drivingLng;
                temp.timeInterval = orderInfo.drivingTime;
                lastUserLocationInfo = temp;

                distance = orderInfo.mileage;
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("(" + orderInfo.drivingLat + "," + orderInfo.drivingLng + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", orderInfo.drivingTime) + " distance:" + distance);
                }
            }

            // The icon reflects connectivity only at the moment the service is started.
            if (Utils.isConnected(mApp)) {
                showNotify(R.drawable.lg_launcher);
            } else {
                showNotify(R.drawable.dark_launcher);
            }
        }
        // The service is not recreated after being killed; its state is rebuilt from the stored
        // order on the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        unregisterReceiver(receiver);
        unregisterReceiver(orderReceiver);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onDestroy");
        }
        super.onDestroy();
    }

    private void showNotify(int icon) {

        Intent mainIntent = new Intent();
        mainIntent.setClass(this, SplashActivity.class);
        mainIntent.putExtra("orderID", orderID);
        mainIntent.putExtra("meter", true);
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 10 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // and refresh its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, 10
                , mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //创建NotificationCompat.Builder对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        Notification notify;
        builder.setSmallIcon(icon);
        builder.setContentTitle("通知");
        builder.setContentText("正在前往目的地,已开启自动计费");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        notify = builder.build();
        // Assignment replaces the builder's flags with exactly these two, so the notification
        // cannot be swiped away.
        notify.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // The fixed ID means later calls replace the same notification.
        startForeground(Notification_ID, notify);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /*
   计算距离
    */
    private int updateLocation(Location loc) {

        // Returns 1 when the fix becomes the new last fix and 0 when it is dropped; the only
        // caller ignores the result.
        if (loc == null) {
            return 0;
        }
        if (loc.getLatitude() == Double.MIN_VALUE || loc.getLongitude() == Double.MIN_VALUE) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance + "原因：" + Double.MIN_VALUE);
            }
            return 0;
        }

        // The window is cleared before the new fix is queued, so after a clear the accuracy limit
        // keeps its last value until the window fills again.
        clearNetworkQueueOneMinuteInterval();
        adjustMaxAccuraryIfNeed(loc);

        //精确度
        if (loc.getAccuracy() > maxAccuracy) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance + "原因：精确度太小" + loc.getAccuracy());
            }
            return 0;
        }
        // For the first usable fix with no seeded one, a track point is saved and the stored
        // mileage is written back unchanged; no distance is added. If the order is gone, only
        // mLastFix is set.
        if (mLastFix == null) {
            orderInfo = OrderInfo.findByID(orderID);
            mLastFix = loc;
            if (orderInfo != null) {

                UserLocationInfo temp = new UserLocationInfo();
                temp.orderID = orderInfo.id;
                temp.driverID = orderInfo.driverId;
                temp.latitude = loc.getLatitude();
                temp.longitude = loc.getLongitude();
                temp.timeInterval = loc.getTime();
                temp.save();
                lastUserLocationInfo = temp;

                distance = orderInfo.mileage;
                OrderInfo.updateDistance(distance, loc.getLatitude(), loc.getLongitude(), loc.getTime(), orderID);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("(" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance);
                }
            }
            return 1;
        }
        //GPS定位且速度小于1时视为车辆未动
        if (LocationManager.GPS_PROVIDER.equals(loc.getProvider()) && loc.getSpeed() < 1) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance + "原因：GPS 车辆未动");
            }
            return 0;
        }

        // Equal or older timestamps are dropped, which also keeps the time gap used as a divisor
        // below positive.
        if (loc.getTime() <= mLastFix.getTime()) {

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance + "原因：本次定位时间小于上次定位时间");
            }
            return 0;
        }
        //加速度大于5.5则不记录
        double mileAdd = Utils.getDistance(loc, mLastFix);
        // The 3600 and 1000/3600 factors treat mileAdd as kilometres, so currentSpeed is per hour
        // and JGSD is metres per second squared. Example: 0.1 over 10 s from speed 0 gives 36,
        // then 10, then 1.0, which is kept. The same 0.1 over 2 s gives 180, then 50, then 25,
        // which is dropped.
        double currentSpeed = 3600 * (mileAdd / ((loc.getTime() - mLastFix.getTime()) / 1000.0));
        double speedAdd = (currentSpeed - speed) * 1000 / 3600;
        double JGSD = speedAdd / ((loc.getTime() - mLastFix.getTime()) / 1000.0);

        if (JGSD > 5.5) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance + "原因：加速度大于5.5");
            }
            return 0;
        }
        // speed is updated before the jump check, so a fix rejected there still changes the
        // baseline for the next acceleration test.
        speed = currentSpeed;
        //点乱跳 判断时间前后时间差 设置不记录标志
        if (Utils.isTooFar(mLastFix, loc, loc.getTime() - mLastFix.getTime())) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance + "原因：点乱跳跑的太远");
            }
            return 0;
        }

        // Steps of 0.015 trigger a save on the third (0.045 > 0.04). The added distance is the
        // straight line from the last saved point, not the sum in recording. A zero step with
        // nothing accumulated also saves a point.
        recording += mileAdd;
        if (recording == 0.0 || recording > 0.04) {
            if (lastUserLocationInfo != null) {
                LatLng lastLatLng = new LatLng(lastUserLocationInfo.latitude, lastUserLocationInfo.longitude);
                LatLng currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                double dis = Utils.getDistance(lastLatLng, currentLatLng);
                distance = distance + dis;
                OrderInfo.updateDistance(distance, loc.getLatitude(), loc.getLongitude(), loc.getTime(), orderID);
                Intent intent = new Intent();
                // Limiting the broadcast to this package keeps the distance inside the app.
                intent.setPackage(getPackageName());
                intent.setAction(DISTANCE_CHANGED_ACTION);
                intent.putExtra("distance", distance);
                sendBroadcast(intent);

                UserLocationInfo temp = new UserLocationInfo();
                temp.orderID = orderInfo.id;
                temp.driverID = orderInfo.driverId;
                temp.latitude = loc.getLatitude();
                temp.longitude = loc.getLongitude();
                temp.timeInterval = loc.getTime();
                temp.save();
                lastUserLocationInfo = temp;
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("(" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance);
                }
            } else {
                UserLocationInfo temp = new UserLocationInfo();
                temp.orderID = orderInfo.id;
                temp.driverID = orderInfo.driverId;
                temp.latitude = loc.getLatitude();
                temp.longitude = loc.getLongitude();
                temp.timeInterval = loc.getTime();
                lastUserLocationInfo = temp;
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("(" + loc.getLatitude() + "," + loc.getLongitude() + ") drivingTime:" + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:" + distance);
                }
            }
            // Reset only after a point is recorded; fixes below the threshold keep accumulating.
            recording = 0.0;

        }
        // mLastFix advances for every fix that passes the filters, including ones not saved as
        // track points.
        mLastFix = loc;

        return 1;
    }

    /**
     * Once the window holds six fixes, the limit becomes 2000 if all six are network fixes and 200
     * otherwise, and the oldest is removed.
     */
    private void adjustMaxAccuraryIfNeed(Location location) {
        networkLocationQueue.offer(location);
        if (networkLocationQueue.size() == QUEUE_CAPACITY) {
            if (isAllNetworkLocation()) {
                maxAccuracy = 2000;
            } else {
                maxAccuracy = 200;
            }
            networkLocationQueue.poll();
        }
    }

    /**
     * * 判断是否都是网络定位方式
     */
    private boolean isAllNetworkLocation() {
        // An empty window counts as all-network, but the caller only checks a full window.
        for (Location location : networkLocationQueue) {
            if (!LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                return false;
            }
        }
        return true;
    }

    /**
     * * 每隔一分钟清空一次"网络定位方式列表"
     */
    private void clearNetworkQueueOneMinuteInterval() {
        // The minute is measured by wall clock from the first call after each clear, and it is
        // checked only when a fix arrives.
        if (isStart) {
            isStart = false;
            startTimestamp = System.currentTimeMillis();
        } else {
            long endTimestamp = System.currentTimeMillis();
            if (endTimestamp - startTimestamp >= 60 * 1000) {
                isStart = true;
                networkLocationQueue.clear();
            }
        }
    }

    /**
     * Receives fixes under the "params_location" extra; null fixes are ignored before
     * updateLocation.
     */
    class LocationReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Location loc = (Location) intent.getParcelableExtra("params_location");
            saveOrderLocation(loc);
        }

        private void saveOrderLocation(Location loc) {
            if (loc != null) {
                updateLocation(loc);
            }
        }
    }

    /**
     * Any broadcast with this class's name as its action ends metering; onDestroy then removes the
     * notification and both receivers.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    }
}
