/*
 * Finds the driver's position and shows nearby drivers on an INearDriverView. The constructor
 * calls initView at once. onResume and pull-refresh both go through locationMe, which uses the
 * app's last known location when there is one and otherwise starts a Baidu LocationClient. Each
 * position is drawn as the driver's own marker and then sent, with latitude and longitude, in a
 * signed POST to queryNearDrivers. Every reply or error stops the refresh indicator, and drivers
 * are drawn only when the returned list is non-empty. The map, list and zoom methods pass straight
 * through to the view.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.model.DriverResult;
import com.taltanix.daijia.driver.emdaijia.model.NearDriverResult;
import com.taltanix.daijia.driver.emdaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

public class NearDriverPresenter implements XListView.IXListViewListener {

    private HttpAsyncExecutor asyncExcutor;
    private INearDriverView view;
    private Context mContext;
    public NearDriverPresenter(INearDriverView view, Context context) {
        this.view = view;
        // initView runs before the context and executor are assigned, so the view must be ready to
        // initialise when the presenter is constructed.
        view.initView();
        this.mContext = context;
        LiteHttpClient apacheHttpClient = LiteHttpClient.newApacheHttpClient(context);
        asyncExcutor = HttpAsyncExecutor.newInstance(apacheHttpClient);
    }

    public void onResume() {
        //首先地图展示司机
        view.showMap();
        //定位
        locationMe();
    }

    //定位我的位置
    public void locationMe() {
        // A cached location skips the location client entirely: the marker and the request use it
        // at once.
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            view.showMyLoc(location);
            loadDataFromNetwork(location);
        } else {
            // Coordinates are requested in bd09ll and later turned into an android Location by
            // EMCoordinateConvert.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(900);
            option.setIsNeedAddress(false);
            option.setNeedDeviceDirect(false);

            option.SetIgnoreCacheException(true);

            option.setProdName("em_driver");
            option.setOpenGps(true);

            // Each call that finds no cached location creates and starts its own client. Every fix
            // it delivers runs the listener below and sends a new request.
            LocationClient mLocClient = new LocationClient(mContext);
            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Converting to android Location lets this path reuse showMyLoc and
                    // loadDataFromNetwork, which take the same type as the cached path.
                    Location loc = EMCoordinateConvert.formatToLocation(location);
                    view.showMyLoc(loc);
                    loadDataFromNetwork(loc);
                }
            });
            mLocClient.start();
            // requestLocation is called after start so that a fix is asked for at once.
            mLocClient.requestLocation();
        }
    }


    public void showMap() {
        //展示地图
        view.showMap();
    }

    public void showList() {
        //展示列表
        view.showList();
    }

    public void mapZoomOut() {
        view.mapZoomOut();
    }

    public void mapZoomIn() {
        view.mapZoomIn();
    }


    @Override
    public void onRefresh() {
        locationMe();
    }

    /**
     * The nearby list comes back in a single reply with no page parameter, so load-more has
     * nothing to fetch.
     */
    @Override
    public void onLoadMore() {
    }

    //加载网络数据
    private void loadDataFromNetwork(Location location){
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp",TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        // Coordinates are sent as the decimal strings String.valueOf gives for the doubles, and
        // they are part of the signed input.
        paramMap.put("latitude",String.valueOf(location.getLatitude()));
        paramMap.put("longitude",String.valueOf(location.getLongitude()));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token",token);
        // This endpoint is built with getApiV3, while the account presenters use getApiV1.
        Request request = new Request(App.me().getApiV3("queryNearDrivers"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<NearDriverResult>() {
            @Override
            protected void onSuccess(NearDriverResult result, Response res) {
                // A null result is handled like a nonzero code: the indicator stops and nothing is
                // drawn.
                if (result!=null&&result.code == 0){
                    view.stopRefresh();
                    List<DriverResult> drivers=result.data;
                    // showDrivers is skipped for a null or empty list, so the view is not told
                    // about a reply with zero drivers.
                    if (drivers!=null&&!drivers.isEmpty()) {//添加点
                        view.showDrivers(drivers);
                    }
                }else{
                    view.stopRefresh();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.stopRefresh();
                // The indicator is stopped first, then the exception goes to HttpExcept, built
                // with the presenter's context.
                new HttpExcept(mContext).handleException(e);
            }
        });
    }

}
