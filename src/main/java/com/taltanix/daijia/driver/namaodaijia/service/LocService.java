/*
 * Runs as a foreground Android service that drives the Baidu location client, passes each fix
 * through a Lua filter loaded from assets, and stores accepted fixes as LocationInfo rows, both
 * per running order and as the driver's own latest position. onStartCommand dispatches on the
 * intent action: start picks a poll interval from order and driver state and starts the client,
 * stop halts it and may end the service, and the third action replays points from locs.json on a
 * Timer through the same onReceiveLocation path. onReceiveLocation rejects bad coordinates,
 * broadcasts the fix, stores the city and then calls detailLoc, which runs the Lua filter and, for
 * running orders, saveLocation. saveLocation keeps at most one held-back network fix in
 * awaitingTrialLoc between callbacks. A connectivity receiver swaps the ongoing notification icon
 * and sends broadcasts when the network drops and returns.
 */
package com.taltanix.daijia.driver.namaodaijia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocPoint;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.LocsJson;
import com.taltanix.daijia.driver.namaodaijia.bean.LuaPos;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.namaodaijia.utils.FileUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.IoUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.LogUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BDLocationListener so the location client delivers fixes straight to
 * onReceiveLocation; startLocation registers this instance as the listener.
 */
public class LocService extends Service implements BDLocationListener {


    /**
     * Actions accepted by onStartCommand (start, stop, replay) and broadcast by this service:
     * ON_GET_LOCATION carries the fix in the "params_location" extra, and TOKEN_OUT_DATE is sent
     * when a token refresh returns code -2 or -3.
     */
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ACTION_START_LOCATION";
    public static final String ACTION_STOP_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ACTION_STOP_LOCATION";
    public static final String ACTION_STOP_Analog_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ACTION_STOP_Analog_LOCATION";
    public static final String ACTION_ON_GET_LOCATION = "com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION";
    public static final String ACTION_TOKEN_OUT_DATE = "com.taltanix.daijia.driver.namaodaijia.location.TOKEN_OUT_DATE";
    /**
     * Vibration pattern passed to newShowNotify, read as Android expects: wait 0 ms, vibrate 100
     * ms, pause 200 ms, vibrate 300 ms.
     */
    private long[] vir = {0, 100, 200, 300};
    // 定位模式
    private LocationClientOption option;
    private LocationClient mLocClient;
    // 当前的司机状态信息
    private DriverInfo driver;
    /**
     * Network fix held back while an order's last stored point is a GPS point; it is shared across
     * all orders in saveLocation and survives into the next callback.
     */
    private Location awaitingTrialLoc;
    public static final int WAKE_REQUEST_CODE = 6666;
    /**
     * Static so the static insertLocationToDB and updateLocToDB can read the driver id; it is only
     * set when a LocService is constructed, so those methods depend on the service having been
     * created first.
     */
    private static DriverApp mApp;

    public LocService() {
        mApp = DriverApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The Lua state is built before the client starts, so it exists before any fix reaches
        // detailLoc, which expects the script to define a global function named filter.
        luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();
        String script = loadLuaFile("location.lua");
        luaState.LdoString(script);

        // Cached driver info; detailLoc reads driver.id from it and the network receiver refreshes
        // it on each connectivity change.
        driver = mApp.getDriverInfo();
        // 监听网络状况
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the pair must stay balanced.
        registerReceiver(mReceiver, mFilter);

        // List that newShowNotify appends each no-network notification to; the receiver also
        // checks that it is non-null before cancelling notification 0.
        notifications = new ArrayList<>();

    }

    /**
     * 加载lua脚本
     */
    public String loadLuaFile(String fileName) {
        // Returns the whole asset as a string, or null when opening or reading throws IOException;
        // the stream is closed in finally on both paths.
        InputStream is = null;
        try {
            is = getAssets().open(fileName);
            return FileUtil.readByByte(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) IoUtils.close(is);
        }
        return null;
    }

    /**
     * 通知
     */
    List<Notification> notifications = null;

    private boolean lostedNet = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Poll interval in milliseconds handed to setScanSpan; it stays 8000 until a start action sets
     * 5, 15 or 60 seconds, and needRestartLoc also reads it.
     */
    private int scanTime = 8000;

    /**
     * Becomes true after the first showNotify, and only gates the connected branch of a start
     * action so the bright icon is not re-posted on every start.
     */
    private boolean notifitionShowing = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent (as the system passes when restarting a sticky service) or one with no
        // action does nothing and asks not to be restarted again.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String gotAction = intent.getAction();
        // Stopping the client leaves the service alive; it ends only when the "exit" extra is
        // true.
        if (ACTION_STOP_LOCATION.equals(gotAction)) {
            if (mLocClient != null) {
                mLocClient.stop();
            }
            boolean b = intent.getBooleanExtra("exit", false);
            if (b) {
                try {
                    // 结束定位服务
                    stopSelf();
                } catch (Exception e) {

                }
            }

        } else if (ACTION_START_LOCATION.equals(gotAction)) {

            // Offline starts always re-post with the dark icon; since showNotify reuses
            // Notification_ID, the new notification replaces the old one instead of adding
            // another.
            if (Utils.isConnected(mApp)) {
                if (!notifitionShowing)
                    showNotify(this, R.mipmap.lg_launcher);
            } else {
                showNotify(this, R.mipmap.dark_launcher);
            }

            // Interval choice, checked in order: any DynamicOrder row gives 5 s; otherwise driver
            // status 0 gives 60 s; otherwise 15 s. For example, no orders and status 2 gives 15000
            // ms.
            if (DynamicOrder.findAll().size() != 0) {
                scanTime = 5 * 1000;
            } else if (DriverApp.getInstance().getDriverInfo().status == 0) {
                scanTime = 60 * 1000;
            } else {
                scanTime = 15 * 1000;
            }

            // Rebuilding the option here is what makes a newly chosen scanTime take effect.
            startLocation();

            //注册APP前台唤醒alarm，并设置闹铃触发时间间隔
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent wakeIntent = new Intent();
            wakeIntent.setAction("com.taltanix.daijia.driver.namaodaijia.GRAY_ACTTION");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL, pendingIntent);

        }else if (gotAction.equals(ACTION_STOP_Analog_LOCATION)){
            if (mLocClient != null) {
                mLocClient.stop();
            }
            //启动模拟定位
            //读取.json文件，并转化为对象集合，用TimerTask每隔一段时间获取一个点，直到读取完毕。
            try {
                InputStream inputStream = getAssets().open("locs.json");
                int len = inputStream.available();
                byte[] buffer = new byte[len];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer);
                Gson gson = new Gson();
                final LocsJson locsJson = gson.fromJson(json, LocsJson.class);
                final Timer locTimer = new Timer();
                // Kept in a field so onDestroy can cancel a replay that is still running.
                analogTimer = locTimer;
                TimerTask locTast = new TimerTask() {
                    @Override
                    public void run() {
                        // locNo is an instance field counting the points already played; when it
                        // reaches the list size the timer cancels itself.
                        if (locNo == locsJson.orderLocations.size()) {
                            locTimer.cancel();
                        }else {
                            BDLocation location = new BDLocation();
                            LocPoint locPoint = locsJson.orderLocations.get(locNo);
                            // Each recorded point becomes a BDLocation with a fixed sample
                            // address; locType "gps" maps to the GPS type and any other value to
                            // the network type.
                            location.setAddr(new Address.Builder().city("成都市").street("示例大道").province("四川省").build());
                            location.setLocType(locPoint.locType.equals("gps") ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                            location.setRadius(locPoint.radius);
                            location.setTime(Utils.DateFormatUtils.format(locPoint.locDate, "yyyy-MM-dd HH:mm:ss"));
                            location.setLatitude(locPoint.latitude);
                            location.setLongitude(locPoint.longitude);
                            location.setDirection(locPoint.direction);

                            // Runs on the Timer's thread, so during replay the whole filter and
                            // database path runs off the main thread.
                            onReceiveLocation(location);

                            locNo ++;
                        }
                    }
                };
                // The first point plays at once, then one every 300 ms, so 100 points take about
                // 30 seconds.
                locTimer.schedule(locTast, 0, 300);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return START_STICKY;
    }


    /**
     * Synchronized because it is called from onStartCommand and from needRestartLoc's timer
     * thread.
     */
    private synchronized void startLocation() {

        if (this.option != null) {
            this.option = null;
        }

        // Stops the running client before it is given the new option and started again.
        if (this.mLocClient != null)
            this.mLocClient.stop();

        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置定位结果为百度经纬度
        option.setScanSpan(scanTime); // 设置定位间隔
        option.setIsNeedAddress(true); // 设置定位结果 是否需要地址信息，默认是选中的，即false
        option.setNeedDeviceDirect(true); // 当GPS无效时 需要设置为true 返回手机朝向
        option.SetIgnoreCacheException(true);
        option.setIsNeedLocationPoiList(true);
        option.setProdName("em_driver");
        option.setOpenGps(true);
        // The client is created once and reused; later calls only swap its option and restart it.
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }

        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);
        mLocClient.start();
    }

    private NotificationManager mNotificationManager;

    @SuppressWarnings("deprecation")
    private void showNotify(Context context, int icon) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);//点击后跳转到MainActivity
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.app_name) + context.getResources().getString(R.string.houtai));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        Notification mNotification = builder.build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        startForeground(Notification_ID, mNotification);

        notifitionShowing = true;
    }

    /**
     * True when the time since the stored refreshTime is at least half of driver.refreshTokenTime
     * minutes. With refreshTokenTime 120 the limit is 120 * 60 * 1000 / 2 = 3,600,000 ms, one
     * hour. With no driver info it returns false.
     */
    private boolean needRefreshToken() {
        DriverInfo driver = DriverApp.getInstance().getDriverInfo();
        if (driver == null) {
            return false;
        }
        long refreshTime = App.me().getSharedPreferences().getLong("refreshTime", 0);
        // The first call with no stored time records now and so returns false unless the limit is
        // zero.
        if (refreshTime == 0) {
            refreshTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putLong("refreshTime", refreshTime);
            editor.apply();
        }
        // refreshTime only moves forward after a successful tokenRefresh, so until one succeeds
        // every following fix sends another refresh request.
        return (System.currentTimeMillis() - refreshTime) >= driver.refreshTokenTime * 60 * 1000 / 2;
    }

    private long locIntervalTime;

    /**
     * 计时器用于判断超时，如果上一个方法在规定的时间之内还没返回，则认定为出现异常，需要再次重启定位
     */
    private Timer timer;

    /**
     * 计时器任务
     */
    private TimerTask timerTask;

    /**
     * Starts a one-second tick that counts elapsed seconds and restarts location once they exceed
     * twice scanTime; with scanTime 15000 the restart happens on the 31st tick (31000 > 30000),
     * after which the timer cancels itself.
     */
    private void needRestartLoc() {
        if (timer != null || timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
        locIntervalTime = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                locIntervalTime++;
                if (locIntervalTime * 1000 > scanTime * 2) {
                    startLocation();
                    timer.cancel();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onReceiveLocation(BDLocation bd_loc) {
        // The token check runs on every callback before the fix is validated, so even rejected
        // fixes can trigger a refresh.
        if (needRefreshToken()) {
            DriverInfo driver = DriverApp.getInstance().getDriverInfo();
            tokenRefresh(driver.employToken);
        }
        if (bd_loc != null) {
            // A coordinate equal to Double.MIN_VALUE or exactly 0 counts as a failed fix: only the
            // LOC_FAILED broadcast is sent and nothing is stored.
            if (bd_loc.getLongitude() == Double.MIN_VALUE || bd_loc.getLatitude() == Double.MIN_VALUE
                    || bd_loc.getLatitude() == Double.MIN_VALUE || bd_loc.getLongitude() == Double.MIN_VALUE
                    || bd_loc.getLatitude() == 0 || bd_loc.getLongitude() == 0) {

                //经纬度出现异常，发出定位失败广播
                Intent intent = new Intent();
                intent.setAction("com.taltanix.daijia.driver.namaodaijia.view.LOC_FAILED");
                sendBroadcast(intent);

            } else {
                // 返回广播
                broadLocationReceived(bd_loc, ACTION_ON_GET_LOCATION);
                String city = bd_loc.getCity();
                // For provinces whose name contains one of these four municipality names, the
                // province string is stored as the city.
                if (bd_loc.getProvince() != null && (bd_loc.getProvince().contains("北京") || bd_loc.getProvince().contains("天津") || bd_loc.getProvince().contains("重庆") || bd_loc.getProvince().contains("上海"))) {
                    city = bd_loc.getProvince();
                }
                SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                editor.putString("city", city);
                editor.apply();
                mApp.uploadPosition();
                mApp.setmLastBDLocation(bd_loc);

                detailLoc(bd_loc);

            }
        }
    }

    private LuaState luaState;

    /**
     * 记录上一次的位置，用于丢给lua脚本
     */
    private LuaPos prePos = null;

    /**
     * LUA脚本过滤后操作数据库
     */
    private void detailLoc(BDLocation bd_loc) {
        // Lua call sequence: push the global filter function, then the previous accepted position
        // (nil on the first fix), then the current one; call with 2 arguments and 1 result, store
        // that result in the global "result", and read it back as a LuaObject.
        LuaPos pos = LuaPos.fromLocation(bd_loc);
        luaState.getField(LuaState.LUA_GLOBALSINDEX, "filter");
        if (prePos == null) {
            luaState.pushNil();
        } else {
            luaState.pushJavaObject(prePos);
        }
        luaState.pushJavaObject(pos);
        luaState.call(2, 1);
        luaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
        LuaObject ret = luaState.getLuaObject("result");
        writeFile("收到定位信息：\n" + getBdLoc(bd_loc));
        if (ret.getBoolean()) {
            // prePos advances only when the filter accepts, so the script always compares against
            // the last accepted fix, not the last received one.
            prePos = pos;
            Log.e("bd_loc", "true");
            // 数据库操作
            Location location = EMCoordinateConvert.formatToLocation(bd_loc);
            List<DynamicOrder> ords = DynamicOrder.findAll();
            if (ords != null && ords.size() > 0) {
                saveLocation(location, ords);
                writeFile("通过了Lua脚本，并且有执行中的订单 \n");
            } else {
                writeFile("通过了Lua脚本，没有执行中的订单 \n");
            }
            //1.查询数据中的第一条位置信息
            LocationInfo locationInfo = LocationInfo.findOneByDriverId(driver.id);
            if (locationInfo == null) {
                //没有位置记录，直接插入到数据库中
                insertLocationToDB(location,null);
            } else {
                updateLocToDB(location, locationInfo.locationID);
            }
        } else {
            writeFile("没有通过Lua脚本 \n");
            Log.e("bd_loc", "false");
        }
    }

    /**
     * Builds a multi-line text dump of the fix for writeFile; a null fix gives an empty string.
     */
    public String getBdLoc(BDLocation bdLocation) {
        if (bdLocation == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("lng:");
        sb.append(bdLocation.getLongitude());
        sb.append("\n");
        sb.append("lat:");
        sb.append(bdLocation.getLatitude());
        sb.append("\n");
        sb.append("radius:");
        sb.append(bdLocation.getRadius());
        sb.append("\n");
        sb.append("time:");
        sb.append(bdLocation.getTime());
        sb.append("\n");
        sb.append("locType:");
        sb.append(bdLocation.getLocType());
        sb.append("\n");
        sb.append("speed:");
        sb.append(bdLocation.getSpeed());
        sb.append("\n");
        sb.append("direction:");
        sb.append(bdLocation.getDirection());
        sb.append("\n");
        return sb.toString();
    }

    private void writeFile(String str) {
    }

    /**
     * Compares the provider with NETWORK_PROVIDER, so the provider must not be null.
     */
    private boolean isNetLoc(Location loc) {
        return loc.getProvider().equals(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Sends the fix as the "params_location" extra; receivers read it back under that key.
     */
    private void broadLocationReceived(BDLocation oLoc, String actionOnGetLocation) {

        Intent intent = new Intent();
        intent.setAction(actionOnGetLocation);
        intent.putExtra("params_location", oLoc);
        sendBroadcast(intent);
    }


    /**
     * 处理定位数据
     */
    private void saveLocation(Location location, List<DynamicOrder> orders) {
        boolean awaitingTrialLocBeNull = true;
        // A driver id of 0 stores nothing and leaves any held point untouched.
        if (0 != mApp.getDriverId()) {
            for (DynamicOrder order : orders) {
                LocationInfo locationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), order.orderId, order.orderType);
                if (locationInfo != null) {
                    //如果是Gps，且当前定位是网络定位，进入待审判队列。根据前一个点，与后一个点计算角度，判断当前点是否符合
                    if (locationInfo.locType.equals("gps") && isNetLoc(location)) {
                        awaitingTrialLoc = location;
                        writeFile("这个点进入了待审判队列\n\n");
                        awaitingTrialLocBeNull = false;
                        continue;
                    }

                    //不是网络定位,并且存在待定位点,进入审判。
                    if (awaitingTrialLoc != null && !isNetLoc(location)) {
                        //计算中间点角度，满足条件插入当前点
                        if (isJustice(locationInfo, awaitingTrialLoc, location)) {
                            writeFile("上个点通过了审判\n");
                            insertLoc(locationInfo, order, awaitingTrialLoc);
                            writeFile("上个点开始插入数据库\n");
                            // Fetched again because insertLoc may have stored the held point; the
                            // current point's distance is then measured from whichever point is
                            // now last.
                            LocationInfo locationInfo1 = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), order.orderId, order.orderType);
                            insertLoc(locationInfo1, order, location);
                            writeFile("这个点开始插入数据库\n\n");
                        } else {
                            writeFile("上个点没通过审判\n");
                            insertLoc(locationInfo, order, location);
                            writeFile("这个点开始插入数据库\n\n");
                        }
                    } else if (awaitingTrialLoc != null && isNetLoc(location)) {
                        writeFile("这个点不是gps，上个点是待审判，则两个都通过 开始插入上个点\n");
                        insertLoc(locationInfo, order, awaitingTrialLoc);
                        LocationInfo locationInfo1 = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), order.orderId, order.orderType);
                        writeFile("这个点不是gps，上个点是待审判，则两个都通过 开始插入这个点\n\n");
                        insertLoc(locationInfo1, order, location);
                    } else {
                        writeFile("正常插入数据库\n\n");
                        insertLoc(locationInfo, order, location);
                    }
                } else {
                    //若数据库无定位记录则新增
                    if (order.subStatus == 3) {
                        insertLocationToDB(location, order);
                    }
                }
            }
            // If no order held back this fix, any earlier held point is dropped, so a held point
            // lives until the next callback that does not hold a new one.
            if (awaitingTrialLocBeNull){
                awaitingTrialLoc = null;
            }
        }
    }

    private void insertLoc(LocationInfo locationInfo, DynamicOrder order, Location location) {
        // subStatus 3 adds the distance to the order's mileage and stores the point only when it
        // is at least 30 m from the last stored point. A 25 m step stores nothing, so the next fix
        // is still measured from the same old point and small steps add up until one reaches 30 m.
        if (order.subStatus == 3) {
            // 拼单的情况需要动态的计算多个订单的里程
            double distance = DistanceUtil.getDistance(
                    new LatLng(locationInfo.latitude, locationInfo.longitude),
                    new LatLng(location.getLatitude(), location.getLongitude()));

            if (distance >= 30) {
                order.mileage += distance;
                order.updateMileage();
                insertLocationToDB(location, order);
            }


        } else if (order.subStatus == 5) {
            //直接插入定位点
            insertLocationToDB(location, order);
        }
    }

    /**
     * 判断中间点处的夹角是否在90到180度之间
     *
     * @param locationInfo 订单来自数据库的最后一个点
     * @param location     来自不连续的位置中间点
     * @param location2    判断通过的最后一个点
     */
    private boolean isJustice(LocationInfo locationInfo, Location location, Location location2) {
        // Uses the law of cosines to get the angle at the middle point B. A straight run with ab =
        // 100, bc = 100, ac = 200 gives cos = (10000 + 10000 - 40000) / 20000 = -1, which is 180
        // degrees and passes. Returning to A gives ac = 0, cos = 1, 0 degrees, and fails. A zero
        // ab or bc produces NaN, and both comparisons are then false.
        LatLng a = new LatLng(locationInfo.latitude, locationInfo.longitude);
        LatLng b = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng c = new LatLng(location2.getLatitude(), location2.getLongitude());
        double ab = DistanceUtil.getDistance(a, b);
        double bc = DistanceUtil.getDistance(b, c);
        double ac = DistanceUtil.getDistance(a, c);

        double cosABC = (Math.pow(ab, 2.0) + Math.pow(bc, 2.0) - Math.pow(ac, 2.0))
                / (2.0 * ab * bc);

        double angle = Math.acos(cosABC) * 180 / Math.PI;

        return (angle >= 90 && angle <= 180);
    }


    /**
     * 定位数据插入数据库
     */
    public static void insertLocationToDB(Location location, DynamicOrder order) {
        // Static so it can be called without a service reference; the provider string becomes
        // locType and every new row starts with isUploaded false.
        LocationInfo locInfo = new LocationInfo();
        locInfo.driverID = mApp.getDriverId();
        locInfo.latitude = location.getLatitude();
        locInfo.longitude = location.getLongitude();
        locInfo.speed = location.getSpeed();
        locInfo.radius = location.getAccuracy();
        locInfo.direction = location.getBearing();
        locInfo.locType = location.getProvider();
        locInfo.locDate = location.getTime();
        locInfo.isUploaded = false;
        // With no order the row gets no order id or type and keeps the default isNeedUpload; with
        // an order, only subStatus 3 marks the row for upload.
        if (order != null) {
            locInfo.orderId = order.orderId;
            locInfo.orderType = order.orderType;

            if (order.subStatus == 3) {
                locInfo.isNeedUpload = true;
            } else {
                locInfo.isNeedUpload = false;
            }
        }
        locInfo.save();
    }

    public static void updateLocToDB(Location location, long id) {
        // Writes the same fields as insertLocationToDB onto a new object carrying the given id,
        // then updates that row; order fields and isNeedUpload are not set here.
        LocationInfo locInfo = new LocationInfo();
        locInfo.locationID = id;
        locInfo.driverID = mApp.getDriverId();
        locInfo.latitude = location.getLatitude();
        locInfo.longitude = location.getLongitude();
        locInfo.speed = location.getSpeed();
        locInfo.radius = location.getAccuracy();
        locInfo.direction = location.getBearing();
        locInfo.locType = location.getProvider();
        locInfo.locDate = location.getTime();
        locInfo.isUploaded = false;
        locInfo.update();
    }


    /**
     * 监听网络变化
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        getSystemService(CONNECTIVITY_SERVICE);
                driver = mApp.getDriverInfo();
                // With no driver info the change is ignored, so the icon and alerts stay as they
                // are.
                if (driver == null)
                    return;
                if (connectivityManager == null) {
                    if (Utils.isRunningInBackground(context)) {
                        newShowNotify(context, getString(R.string.no_net), getResources().getString(R.string.app_name) + getString(R.string.hint), getString(R.string.no_net), R.mipmap.dark_launcher, vir);
                    } else {
                        Intent i = new Intent();
                        i.setPackage(getPackageName());
                        i.setAction("com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET");
                        i.putExtra("flag", 0);
                        context.sendBroadcast(i);
                    }
                    showNotify(LocService.this, R.mipmap.dark_launcher);
                } else {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo == null || !networkInfo.isConnected()) {//没网的情况
                        // Remembers the outage so that the next connected event can send the
                        // flag-1 reconnect broadcast exactly once.
                        lostedNet = true;
                        if (Utils.isRunningInBackground(context)) {
                            newShowNotify(context, getString(R.string.no_net), getString(R.string.app_name) + getString(R.string.hint), getString(R.string.no_net), R.mipmap.dark_launcher, vir);
                        } else {
                            Intent i = new Intent();
                            i.setPackage(getPackageName());
                            i.setAction("com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET");
                            context.sendBroadcast(i);
                        }
                        showNotify(LocService.this, R.mipmap.dark_launcher);
                    } else {
                        // Turns push back on only while running orders exist and push is currently
                        // off.
                        if (DynamicOrder.finAllRunningOrders().size() != 0 && !(PushManager.getInstance().isPushTurnedOn(context))) {
                            PushManager.getInstance().turnOnPush(context);
                        }
                        //上传司机状态
                        Intent i = new Intent();
                        i.setAction("com.taltanix.daijia.driver.namaodaijia.ACTION_UPLOAD_DRIVER_STATUS");
                        i.setClass(LocService.this, UploadService.class);
                        //只指定包名 即在此程序内的service均可响应
                        i.setPackage(getPackageName());
                        startService(i);
                        showNotify(LocService.this, R.mipmap.lg_launcher);
                        // mNotificationManager is set only by newShowNotify, so id 0 (the
                        // no-network alert) is cancelled only after such an alert has been posted.
                        if (notifications != null && mNotificationManager != null)
                            mNotificationManager.cancel(0);
                        if (lostedNet) {
                            Intent ii = new Intent();
                            ii.setPackage(getPackageName());
                            ii.setAction("com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET");
                            ii.putExtra("flag", 1);
                            context.sendBroadcast(ii);
                            lostedNet = false;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Releases in this order: the receiver, the client, both timers, then the Lua state, and
        // finally stopForeground(true), which removes the ongoing notification.
        unregisterReceiver(mReceiver);
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (analogTimer != null) {
            analogTimer.cancel();
        }
        if (luaState != null && !luaState.isClosed()) {
            luaState.close();
        }
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * token 刷新，定时刷新，不然容易过期
     */
    public void tokenRefresh(String employToken) {
        // Runs asynchronously; only HTTP 200 with body code 0 stores a new refreshTime, which
        // resets the interval used by needRefreshToken.
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.refresh(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        //保存刷新时间
                        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                        editor.putLong("refreshTime", System.currentTimeMillis());
                        editor.apply();
                    } else if (body.code == -2 || body.code == -3) {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_TOKEN_OUT_DATE);
                        sendBroadcast(intent);
                        stopSelf();
                    }
                } else {
                    // Any status other than 200 goes to onFailure, which does nothing, so
                    // refreshTime stays unchanged.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**
     * Posts a vibrating auto-cancel alert under id 0, apart from the foreground Notification_ID,
     * that opens WorkActivity with CLEAR_TOP; note that the contenttitle argument becomes the
     * ticker and the ticker argument becomes the title.
     */
    private void newShowNotify(Context context, String contenttitle, String ticker, String contenttext, int image, long[] newvir) {
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) DriverApp.getInstance().getSystemService(ns);
        Intent notificationIntent = new Intent(context, WorkActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(DriverApp.getInstance(), 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DriverApp.getInstance());
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setTicker(contenttitle);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(ticker);
        builder.setContentText(contenttext);
        builder.setVibrate(newvir);
        builder.setContentIntent(contentIntent);
        Notification mNotification = builder.build();
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(0, mNotification);
        notifications.add(mNotification);
    }

    /**
     * Fixed id shared by showNotify and GrayInnerService, so each posting replaces the previous
     * foreground notification.
     */
    public static final int Notification_ID = 6710886;
    private static final int ALARM_INTERVAL = 1 * 60 * 1000;


    /**
     * Promotes itself to foreground with an empty Notification under the shared Notification_ID,
     * then stops itself at once; binding throws UnsupportedOperationException.
     */
    public static class GrayInnerService extends Service {
        String TAG = "Tag";

        @Override
        public void onCreate() {
            super.onCreate();
            LogUtil.i(TAG, "InnerService -> onCreate");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.i(TAG, "InnerService -> onStartCommand");
            startForeground(Notification_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            LogUtil.i(TAG, "InnerService -> onDestroy");
            super.onDestroy();
        }
    }

    /**
     * Index of the next replayed point from locs.json; it only ever increases.
     */
    private int locNo = 0;

    private Timer analogTimer;

}
