package com.taltanix.daijia.driver.namaodaijia;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.service.LocationService;
import com.taltanix.daijia.driver.namaodaijia.service.UploadService;
import com.taltanix.daijia.driver.namaodaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.namaodaijia.utils.TTSUtils;

/**
 * 司机端 Application：保存司机、最近位置和订单执行状态
 */
public class DriverApp extends Application {

    private static DriverApp instance;

    public static MediaPlayer player;

    private BDLocation mLastBDLocation;
    private Location lastKnownLocation;
    private Location lastUploadLocation;
    private boolean orderExecute;
    private String myAddress;
    // 首页最近收到的附近司机数，-1 为尚未收到
    private int nearDriverNo = -1;
    // 头像等图片共用的一个 Volley 请求队列
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        App.init(this);
        SDKInitializer.initialize(this);
    }

    public static DriverApp getInstance() {
        return instance;
    }

    public static DriverApp getAppContext() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public long getDriverId() {
        return App.me().getSharedPreferences().getLong("driverID", 0);
    }

    public DriverInfo getDriverInfo() {
        return DriverInfo.findByID(getDriverId());
    }

    public BDLocation getmLastBDLocation() {
        return mLastBDLocation;
    }

    public void setmLastBDLocation(BDLocation location) {
        mLastBDLocation = location;
    }

    public BDLocation getLastLocation() {
        return mLastBDLocation;
    }

    public BDLocation getLocation() {
        return mLastBDLocation;
    }

    public Location getLastKnownLocation() {
        if (lastKnownLocation == null && mLastBDLocation != null) {
            return EMCoordinateConvert.formatToLocation(mLastBDLocation);
        }
        return lastKnownLocation;
    }

    public void setLastKnownLocation(Location location) {
        lastKnownLocation = location;
    }

    public void setLastUploadLoacation(Location location) {
        lastUploadLocation = location;
    }

    public void setOrderExecute(boolean execute) {
        orderExecute = execute;
    }

    public boolean isOrderExcuting() {
        return orderExecute;
    }

    public String getMyAddress() {
        return myAddress;
    }

    public void setMyAddress(String address) {
        myAddress = address;
    }

    /** 语音播报 */
    public void syntheticVoice(String text) {
        TTSUtils.play(text);
    }

    public void setNearDriverNo(int no) {
        nearDriverNo = no;
    }

    /** 通知桌面小组件刷新 */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent("com.taltanix.daijia.driver.namaodaijia.appWidgetUpdate");
        intent.setClass(this, WidgetProvider.class);
        intent.putExtra("driverNo", nearDriverNo);
        sendBroadcast(intent);
    }

    public void startLocService() {
        Intent intent = new Intent("com.taltanix.daijia.driver.namaodaijia.location.ACTION_START_LOCATION");
        intent.setClass(this, LocService.class);
        startService(intent);
    }

    /** 上传司机当前位置与执行中订单的轨迹 */
    public void uploadPosition() {
        Intent intent = new Intent(UploadService.ACTION_UPLOAD_DRIVER_STATUS);
        intent.setClass(this, UploadService.class);
        startService(intent);
    }

    /** 退出登录：清除登录状态，关闭界面和定位服务 */
    public void exit() {
        App.me().getSharedPreferences().edit().putBoolean("isLogin", false).putBoolean("exit_flag", true).apply();
        AppManager.getAppManager().finishAllActivity();
        stopService(new Intent(this, LocService.class));
        stopService(new Intent(this, LocationService.class));
        sendAppWidgetBroadcast();
    }
}
