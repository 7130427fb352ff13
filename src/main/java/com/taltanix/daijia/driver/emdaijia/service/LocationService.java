/*
 * Runs a foreground service that tracks the driver's position and marks online or offline state on
 * a notification. A start command configures and starts a location client, and the client reports
 * each fix to onReceiveLocation. Fixes that pass the validity and accuracy checks are
 * reverse-geocoded, run through the updateLocation filter chain, stored and uploaded. The filter
 * chain shares state across fixes: lastLocation, speed, recording, the provider window and
 * maxAccuracy. It also adds accepted movement to the mileage of open errand checkpoints. A
 * connectivity receiver swaps the notification icon, alerts the driver when offline, and on
 * reconnect posts an online request and starts UploadService.
 */
package com.taltanix.daijia.driver.emdaijia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.LocationInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiCheckPoint;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.model.MyGetGeoCodeResultListener;
import com.taltanix.daijia.driver.emdaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.view.MainActivity;
import com.taltanix.daijia.driver.emdaijia.view.SplashActivity;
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
 * Implements BDLocationListener so the client built in startLocation delivers every fix straight
 * to onReceiveLocation on this instance.
 */
public class LocationService extends Service implements BDLocationListener {

    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.emdaijia.location.ACTION_START_LOCATION";
    public static final String ACTION_STOP_LOCATION = "com.taltanix.daijia.driver.emdaijia.location.ACTION_STOP_LOCATION";
    public static final String ACTION_UPLOAD_LOCATION = "com.taltanix.daijia.driver.emdaijia.location.ACTION_UPLOAD_LOCATION";
    public static final String ACTION_ON_GET_LOCATION = "com.taltanix.daijia.driver.emdaijia.location.ON_GET_LOCATION";
    private static final Logger LOGGER = Logger.getLogger(LocationService.class);
    /**
     * Static reference set by the constructor; the receiver, the filter chain and the upload calls
     * all read driver data and the last known location through it.
     */
    private static DriverApp mApp;
    /**
     * startForeground always reuses this id, so every showNotify call replaces the one ongoing
     * notification instead of stacking new ones.
     */
    public static final int Notification_ID = 10066321;
    /**
     * Only read by the rejection log messages in updateLocation.
     */
    double distance;
    /**
     * Replaced with a new listener bound to each accepted fix before that fix is reverse-geocoded.
     */
    MyGetGeoCodeResultListener poiListener;
    private LocationClient mLocClient;
    private LocationClientOption option;
    /**
     * Reference point for the time-order, acceleration and distance checks; seeded from the first
     * stored checkpoint on every start command and moved forward only when updateLocation accepts
     * a point.
     */
    private Location lastLocation;
    private DriverInfo driver;
    /**
     * Assigned only inside newShowNotify, so the cancel in the receiver runs only after at least
     * one offline alert has been posted.
     */
    private NotificationManager mNotificationManager;
    /**
     * Vibration pattern for the offline alert: start at once, then alternate on and off durations
     * in milliseconds.
     */
    private long[] vir = new long[]{0, 100, 200, 300};
    /**
     * Start of the current one-minute window used by clearNetworkQueueOneMinuteInterval.
     */
    private long startTimestamp;
    /**
     * Created in onCreate and grows by one entry with each offline alert; the receiver only tests
     * it for null.
     */
    List<Notification> notifications = null;
    /**
     * 以此精确度为，判断有效误差
     */
    private int maxAccuracy = 200;
    /**
     * Speed computed for the previous fix; acts as the starting speed in the acceleration test.
     */
    private double speed = 0.0;
    /**
     * Distance accepted since the last checkpoint update; once the sum exceeds 0.03, checkpoints
     * get one combined update and the sum resets to 0.
     */
    private double recording = 0.0;

    /**
     * Sliding window of recent fixes whose providers decide whether maxAccuracy is relaxed.
     */
    private Queue<Location> networkLocationQueue = new LinkedList<>();
    private int QUEUE_CAPACITY = 6;
    /**
     * True means the next clearNetworkQueueOneMinuteInterval call opens a new one-minute window
     * instead of measuring the current one.
     */
    private boolean isStart = true;

    /**
     * 逆向地理编码对象
     */
    private GeoCoder mSearch = null;

    /**
     * 网络接收消息的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Every connectivity change is handled, but nothing happens while no driver info is
            // stored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                // Re-read on each broadcast so the status test below sees the current driver
                // record.
                driver = mApp.getDriverInfo();
                if (driver != null) {
                    if (connectivityManager != null) {
                        // The device counts as offline only when neither the Wi-Fi nor the mobile
                        // network reports connected.
                        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (!wifiNetInfo.isConnected() && (activeNetInfo == null || !activeNetInfo.isConnected())) {
                            //没有网络
                            if (Utils.isRunningInBackground(context)) {
                                // 程序可能在后台运行
                                newShowNotify(context, "当前无网络，您已处于离线状态", getResources().getString(R.string.app_name) + "温馨提示", "当前无网络，您已处于离线状态", R.drawable.dark_launcher, vir);

                            } else {
                                //程序没有在后台运行
                                Intent intent1 = new Intent();
                                // setPackage keeps the broadcast inside this app.
                                intent1.setPackage(getPackageName());
                                intent1.setAction("com.taltanix.daijia.driver.emdaijia.view.RECONNECTED_NET");
                                context.sendBroadcast(intent1);
                            }
                            // Swaps the ongoing notification to the dark icon to show the offline
                            // state, whether or not the app is in the background.
                            showNotify(LocationService.this, R.drawable.dark_launcher);
                        } else {
                            // 网络恢复
                            if (driver.status != 0) {   //只要不是离线，上线即可
                                // Push is turned back on before going online, so the driver can
                                // receive messages again.
                                if (!PushManager.getInstance().isPushTurnedOn(context)) {   //判断推送是否开启，为关闭则开启推送
                                    PushManager.getInstance().turnOnPush(context);
                                }
                                // onReceive runs on the main thread, and execute below blocks
                                // until the response arrives, so the request runs on its own
                                // thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The token is computed from the three entries already in
                                        // the map and then added, so the entries must go in before
                                        // getToken is called.
                                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                                        params.put("appKey", "YOUR_APP_KEY");
                                        params.put("timestamp", TokenUtils.now());
                                        params.put("id", String.valueOf(DriverApp.getInstance().getDriverId()));
                                        String token = TokenUtils.getToken(params);
                                        params.put("token", token);
                                        Request request = new Request(App.me().getApiV1("onlined"));
                                        request.setMethod(HttpMethod.Post);
                                        request.setParamMap(params);
                                        LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(context);
                                        // Synchronous call; success only means the transport
                                        // succeeded, and the body is then parsed as a
                                        // CommonResult.
                                        Response response = httpClient.execute(request);
                                        boolean success = response.isSuccess();
                                        try {
                                            if (success) {
                                                Log.e("datadata", response.toString());
                                                // Code 0 stores the returned driver record; code -14
                                                // shows a message and exits the app; any other code
                                                // or any parse error is ignored.
                                                CommonResult res = GsonProvider.getInstance().fromJson(response.getString(), CommonResult.class);
                                                if (res != null) {
                                                    if (res.code == 0) {
                                                        DriverInfo driverInfo = GsonProvider.getInstance().fromJson(res.data, DriverInfo.class);
                                                        driverInfo.saveOrUpdate();
                                                    } else if (res.code == -14) {   //司机不存在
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

                            //上线状态未保存至后台，使用uploadService来上传上线状态
                            Intent uploadIntent = new Intent();
                            // Started on every reconnect, including when the driver's status is 0
                            // and no online request was sent.
                            uploadIntent.setAction("com.taltanix.daijia.driver.emdaijia.ACTION_UPLOAD_DRIVER_STATUS");
                            uploadIntent.setClass(LocationService.this, UploadService.class);
                            uploadIntent.setPackage(getPackageName());
                            startService(uploadIntent);

                            // Lighter icon marks the online state on the same foreground
                            // notification.
                            showNotify(LocationService.this, R.drawable.lg_launcher);

                            // Removes the id-0 offline alert that newShowNotify posts, once the
                            // network is back.
                            if (notifications != null) {
                                if (mNotificationManager != null) {
                                    mNotificationManager.cancel(0);
                                }
                            }
                        }
                    } else {
                        // 程序可能在后台运行
                        if (Utils.isRunningInBackground(context)) {
                            // A missing ConnectivityManager is handled exactly like having no
                            // network.
                            newShowNotify(context, "当前无网络，您已处于离线状态", getResources().getString(R.string.app_name) + "温馨提示", "当前无网络，您已处于离线状态", R.drawable.dark_launcher, vir);

                        } else {
                            //程序没有在后台运行
                            Intent intent1 = new Intent();
                            intent1.setPackage(getPackageName());
                            intent1.setAction("com.taltanix.daijia.driver.emdaijia.view.RECONNECTED_NET");
                            context.sendBroadcast(intent1);
                        }

                        showNotify(LocationService.this, R.drawable.dark_launcher);
                    }
                }
            }
        }
    };

    /**
     * Sets the shared app reference before onCreate or any callback can read it.
     */
    public LocationService() {
        mApp = DriverApp.getInstance();
    }

    /**
     * The receiver registered here is unregistered in onDestroy; the notifications list is created
     * here so it exists before any broadcast can reach newShowNotify.
     */
    public void onCreate() {

        super.onCreate();
        //网络连接接收广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);

        notifications = new ArrayList<>();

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
        // A command without an intent or action does nothing and asks the system not to recreate
        // the service.
        if (intent == null || intent.getAction() == null) {
            return Service.START_NOT_STICKY;
        }
        String gotAction = intent.getAction();
        // Runs for every command, stop included. When checkpoints exist, lastLocation becomes a
        // network fix at the first one's coordinates and time, with speed 20 and accuracy 50.
        List<PaoTuiCheckPoint> all = PaoTuiCheckPoint.findAll();
        if (all.size() != 0) {
            Location location = new Location("network");
            location.setLatitude(all.get(0).checkLat);
            location.setLongitude(all.get(0).checkLng);
            location.setTime(all.get(0).checkTime);
            location.setSpeed(20);
            location.setAccuracy(50.0f);
            lastLocation = location;
        }
        // Stop halts location updates; the service itself ends only when the intent carries
        // exit=true.
        if (ACTION_STOP_LOCATION.equals(gotAction)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ACTION_STOP_LOCATION");
            }
            if (mLocClient != null) {
                mLocClient.stop();
            }
            if (intent.getBooleanExtra("exit", false)) {
                try {
                    stopSelf();
                } catch (Exception e) {

                }

            }
        } else if (ACTION_START_LOCATION.equals(gotAction)) {
            // The initial icon matches the current connectivity: lg_launcher when connected,
            // dark_launcher otherwise.
            if (Utils.isConnected(mApp)) {
                showNotify(LocationService.this, R.drawable.lg_launcher);
            } else {
                showNotify(LocationService.this, R.drawable.dark_launcher);
            }
            startLocation();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ACTION_START_LOCATION");
            }
        }

        // START_NOT_STICKY means the system does not restart the service after killing it;
        // tracking resumes only with a new start command.
        return  START_NOT_STICKY;
    }

    /**
     * The option and client are built once and reused, so repeated start commands only restart a
     * client that a stop command halted.
     */
    private void startLocation() {
        if (option == null) {
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // Requests a fix every 5000 ms in bd09ll coordinates, so onReceiveLocation and the
            // filter chain run about every five seconds.
            option.setScanSpan(1000 * 5);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            option.SetIgnoreCacheException(true);
            option.setProdName("em_driver");
            option.setOpenGps(true);
        }
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(this);
        }

        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }

    }

    /*
    前台服务通知
     */
    private void showNotify(Context context, int drawable) {
        // Builds an ongoing notification that opens SplashActivity as a launcher entry and
        // promotes the service with it; called again only to change the icon.
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(drawable);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.app_name) + "正在后台运行");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pi);
        builder.setOngoing(true);
        builder.setTicker(getResources().getString(R.string.app_name) + "正在后台运行");
        Notification notification = builder.build();
        // Replaces the builder's flags so the notification stays ongoing and cannot be swiped or
        // cleared away.
        notification.flags = android.app.Notification.FLAG_ONGOING_EVENT | android.app.Notification.FLAG_NO_CLEAR;
        startForeground(Notification_ID, notification);
    }

    /**
     * Fixes that pass isValidLocation and isAccuracyValid are stored, saved and uploaded even when
     * updateLocation rejects them; updateLocation's result only decides track and mileage updates.
     */
    @Override
    public void onReceiveLocation(BDLocation bd_loc) {

        if (bd_loc != null) {
            Location location = EMCoordinateConvert.formatToLocation(bd_loc);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("onReceiveLocation:" + location.getLatitude() + ","
                        + location.getLongitude() + "," + location.getAccuracy() + "," + bd_loc.getTime());
            }

            if (Utils.isValidLocation(location) && this.isAccuracyValid(location)) {
                mApp.setLastKnownLocation(location);
                mApp.setmLastBDLocation(bd_loc);

                //逆向地理编码
                poiListener = new MyGetGeoCodeResultListener(location, mApp, LocationService.this);
                // 初始化搜索模块，注册事件监听
                if (mSearch == null) {
                    // A single geocoder is reused for all fixes and destroyed in onDestroy.
                    mSearch = GeoCoder.newInstance();
                }
                // The listener is replaced before each request, so a result is reported through
                // the listener of the newest fix.
                mSearch.setOnGetGeoCodeResultListener(poiListener);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(bd_loc.getLatitude(), bd_loc.getLongitude())));

                this.updateLocation(location);
                this.saveLocation(location, 0);
                mApp.uploadPosition();
            }

        }
    }

    /**
     * GPS fixes pass at any accuracy; other providers need accuracy under 2000. For example, a
     * network fix at 2500 fails, but a GPS fix at 2500 passes.
     */
    private boolean isAccuracyValid(Location location) {
        if (location == null) {
            return false;
        }
        if ("gps".equals(location.getProvider()) || location.getAccuracy() < 2000) {
            return true;
        }
        return false;
    }

    /**
     * Broadcasts a fix under the given action, with the location and its reverse-geocoded address
     * as extras.
     */
    private void broadLocationReceived(Location oLoc, String action, String address) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("params_location", oLoc);
        intent.putExtra("action_location_address", address);   //附带逆向地址
        sendBroadcast(intent);
    }

    /**
     * The last-upload location is updated for every fix, but a LocationInfo row is written only
     * when a nonzero driver id is known.
     */
    private void saveLocation(Location location, long locationId) {
        if (location != null) {
            mApp.setLastUploadLoacation(location);
            long driverId = mApp.getDriverId();
            if (0 != driverId) {
                LocationInfo info = new LocationInfo();
                info.accuracy = location.getAccuracy();
                info.bearing = location.getBearing();
                info.driverID = mApp.getDriverId();
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();
                info.locationTime = location.getTime();
                info.provider = location.getProvider();
                info.speed = location.getSpeed();
                info.save();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; the geocoder is released and cleared so nothing
        // uses it after destruction.
        unregisterReceiver(mReceiver);
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Posts an auto-cancelling, vibrating alert under id 0 that opens MainActivity with CLEAR_TOP;
     * each call replaces the previous id-0 alert but still adds to notifications.
     */
    private void newShowNotify(Context context, String tips, String title, String content, int icon, long[] vir) {
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) DriverApp.getInstance().getSystemService(ns);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(DriverApp.getInstance(), 0,
                notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DriverApp.getInstance());
        builder.setSmallIcon(icon);
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setVibrate(vir);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(0, notification);
        notifications.add(notification);
    }

    /**
     * Runs a fix through a chain of checks in order and returns 1 when the fix is accepted as the
     * new track point, 0 otherwise; a rejection leaves lastLocation unchanged.
     */
    private int updateLocation(Location loc) {
        /**
         * 此变量为了统计以此位置上传相关的轨迹数据
         */
        int updateTrack = 0;
        if (loc == null) {
            return updateTrack;
        }

        //入库数据有脏数据,忽略纬度为最小值的点
        if (loc.getLatitude() == Double.MIN_VALUE
                || loc.getLongitude() == Double.MIN_VALUE) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime())
                        + " distance:" + distance + "原因：" + Double.MIN_VALUE);
            }
            return updateTrack;
        }

        // The window reset runs before the new fix enters the queue, so a cleared queue starts
        // again with this fix.
        clearNetworkQueueOneMinuteInterval();

        // 1.精度判断
        adjustMaxAccuraryIfNeed(loc);
        // A fix whose accuracy value is above the current limit (200, or 2000 while the window
        // holds only network fixes) is dropped.
        if (loc.getAccuracy() > this.maxAccuracy) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime())
                        + " distance:" + distance + "原因：精确度太小" + loc.getAccuracy());
            }
            return updateTrack;
        }

        // 1)跟上次位置有距离
        if (lastLocation == null) {
            // The first point has no reference, so it is accepted without the speed or distance
            // checks.
            lastLocation = loc;
            updateTrack = 1;
            return updateTrack;
        }

        // 2)gps 是否在移动? 速度小于1则为未动=〉丢弃数据
        if ("gps".equals(loc.getProvider()) && (loc.getSpeed() < 1.0)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime())
                        + " distance:" + distance + "原因：GPS 车辆未动");
            }
            return updateTrack;
        }

        // 3)本次定位时间一定 >上次定位时间
        if (loc.getTime() <= lastLocation.getTime()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime())
                        + " distance:" + distance + "原因：本次定位时间小于上次定位时间");
            }
            return updateTrack;
        }

        // 4) 加速度符合要求.
        double dis = Utils.getDistance(loc, lastLocation);
        // The gap is cut to whole seconds by long division. For example, dis 0.1 over 10000 ms
        // gives 0.1 / 10 * 3600 = 36 distance units per hour.
        double speedWillBe = dis / ((loc.getTime() - lastLocation.getTime()) / 1000) * 3600;
        double acceleratedSpeed = (speedWillBe - speed) * 1000 / 3600 / ((loc.getTime() - lastLocation.getTime()) / 1000);
        // Continuing the example with a previous speed of 0: (36 - 0) * 1000 / 3600 / 10 = 1.0,
        // which is not above 5.5, so the point goes on.
        if (acceleratedSpeed > 5.5) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime())
                        + " distance:" + distance + "原因：加速度大于5.5");
            }
            return updateTrack;
        } else {
            // speed takes the new value here, before isTooFar is checked, so a point rejected by
            // the next check still changes the next acceleration test.
            speed = speedWillBe;
        }

        // 5) 位移要符合实际
        if (Utils.isTooFar(this.lastLocation, loc, loc.getTime() - lastLocation.getTime())) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("未记录: (" + loc.getLatitude() + ","
                        + loc.getLongitude() + ") drivingTime:"
                        + TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", loc.getTime())
                        + " distance:" + distance + "原因：点乱跳跑的太远");
            }
            return updateTrack;
        }

        // 6) 本条数据有效,更新行程距离和最后的位置
        // 加上此点的移动距离
        this.recording += dis;
        // A sum of exactly 0 also triggers the update, and the straight-line distances added below
        // are then about zero.
        if (this.recording == 0 || this.recording > 0.03) {
            List<PaoTuiCheckPoint> paoTuiCheckPoints = PaoTuiCheckPoint.findAll();
            for (PaoTuiCheckPoint checkPoint : paoTuiCheckPoints) {
                // The checkpoint's stored coordinates act as the previous position of that errand.
                double lastLat = checkPoint.checkLat;
                double lastLng = checkPoint.checkLng;
                double nowLat = loc.getLatitude();
                double nowLng = loc.getLongitude();
                if (checkPoint != null) {
                    // Only checkpoints with isCheck 0 add the straight-line distance from the
                    // stored point to the current fix to the order found by the checkpoint's id.
                    if (checkPoint.isCheck == 0) {
                        PaoTuiOrder paotuiOrder = PaoTuiOrder.findByID(checkPoint.id);
                        if (paotuiOrder != null) {
                            double v = Utils.getDistance(new LatLng(nowLat, nowLng), new LatLng(lastLat, lastLng));
                            paotuiOrder.mileage += v;
                            paotuiOrder.updateMileage();
                        }
                    }
                    // Every checkpoint, whatever its isCheck value, receives the current and
                    // stored coordinates.
                    checkPoint.updateLocation(nowLat, nowLng, lastLat, lastLng);
                }
            }
            // Resets the sum so that the next run of small movements must build up to the
            // threshold again.
            this.recording = 0;
        }
        // 更新lastLocation
        lastLocation = loc;
        // The point is accepted and becomes the reference for the next fix.
        updateTrack = 1;
        return updateTrack;
    }

    /**
     * The queue holds at most 5 fixes between calls. The 6th fix fills it, and the limit is set
     * from all six: 2000 if every one is a network fix, otherwise 200. The oldest fix is then
     * dropped. Until the queue first fills, maxAccuracy keeps its previous value.
     */
    private void adjustMaxAccuraryIfNeed(Location location) {
        networkLocationQueue.offer(location);
        if (networkLocationQueue.size() == QUEUE_CAPACITY) {
            //如果队列中全是network最小精度为2000
            boolean allNetwork = isAllNetworkLocation();
            if (allNetwork) {
                maxAccuracy = 2000;
            } else {
                maxAccuracy = 200;
            }
            networkLocationQueue.poll();
        }
    }

    /**
     * Returns true for an empty queue, but it is only called while the queue holds six fixes.
     */
    private boolean isAllNetworkLocation() {
        for (Location queueLocation : networkLocationQueue) {
            if (!"network".equals(queueLocation.getProvider())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first call records a start time. The first call at least 60000 ms later empties the
     * window and sets isStart, so the following call opens a new minute. After a clear, about six
     * fixes (around 30 s at the 5 s interval) pass before the accuracy limit can change again.
     */
    private void clearNetworkQueueOneMinuteInterval() {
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

}
