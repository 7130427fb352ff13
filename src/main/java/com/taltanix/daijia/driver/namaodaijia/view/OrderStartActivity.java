/*
 * Guides the driver to the customer's pickup point for an order and hands off to the wait page on
 * arrival. onCreate wires the buttons, map, geocoder, route search and a location broadcast
 * receiver. It then posts a task that fills in the customer name and pickup address, pans the map
 * to the last known fix and asks for a driving route from that fix to the client's coordinates.
 * The route arrives asynchronously in onGetDrivingRouteResult, which draws it with
 * MyDrivingRouteOverlay. The order is reloaded on every resume and pause, and the page closes if
 * it no longer exists.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.common.DrivingRouteOverlay;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 前往页面，主要做前往用户下单地址，用户电话显示，订单联系电话，
 * 取消订单操作，到这儿按钮，到了这儿之后呢，因该进入去程等待页面，
 */
public class OrderStartActivity extends OrderBaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {
    private MapView mapView;
    /**
     * Taken from mapView in onCreate and shared by the posted loader, the location receiver and
     * the route callback.
     */
    private BaiduMap baiduMap = null;
    private GeoCoder geoCoder = null;
    private RoutePlanSearch routePlanSearch = null;
    private Button cancleOrderButton;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each registration is paired.
     */
    private LocationReceiver receiver;//GPS信号通过广播过来
    private TextView customerTextView;
    private TextView bookAddrTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_start_activity);
        findViewById(R.id.goto_bottom_btn).setOnClickListener(this);
        findViewById(R.id.loctbtn).setOnClickListener(this);
        findViewById(R.id.customer_phone_button).setOnClickListener(this);
        //取消的界面
        cancleOrderButton = (Button) findViewById(R.id.cancle_order_start);
        cancleOrderButton.setOnClickListener(this);
        SettingInfo settingInfo = SettingInfo.findOne();
        // The cancel button is only ever made visible here; when the setting is off, its
        // visibility is whatever the layout declares.
        if (settingInfo.allowDriverCancel) {
            cancleOrderButton.setVisibility(View.VISIBLE);
        }
        //客户姓名
        customerTextView = (TextView) findViewById(R.id.customer_name);
        //客户地址
        bookAddrTextView = (TextView) findViewById(R.id.customer_address_detail);
        //地图显示
        mapView = (MapView) findViewById(R.id.goto_bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setBuildingsEnabled(true);
        //建立地图解析
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        //建立路线规划
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        //接收定位广播
        receiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION");
        // Location updates arrive only while this page lives, because onDestroy unregisters the
        // same receiver instance.
        registerReceiver(receiver, filter);
        //加载订单信息
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (orderInfo == null) {
                    return;
                }
                // A null or empty name falls back to "未知" (unknown); the address below uses the
                // same fallback.
                if (TextUtils.isEmpty(orderInfo.clientName)) {
                    customerTextView.setText("未知");
                } else {
                    customerTextView.setText(orderInfo.clientName);
                }
                if (!TextUtils.isEmpty(orderInfo.fromPlace)) {
                    bookAddrTextView.setText(orderInfo.fromPlace);
                } else {
                    bookAddrTextView.setText("未知");
                }
                // Only pans when a fix exists; without one the map keeps its default position.
                Location location = mApp.getLastKnownLocation();
                if (location != null) {
                    LatLng latLng = Utils.convertLocationToGeoPoint(location);
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
                // Needs a last known fix to compute anything; with none, startCalcRoute returns
                // without a search and no route is drawn.
                startCalcRoute(orderInfo.clientLatitude,orderInfo.clientLongitude);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // The map view's pause is forwarded before the super call; onResume below forwards in the
        // mirror order.
        mapView.onPause();
        super.onPause();
        // Re-reads the order by ID so a deleted order closes the page even while it is being left.
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null) {
            finish();
        }
        //友盟统计
        MobclickAgent.onPageEnd("SplashScreen");
        // Paired with the page-start and resume calls in onResume so the analytics session
        // brackets the visible period.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null) {
            finish();
        }
        //友盟统计
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        // The receiver must be unregistered here, or the system would keep delivering to a
        // destroyed activity.
        mapView.onDestroy();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // This local shadows the field. Only the cancel case uses it with a fresh lookup; the
        // other cases use this.orderInfo.
        final OrderInfo orderInfo;
        // Any exception thrown by a button handler is reported to MobclickAgent instead of
        // propagating out of the click.
        try {
            switch (view.getId()) {
                //定位当前位置
                case R.id.loctbtn:
                    requestLocClick();
                    break;
                case R.id.cancle_order_start:
                    orderInfo = OrderInfo.findByID(orderID);
                    if (orderInfo == null) {
                        finish();
                    } else {
                        Intent cancleIntent = new Intent(this, OrderCancelActivity.class);
                        // The extras tell the cancel page which screen it came from ("OrderStart")
                        // and which order to cancel.
                        cancleIntent.putExtra("orderCancel", "OrderStart");
                        cancleIntent.putExtra("orderID", orderID);
                        startActivity(cancleIntent);
                    }
                    break;
                case R.id.customer_phone_button:
                    Utils.call(this, this.orderInfo.clientPhone);
                    break;
                //到达预约地点，进入等待页面
                case R.id.goto_bottom_btn:
                    // Marks arrival by stamping the current time and moving the sub-status to 2.
                    // Both values are then passed on through subAndArriveBookTime.
                    this.orderInfo.arriveBookTime = System.currentTimeMillis();
                    this.orderInfo.subStatus = 2;
                    this.orderInfo.subAndArriveBookTime();
                    Intent waitIntent = new Intent(this, OrderWaitActivity.class);
                    waitIntent.putExtra("orderID", orderID);
                    startActivity(waitIntent);
                    finish();
                    //销毁之前两页
                    AppManager.getAppManager().finishActivity(OrderAcceptActivity.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }
    }


    /**
     * 点击定位按键
     */
    public void requestLocClick() {
        // With a fix, starts a reverse geocode (its result callback is empty), shows and enables
        // the my-location marker and pans to it. With no fix, the click does nothing.
        Location location = mApp.getLastKnownLocation();
        if (location != null) {
            LatLng latLng = Utils.convertLocationToGeoPoint(location);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(latLng);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
            MyLocationData myLocationData = Utils.converLocationToLocationData(location);
            baiduMap.setMyLocationData(myLocationData);
            baiduMap.setMyLocationEnabled(true);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapStatusUpdate);

        }

    }
    /**
     * The start node is the driver's last known fix and the end node is the given point. The
     * result comes back through onGetDrivingRouteResult.
     */
    private void startCalcRoute(double latitude, double longitude) {
        Location location = mApp.getLastKnownLocation();
        if (location != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
            drivingRoutePlanOption.from(stNode);
            drivingRoutePlanOption.to(enNode);
            routePlanSearch.drivingSearch(drivingRoutePlanOption);

        }

    }

    /**
     * Each broadcast moves the my-location marker and re-centres the map, so the view follows the
     * driver continuously.
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts whose "params_location" extra is absent or not a Location are ignored.
            if (!(intent.getParcelableExtra("params_location") instanceof Location)) return;
            Location location = intent.getParcelableExtra("params_location");
            if (location != null) {
                MyLocationData locationData = Utils.converLocationToLocationData(location);
                baiduMap.setMyLocationData(locationData);
                LatLng latLng = Utils.convertLocationToGeoPoint(location);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Only a non-null result with NO_ERROR is drawn. A null result or any error code shows the
        // "no result found" toast.
        if (drivingRouteResult!=null&&drivingRouteResult.error==SearchResult.ERRORNO.NO_ERROR){
            SearchResult.ERRORNO err = drivingRouteResult.error;
            if(err == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                //起终点或途经点地址有岐义
                return;
            }
            if (err == SearchResult.ERRORNO.NO_ERROR) {
                if (baiduMap == null||drivingRouteResult==null) {
                    return;
                }
                // Only the first suggested route line is drawn.
                DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);

                MyDrivingRouteOverlay myDrivingRouteOverlay = new MyDrivingRouteOverlay(baiduMap);
                if (drivingRouteLine!=null) {
                    // The overlay also becomes the map's marker click listener. zoomToSpan then
                    // fits the camera to the whole route.
                    baiduMap.setOnMarkerClickListener(myDrivingRouteOverlay);
                    myDrivingRouteOverlay.setData(drivingRouteLine);
                    myDrivingRouteOverlay.addToMap();
                    myDrivingRouteOverlay.zoomToSpan();
                }
            }

        }else {
            ToastUtil.showMessage(this,"抱歉，未找到结果");
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }
    /**
     * Supplies the icon_st and icon_en drawables as the start and end markers of the drawn route.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_en);
        }
    }
}
