package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.service.CalculaterService;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 货运流程：等待/行驶计时、到达、出发、途经点抬货
 */
public class FreightPresenter implements OnGetRoutePlanResultListener {
    private final FreightInterface view;
    private final Activity activity;
    private final long orderID;
    private final HttpAsyncExecutor asyncExecutor;
    private Timer timer;
    private long seconds;
    private boolean waiting;

    public FreightPresenter(FreightInterface view, Activity activity, long orderID) {
        this.view = view;
        this.activity = activity;
        this.orderID = orderID;
        asyncExecutor = HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(activity));
    }

    /** 行驶中（subStatus 3）恢复行驶计时 */
    public void onResume() {
        OrderInfo orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null) {
            view.showNoOrder();
        } else if (orderInfo.subStatus == 3 && timer == null) {
            OrderExtInfo ext = OrderExtInfo.findOne(orderID);
            seconds = ext == null ? orderInfo.travelTime : ext.travelSeconds;
            schedule(false);
        }
    }

    public void onPause() {
        cancelTimer();
    }

    /** 开始（或继续）等待计时 */
    public void startWait() {
        if (timer != null) return;
        OrderExtInfo ext = OrderExtInfo.findOne(orderID);
        if (ext == null) {
            ext = new OrderExtInfo();
            ext.orderId = orderID;
            ext.save();
        }
        seconds = ext.waitSeconds;
        schedule(true);
    }

    private void schedule(final boolean waiting) {
        timer = new Timer("freightTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds++;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waiting) view.showWaitTime(seconds);
                        else view.showTravelTime(seconds);
                    }
                });
            }
        }, 1000, 1000);
        this.waiting = waiting;
    }

    /** 停止计时并记下已计的秒数 */
    public void cancelTimer() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
        if (waiting) OrderExtInfo.updateWaitSeconds(seconds, System.currentTimeMillis(), orderID);
        else OrderExtInfo.updateTravelSeconds(seconds, System.currentTimeMillis(), orderID);
    }

    /** 定位到当前位置，并解析地址（结果交给界面） */
    public void locAndAddMarker(BaiduMap baiduMap) {
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location == null) return;
        baiduMap.setMyLocationData(Utils.converLocationToLocationData(location));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(Utils.convertLocationToGeoPoint(location)));
        if (activity instanceof OnGetGeoCoderResultListener) {
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener((OnGetGeoCoderResultListener) activity);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(Utils.convertLocationToGeoPoint(location)));
        }
    }

    /** 点中途经点标记：显示联系人和地址 */
    public void showAddress(String address, String contacts, double lat, double lng, BaiduMap baiduMap) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
        view.showMessage((contacts == null ? "" : contacts + " ") + address);
    }

    public void searchLine(DrivingRoutePlanOption option) {
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(this);
        search.drivingSearch(option);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result != null && result.getRouteLines() != null) view.lineAddToMap(result.getRouteLines());
    }

    private LinkedHashMap<String, String> params() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderID", String.valueOf(orderID));
        return paramMap;
    }

    private void post(String url, LinkedHashMap<String, String> paramMap, HttpModelHandler<ApiResult> handler) {
        paramMap.put("token", TokenUtils.getToken(paramMap));
        Request request = new Request(url);
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, handler);
    }

    /** 到达预约地 */
    public void uploadArrive(final SlideView slideView) {
        LinkedHashMap<String, String> paramMap = params();
        paramMap.put("arriveTime", String.valueOf(System.currentTimeMillis()));
        post(App.me().getApiV1("arrivePlace"), paramMap, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                if (result.code != 0) {
                    slideView.reset();
                    view.showMessage(result.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                slideView.reset();
                view.showMessage("网络连接失败，请稍后再试");
            }
        });
    }

    /** 出发：上传开始行程 */
    public void runOrder() {
        view.showLoading();
        OrderInfo orderInfo = OrderInfo.findByID(orderID);
        Location location = DriverApp.getInstance().getLastKnownLocation();
        LinkedHashMap<String, String> paramMap = params();
        paramMap.put("toPlace", "");
        paramMap.put("toPlaceLatitude", "-1.0");
        paramMap.put("toPlaceLongitude", "-1.0");
        paramMap.put("arriveTime", String.valueOf(orderInfo.arriveBookTime));
        paramMap.put("isWannaWc", "0");
        paramMap.put("workCarTime", "0");
        paramMap.put("driverLatitude", String.valueOf(location == null ? null : location.getLatitude()));
        paramMap.put("driverLongitude", String.valueOf(location == null ? null : location.getLongitude()));
        paramMap.put("startDriveTime", String.valueOf(System.currentTimeMillis()));
        post(App.me().getApiV1("startDrive"), paramMap, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                if (result.code == 0) view.outSetSuccess();
                else view.outSetFailed(result.message);
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.outSetFailed("网络连接失败，请稍后再试");
            }
        });
    }

    /** 出发成功后：记下出发时间，启动计价服务 */
    public void startDrive() {
        OrderInfo orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo.outsetTime == 0) {
            orderInfo.outsetTime = System.currentTimeMillis();
            orderInfo.updateWait();
        }
        Intent service = new Intent(activity, CalculaterService.class);
        service.setPackage(activity.getPackageName());
        service.putExtra("orderID", orderID);
        activity.startService(service);
    }

    /** 到达途经点（抬货） */
    public void reach(long waypointId) {
        view.showLoading();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("waypointId", String.valueOf(waypointId));
        map.put("orderId", String.valueOf(orderID));
        RetrofitUtilsWx.createApi(ApiService.class).hyReach(waypointId, orderID, "YOUR_APP_KEY", Utils.getMapKV(map), "YOUR_WX_APP_ID")
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, retrofit2.Response<NormalBody> response) {
                        NormalBody body = response.body();
                        if (body == null) onFailure(call, null);
                        else if (body.code == 0) view.reachSuccess();
                        else view.reachFailed(body.message);
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        view.reachFailed("网络连接失败，请稍后再试");
                    }
                });
    }
}
