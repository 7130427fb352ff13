/*
 * Runs a background service that keeps the Baidu location client producing fixes and turns each
 * fix into app state, broadcasts, local records and order mileage. onStartCommand starts or stops
 * the client on two actions. It also seeds the last accepted point from the first stored check
 * point and keeps a foreground notification whose icon shows connectivity. Each fix goes through
 * onReceiveLocation, which checks validity and accuracy, saves the city and address, broadcasts
 * the point, passes it to updateLocation, stores it and asks the app to upload it. updateLocation
 * uses the shared lastLocation, speed and accuracy window to drop jumps, stalls and spikes before
 * adding distance to pending order mileage. A connectivity receiver, registered in onCreate and
 * removed in onDestroy, switches notifications and, on reconnect, reports the driver online and
 * starts the upload service.
 */
package com.taltanix.daijia.driver.namaodaijia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiCheckPoint;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.model.MyGetGeoCodeResultListener;
import com.taltanix.daijia.driver.namaodaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.view.SplashActivity;
import com.igexin.sdk.PushManager;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.log4j.Logger;

/**
 * 后台GPS服务，用户监听位置变化
 *
 */
public class LocationService extends Service implements
        BDLocationListener {

    private static final Logger LOGGER = Logger
            .getLogger(LocationService.class);

    /**
     * Intent actions: onStartCommand handles the first two, and the third is the action of the
     * broadcast sent for every accepted fix.
     */
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ACTION_START_LOCATION";
    public static final String ACTION_STOP_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ACTION_STOP_LOCATION";
    public static final String ACTION_ON_GET_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION";

    /**
     * Id passed to startForeground by showNotify; because every call reuses it, each call replaces
     * the one ongoing notification instead of adding another.
     */
    public static final int Notification_ID = 10066321;

    private LocationClient mLocClient;
    /**
     * Static and assigned in the constructor, so the service, its receiver and the upload thread
     * all work on the same application object.
     */
    private static DriverApp mApp;

    public LocationService() {
        mApp = DriverApp.getInstance();
    }

    /**
     * Built lazily by startLocation and kept for the life of the service, so later start actions
     * reuse the same settings.
     */
    private LocationClientOption option;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired. The notifications list is created here because newShowNotify appends to it.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(mReceiver, mFilter);
        notifications = new ArrayList<Notification>();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onCreate");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            // Runs for any non-null action, before the stop/start dispatch. If check points are
            // stored, the first one becomes lastLocation, so updateLocation measures the next fix
            // from it. Its time is the stored check time, which later fixes must exceed to be
            // accepted; speed 20 and accuracy 50 are fixed values given to this seeded point.
            List<PaoTuiCheckPoint> checkPoints = PaoTuiCheckPoint.findAll();
            if (checkPoints.size() != 0) {
                Location location = new Location(LocationManager.NETWORK_PROVIDER);
                location.setLatitude(checkPoints.get(0).checkLat);
                location.setLongitude(checkPoints.get(0).checkLng);
                location.setTime(checkPoints.get(0).checkTime);
                location.setSpeed(20);
                location.setAccuracy(50);
                lastLocation = location;
            }
            // Stopping only halts the client; the service stays alive and its notification stays
            // in the foreground unless the intent carries exit=true.
            if (ACTION_STOP_LOCATION.equals(gotAction)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("ACTION_STOP_LOCATION");
                }
                if (mLocClient != null)
                    mLocClient.stop();
                if (intent.getBooleanExtra("exit", false)) {// 先主动注销
                    // Exceptions thrown by stopSelf are swallowed, so a failed stop does not crash
                    // the command.
                    try {
                        stopSelf();
                    } catch (Exception e) {
                    }
                }
            } else if (ACTION_START_LOCATION.equals(gotAction)) {// 启动定位
                // The icon reflects connectivity when positioning starts: lg_launcher when
                // connected, dark_launcher otherwise. The receiver swaps it later as the network
                // changes.
                if (Utils.isConnected(mApp)) {
                    showNotify(this, R.drawable.lg_launcher);
                } else {
                    showNotify(this, R.drawable.dark_launcher);
                }
                // Safe to call repeatedly: the option and client are created only once, and start
                // is skipped when the client is already running.
                startLocation();

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("ACTION_START_LOCATION");
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so positioning resumes only when another start intent is sent.
        return Service.START_NOT_STICKY;
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // A scan span of 5000 ms asks for a fix about every five seconds; updateLocation computes
        // its speed and acceleration over the time between such fixes.
        if (option == null) {
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
            option.setScanSpan(5000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
            option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
            option.SetIgnoreCacheException(true);// 可选，默认false，设置是否收集CRASH信息，默认收集
            option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到数据
            option.setProdName("em_driver");
            option.setOpenGps(true);
        }
        // The null check keeps repeated start actions from building a second client or registering
        // this service as a listener again.
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(this);
        }

        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    /**
     * Builds the ongoing notification that opens SplashActivity as a launcher entry and makes the
     * service foreground. ctx supplies the builder and the pending intent, while this service
     * supplies the string resources.
     */
    private void showNotify(Context ctx, int iconRes) {
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(this, SplashActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setSmallIcon(iconRes);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.app_name) + "正在后台运行");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        builder.setTicker(getResources().getString(R.string.app_name) + "正在后台运行");
        android.app.Notification mNotify = builder.build();
        // The flags are set directly on the built notification so the user cannot swipe it away
        // while the service runs.
        mNotify.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR;
        startForeground(Notification_ID, mNotify);
    }

    @Override
    public void onReceiveLocation(BDLocation bd_loc) {
        if (bd_loc != null) {
            // Converted into an Android Location so that the filters, the broadcast and the
            // database record all work on one type.
            Location location = EMCoordinateConvert.formatToLocation(bd_loc);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("onReceiveLocation:" + location.getLatitude() + ","
                        + location.getLongitude() + ","
                        + location.getAccuracy() + "," + bd_loc.getTime());
            }

            // Both checks must pass before any state changes; a rejected fix leaves the last known
            // location, city, address and upload untouched.
            if (Utils.isValidLocation(location) && isAccuracyValid(location)) {
                // 计算需要记录的情况
                mApp.setLastKnownLocation(location);
                mApp.setmLastBDLocation(bd_loc);
                // The location type codes are only logged under the tag dada; nothing else
                // branches on them.
                if (bd_loc.getLocType() == 61) {
                    Log.e("dada", "gps");
                }
                if (bd_loc.getLocType() == 65) {
                    Log.e("dada", "cache");
                }
                if (bd_loc.getLocType() == 161) {
                    Log.e("dada", "network");
                }
                if (bd_loc.getLocType() == 66) {
                    Log.e("dada", "offLine");
                }
                // Whatever getCity returns is written to shared preferences on every accepted fix;
                // apply writes asynchronously, so the location callback is not blocked.
                String mCity = bd_loc.getCity();
                SharedPreferences cityPreferences = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = cityPreferences.edit();
                editor.putString("city", mCity);
                editor.apply();
                String tmpAddress = "无名路";
                if (StringUtils.isNotBlank(bd_loc.getStreet())) {
                    tmpAddress = bd_loc.getStreet();
                }
                if(bd_loc.getPoiList()!= null && bd_loc.getPoiList().size() != 0){
                    List<Poi> poiList = bd_loc.getPoiList();
                    tmpAddress = tmpAddress + "　" + poiList.get(0).getName();
                }
                mApp.setMyAddress(tmpAddress);

                // Order matters: listeners get the point first, then updateLocation moves
                // lastLocation and mileage, then the point is stored and uploaded. The store and
                // upload do not depend on updateLocation's result, so fixes its filters reject are
                // still saved.
                broadLocationReceived(location, ACTION_ON_GET_LOCATION, tmpAddress);
                updateLocation(location);
                saveLocation(location, 0);
                mApp.uploadPosition();
            }
        }
    }

    /**
     * GPS fixes pass at any accuracy, and any other provider needs accuracy under 2000. So a
     * network fix at 2500 is dropped while a GPS fix at 2500 is kept; null fails.
     */
    private boolean isAccuracyValid(Location location) {
        return location != null
                && (LocationManager.GPS_PROVIDER.equals(location.getProvider())
                || location.getAccuracy() < 2000);
    }

    /**
     * 广播位置更新消息
     *
     * @param oLoc
     * @param action
     */
    private void broadLocationReceived(Location oLoc, String action, String locationAddr) {
        // Carries the Location in the extra params_location and the address string in
        // action_location_address; receivers must read these keys.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("params_location", oLoc);
        intent.putExtra("action_location_address", locationAddr);
        sendBroadcast(intent);
    }

    /**
     * 把位置保存到本地数据库
     * @param loction
     */
    private void saveLocation(Location loction, long orderId) {
        // Any non-null fix becomes the app's last uploaded location, but a LocationInfo row is
        // written only when a driver id is set; with id 0 nothing is persisted.
        if (loction != null) {
            mApp.setLastUploadLoacation(loction);
            if (0L != mApp.getDriverId()) {
                LocationInfo info = new LocationInfo();
                info.accuracy = loction.getAccuracy();
                info.bearing = loction.getBearing();
                info.driverID = mApp.getDriverId();
                info.latitude = loction.getLatitude();
                info.longitude = loction.getLongitude();
                info.locationTime = loction.getTime();
                info.provider = loction.getProvider();
                info.speed = loction.getSpeed();
                info.save();
            }
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action
                    .equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager conn = (ConnectivityManager) LocationService.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // The driver is reloaded on every change; with no stored driver the receiver
                // returns early, so notification changes and online reporting happen only for a
                // logged-in driver.
                driver = DriverInfo.findByID(mApp.getDriverId());
                if (driver == null) {
                    return;
                }
                // 网络变化
                if (conn != null) {

                    NetworkInfo gNetWorkInfo = conn
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wNetWorkInfo = conn
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // Treated as offline when wifi is not connected and mobile is either absent or
                    // not connected.
                    if ((!wNetWorkInfo.isConnected() && (gNetWorkInfo == null || !gNetWorkInfo.isConnected()))) {
                        // In the background the user gets a vibrating, auto-cancelling
                        // notification with id 0. In the foreground a broadcast limited to this
                        // package is sent instead, so the visible screen can react.
                        if (Utils.isRunningInBackground(context)) {
                            //在后台
                            newShowNotify(context, "当前无网络，您已处于离线状态",
                                    getResources().getString(R.string.app_name) + "温馨提示",
                                    "当前无网络，您已处于离线状态",
                                    R.drawable.dark_launcher, vir);

                        } else {
                            //在前台
                            Intent _intent = new Intent();
                            _intent.setPackage(getPackageName());
                            _intent.setAction("com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET");
                            context.sendBroadcast(_intent);
                        }
                        // Both cases switch the foreground notification to the dark icon and
                        // return before the online branch.
                        showNotify(LocationService.this, R.drawable.dark_launcher);
                        return;
                    } else {
                        // Status 0 skips the push check and the online report but still starts the
                        // upload service below.
                        if (driver.status != 0) {
                            if (!PushManager.getInstance().isPushTurnedOn(context)) {
                                PushManager.getInstance().turnOnPush(context);
                            }
                            // Network I/O runs on a separate thread because onReceive is called on
                            // the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 准备好数据
                                    LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                                    // A LinkedHashMap keeps insertion order appKey, timestamp, id.
                                    // The token is computed over those three and added afterwards,
                                    // so it is not part of its own input.
                                    paramMap.put("appKey", "YOUR_APP_KEY");
                                    paramMap.put("timestamp", TokenUtils.now());
                                    paramMap.put("id", String.valueOf(DriverApp.getInstance().getDriverId()));
                                    String token = TokenUtils.getToken(paramMap);
                                    paramMap.put("token", token);

                                    // 请求接口
                                    Request request = new Request(App.me().getApiV1("onlined"));
                                    request.setMethod(HttpMethod.Post);
                                    request.setParamMap(paramMap);
                                    LiteHttpClient client = LiteHttpClient.newApacheHttpClient(context);
                                    // execute runs synchronously on this worker thread, and a
                                    // failed request is not retried.
                                    Response response = client.execute(request);
                                    try {
                                        if (response.isSuccess()) {
                                            Log.e("datadata", response.toString());
                                            CommonResult result = GsonProvider.getInstance().fromJson(response.getString(), CommonResult.class);
                                            if (result != null) {
                                                // Code 0 means the response data holds a driver
                                                // record, which is saved over the stored one; code
                                                // -14 shows a toast and exits the app. Other codes
                                                // and any exception are ignored.
                                                if (result.code == 0) {
                                                    // 保存信息到DB
                                                    DriverInfo info = GsonProvider.getInstance().fromJson(result.data, DriverInfo.class);
                                                    info.saveOrUpdate();
                                                } else if (result.code == -14) {
                                                    //没有该司机
                                                    ToastUtil.showMessage(mApp, "司机不存在，请重新登录");
                                                    mApp.exit();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }).start();
                        }
                        // 启动上传司机状态服务
                        Intent mIntent = new Intent();
                        // UploadService is started with this action on every reconnect, whatever
                        // the driver status.
                        mIntent.setAction("com.taltanix.daijia.driver.namaodaijia.ACTION_UPLOAD_DRIVER_STATUS");
                        mIntent.setClass(LocationService.this, UploadService.class);
                        mIntent.setPackage(getPackageName());
                        LocationService.this.startService(mIntent);
                        // Restores the connected icon on the foreground notification.
                        showNotify(LocationService.this, R.drawable.lg_launcher);
                        // mNotificationManager is assigned only in newShowNotify, so the offline
                        // notice with id 0 is cancelled only after one has been posted during this
                        // service's life.
                        if (notifications != null
                                && mNotificationManager != null) {
                            mNotificationManager.cancel(0);
                        }
                    }
                } else {
                    // A missing connectivity manager is handled the same way as being offline.
                    if (Utils.isRunningInBackground(context)) {
                        //在后台
                        newShowNotify(context, "当前无网络，您已处于离线状态",
                                getResources().getString(R.string.app_name) + "温馨提示",
                                "当前无网络，您已处于离线状态",
                                R.drawable.dark_launcher, vir);

                    } else {
                        //在前台
                        Intent _intent = new Intent();
                        _intent.setPackage(getPackageName());
                        _intent.setAction("com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET");
                        context.sendBroadcast(_intent);
                    }
                    showNotify(LocationService.this, R.drawable.dark_launcher);
                }
            }

        }
    };

    private NotificationManager mNotificationManager;
    /**
     * Vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
     */
    private long[] vir = {0, 100, 200, 300};
    /**
     * Every offline notification posted is appended here.
     */
    List<Notification> notifications = null;

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; stopping the client ends the fix callbacks.
        unregisterReceiver(mReceiver);
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Posts a dismissible notification with fixed id 0 that opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP; reusing id 0 replaces the previous offline notice instead of
     * stacking a new one. It also assigns mNotificationManager, which the reconnect branch checks
     * before cancelling id 0. The vir parameter shadows the field of the same name.
     */
    private void newShowNotify(Context context, String tips, String title,
                               String content, int icon, long[] vir) {
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) DriverApp
                .getInstance().getSystemService(ns);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                DriverApp.getInstance(), 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DriverApp.getInstance());
        builder.setSmallIcon(icon);
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setVibrate(vir);
        builder.setContentIntent(contentIntent);
        android.app.Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(0, notification);
        notifications.add(notification);
    }

    /**
     * The last fix accepted by updateLocation, or the seeded check point; every time, distance and
     * speed check is measured against it.
     */
    private Location lastLocation;
    double distance;
    // 网络定位队列计时的开始时间戳，每满一分钟清空一次队列
    private long startTimestamp;
    /**
     * Accuracy limit for updateLocation: 200 normally, raised to 2000 by adjustMaxAccuraryIfNeed
     * when the last six fixes in the window are all network fixes.
     */
    private int maxAccuracy = 200;

    /**
     * Returns 1 when the fix becomes the new lastLocation and 0 when it is filtered out; the
     * caller ignores the value. The checks run in order, and the first failure ends the call
     * without moving lastLocation.
     */
    private int updateLocation(Location loc) {
        if (loc == null) {
            return 0;
        }

        // Double.MIN_VALUE in either coordinate is treated as no fix and rejected before the timer
        // or the queue are touched.
        if (loc.getLatitude() == Double.MIN_VALUE
                || loc.getLongitude() == Double.MIN_VALUE) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ")" + " drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:"
                        + distance + "原因：" + Double.MIN_VALUE);
            }
            return 0;
        }

        // The timer and queue are updated before the accuracy check, so even fixes rejected for
        // accuracy count toward the six-fix window.
        clearNetworkQueueOneMinuteInterval();

        adjustMaxAccuraryIfNeed(loc);

        if (loc.getAccuracy() > maxAccuracy) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ")" + " drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:"
                        + distance + "原因：精确度太小" + loc.getAccuracy());
            }
            return 0;
        }

        // The first usable fix has nothing to compare against, so it is only stored.
        if (lastLocation == null) {
            lastLocation = loc;
            return 1;
        }
        // A GPS fix reporting speed under 1 counts as standing still and is dropped, so jitter
        // while parked adds no distance.
        if (LocationManager.GPS_PROVIDER.equals(loc.getProvider())
                && loc.getSpeed() < 1) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ")" + " drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:"
                        + distance + "原因：GPS 车辆未动");
            }
            return 0;
        }

        // Fixes that are not strictly newer than the last one, including repeats of the same fix,
        // are dropped.
        if (loc.getTime() <= lastLocation.getTime()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ")" + " drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:"
                        + distance + "原因：本次定位时间小于上次定位时间");
            }
            return 0;
        }

        // Elapsed time is cut to whole seconds by long division. Fixes 5000 ms apart with dist 0.1
        // give 0.1 / 5 * 3600 = 72, and the check below turns the change from the old speed into a
        // per-second rate. Going from 0 to 72 over 5 s gives 72 * 1000 / 3600 / 5 = 4.0, which
        // passes. The same 0.1 over 3 s gives 120, then 120 * 1000 / 3600 / 3 ≈ 11.1, which is
        // rejected.
        double dist = Utils.getDistance(loc, lastLocation);
        double currentSpeed = dist
                / (((loc.getTime() - lastLocation.getTime()) / 1000))
                * 3600;
        if ((((currentSpeed - speed) * 1000 / 3600 / ((loc.getTime() - lastLocation
                .getTime()) / 1000)) > 5.5)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ")" + " drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:"
                        + distance + "原因：加速度大于5.5");
            }
            return 0;
        }
        // Speed is stored only after the acceleration check passes, so a rejected spike never
        // becomes the baseline. It is still stored when isTooFar then rejects the fix.
        speed = currentSpeed;
        if (Utils.isTooFar(lastLocation, loc, loc.getTime()
                - lastLocation.getTime())) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ")" + " drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime()) + " distance:"
                        + distance + "原因：点乱跳跑的太远");
            }
            return 0;
        }
        // Distance accumulates until the sum passes 0.03; then check points and order mileage are
        // updated and the sum resets. Steps of 0.01, 0.01 and 0.015 reach 0.035 on the third fix.
        // A sum of exactly 0 also triggers the update.
        recording += dist;
        if (recording == 0 || recording > 0.03) {
            List<PaoTuiCheckPoint> pointInfos = PaoTuiCheckPoint.findAll();
            for (PaoTuiCheckPoint point : pointInfos) {
                double pLastLat = point.checkLat;
                double pLastLng = point.checkLng;
                double pLat = loc.getLatitude();
                double pLng = loc.getLongitude();
                if (point != null) {
                    // Only check points with isCheck 0 add mileage: the distance from the point's
                    // stored coordinates to the current fix is added to the order found by the
                    // point's id. Every point is then passed the new and the stored coordinates.
                    if (point.isCheck == 0) {
                        PaoTuiOrder order = PaoTuiOrder.findByID(point.id);
                        if (order != null) {
                            double tmpDistance = Utils.getDistance(new LatLng(pLat, pLng), new LatLng(pLastLat, pLastLng));
                            order.mileage = order.mileage + tmpDistance;
                            order.updateMileage();
                        }
                    }
                    point.updateLocation(pLat, pLng, pLastLat, pLastLng);
                }
            }
            recording = 0;
        }
        lastLocation = loc;
        return 1;
    }

    /**
     * Sliding window of the latest fixes from any provider, used only to choose maxAccuracy.
     */
    private Queue<Location> networkLocationQueue = new LinkedList<Location>();
    private int QUEUE_CAPACITY = 6;

    /**
     * Once the queue holds six fixes, maxAccuracy becomes 2000 if all six are network fixes and
     * 200 otherwise. The oldest is then dropped, so each later fix refills the window and
     * re-evaluates the limit. After a clear, maxAccuracy keeps its last value until six new fixes
     * arrive.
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
     * Also returns true for an empty queue; its only caller reaches it with six entries.
     */
    private boolean isAllNetworkLocation() {
        for (Location location : networkLocationQueue) {
            if (!LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True means the one-minute timer is not running and the next call starts it.
     */
    private boolean isStart = true;

    /**
     * The first call stamps the start time. Later calls clear the queue once 60000 ms have passed
     * and set isStart, so the timer restarts on the call after the clear rather than at the clear
     * itself.
     */
    private void clearNetworkQueueOneMinuteInterval() {
        if (isStart) {
            isStart = false;
            startTimestamp = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - startTimestamp >= 1000 * 60) {
                isStart = true;
                networkLocationQueue.clear();
            }
        }
    }

    /**
     * Speed of the last fix that passed the acceleration check, in the same unit as currentSpeed;
     * starts at 0.
     */
    private double speed = 0;

    /**
     * Distance summed since the last check point update; reset to 0 after each update.
     */
    private double recording = 0;

    /**
     * Driver record loaded by the connectivity receiver on each change.
     */
    private DriverInfo driver;

    private GeoCoder mSearch = null; // 搜索模块

    MyGetGeoCodeResultListener poiListener;

}
