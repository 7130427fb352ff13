/*
 * Drives the nearby-drivers screen through INearDriverView: it finds the driver's position, shows
 * it and asks the server for drivers around it. locationMe prefers the app's last known location;
 * otherwise it starts a Baidu LocationClient whose callback converts each fix and follows the same
 * path. loadDataFromNetwork posts the coordinates to queryNearDrivers and hands a non-empty driver
 * list to the view, and every response ends the view's refresh state. Pull-to-refresh reruns the
 * whole locate-and-query path, while load-more does nothing.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.model.DriverResult;
import com.taltanix.daijia.driver.namaodaijia.model.NearDriverResult;
import com.taltanix.daijia.driver.namaodaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 附近司机的处理类
 */
public class NearDriverPresenter implements XListView.IXListViewListener {
    private INearDriverView view;
    private HttpAsyncExecutor asyncExcutor;
    private Context mContext;

    public NearDriverPresenter(INearDriverView view, Context context) {
        this.view = view;
        // The view is set up in the constructor, before any other view call this presenter makes.
        this.view.initView();
        mContext = context;
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(context);
        asyncExcutor = HttpAsyncExecutor.newInstance(client);
    }

    public void onResume() {
        // Each resume switches back to map mode and locates again, so the driver data is reloaded
        // every time the screen returns.
        view.showMap();
        locationMe();
    }

    public void locationMe() {
        // With a cached location the location SDK is not used at all and the query starts at once.
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            view.showMyLoc(location);
            loadDataFromNetwork(location);
        } else {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll requests Baidu's own latitude/longitude system; the listener passes each
            // result through EMCoordinateConvert before using it.
            option.setCoorType("bd09ll");
            option.setScanSpan(900);
            option.setIsNeedAddress(false);
            option.setNeedDeviceDirect(false);
            option.SetIgnoreCacheException(true);
            option.setProdName("em_driver");
            option.setOpenGps(true);
            // A new client is created on every call that has no cached location. It is started and
            // asked for a fix, and each fix delivered to the listener both moves the marker and
            // triggers a query.
            LocationClient mLocClient = new LocationClient(mContext);
            mLocClient.setLocOption(option);
            BDLocationListener myListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    Location loc = EMCoordinateConvert.formatToLocation(location);
                    view.showMyLoc(loc);
                    loadDataFromNetwork(loc);
                }
            };
            mLocClient.registerLocationListener(myListener);
            mLocClient.start();
            mLocClient.requestLocation();
        }
    }

    // 显示地图样式
    public void showMap() {
        view.showMap();
    }

    // 显示列表样式
    public void showList() {
        view.showList();
    }

    // 地图缩小
    public void mapZoomOut() {
        view.mapZoomOut();
    }

    // 地图放大
    public void mapZoomIn() {
        view.mapZoomIn();
    }

    // 从网络加载数据
    private void loadDataFromNetwork(Location location) {
        LinkedHashMap<String, String> paramMap =new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("latitude", String.valueOf(location.getLatitude()));
        paramMap.put("longitude", String.valueOf(location.getLongitude()));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV3("queryNearDrivers"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<NearDriverResult>() {
            @Override
            protected void onSuccess(NearDriverResult result, Response res) {
                // A null result or a non-zero code only stops the refresh; nothing new is shown.
                if (result != null && result.code == 0) {
                    List<DriverResult> drivers = result.data;
                    // For a missing or empty list showDrivers is not called, so whatever the view
                    // already shows stays as it is.
                    if (drivers != null && !drivers.isEmpty()) {
                        view.showDrivers(drivers);
                    }
                    view.stopRefresh();
                } else {
                    view.stopRefresh();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // The refresh state is cleared before the exception is passed on, so the spinner
                // ends whatever handleException does.
                view.stopRefresh();
                new HttpExcept(mContext).handleException(e);
            }
        });
    }

    @Override
    public void onRefresh() {
        locationMe();
    }

    /**
     * No paging: the query takes only a position, so there is nothing further to load.
     */
    @Override
    public void onLoadMore() {

    }
}
