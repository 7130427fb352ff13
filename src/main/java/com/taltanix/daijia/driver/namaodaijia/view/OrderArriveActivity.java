/*
 * Runs the driver's in-trip screen for one order: a Baidu map centred on the driver, plus the
 * mileage and fare read from the stored order. onStart launches CalculaterService with the order
 * ID. A receiver registered in onCreate recentres the map on each location broadcast and reloads
 * the order's figures. The priceUpdate flag, set once the order has been read, gates the settle
 * button. Settling or starting a mid-trip wait stops the service, writes a new subStatus and
 * timestamp to the order, passes orderID to the next activity and finishes; mApp, orderID and
 * orderInfo are inherited fields.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.DrivingRouteOverlay;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.service.CalculaterService;
import com.taltanix.daijia.driver.namaodaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class OrderArriveActivity extends OrderBaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    private TextView distanceTextView;

    private TextView moneyTextView;

    private AutoCompleteTextView searEdt;

    private ArrayAdapter<String> sugAdapter;//设置适配器

    private MapView mapView;

    private LocationReceiver receiver;

    private BaiduMap baiduMap;

    private RoutePlanSearch routePlanSearch;

    /**
     * Stays false until onStart or the receiver finds the order. While false, the settle dialog's
     * confirm button only shows a "calculating fee" toast.
     */
    private boolean priceUpdate = false;

    /**
     * Kept as a field so the anonymous button listeners created in onClick can dismiss the same
     * dialog.
     */
    private AlertDialog dialogS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_arrive_activity);
        mApp = DriverApp.getInstance();
        mApp.setOrderExecute(true);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.arrive_bottom_btn).setOnClickListener(this);
        findViewById(R.id.wait_bottom_btn).setOnClickListener(this);
        findViewById(R.id.goto_search_btn).setOnClickListener(this);
        findViewById(R.id.loctbtn).setOnClickListener(this);
        distanceTextView = (TextView) findViewById(R.id.arrive_kilo);
        moneyTextView = (TextView) findViewById(R.id.arrive_money);
        searEdt = (AutoCompleteTextView) findViewById(R.id.goto_edt);
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        searEdt.setAdapter(sugAdapter);

        mapView = (MapView) findViewById(R.id.goto_bmapView);
        baiduMap = mapView.getMap();

        routePlanSearch = RoutePlanSearch.newInstance();
        // Driving results arrive asynchronously in onGetDrivingRouteResult below.
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        Location location = mApp.getLastKnownLocation();

        // Without a cached fix the map keeps its default position until the first location
        // broadcast arrives.
        if (location != null) {
            MyLocationData loc = Utils.converLocationToLocationData(location);
            baiduMap.setMyLocationData(loc);
            baiduMap.setMyLocationEnabled(true);
            LatLng latLng = Utils.convertLocationToGeoPoint(location);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

        receiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION");
        // Registered once here and unregistered in onDestroy, so broadcasts are also handled while
        // the activity is paused or stopped.
        registerReceiver(receiver, intentFilter);
    }


    /**
     * Repeats the map-centring step from onCreate on demand; it is a no-op when no fix has been
     * cached yet.
     */
    public void requestLocClick() {
        //设置在最新的位置上
        Location location = mApp.getLastKnownLocation();
        if (location != null) {
            MyLocationData loc = Utils.converLocationToLocationData(location);
            baiduMap.setMyLocationData(loc);
            baiduMap.setMyLocationEnabled(true);
            LatLng latLng = Utils.convertLocationToGeoPoint(location);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //启动计价服务
        Intent intent = new Intent(OrderArriveActivity.this, CalculaterService.class);
        // Setting the package limits the intent to this app's own CalculaterService.
        intent.setPackage(getPackageName());
        intent.putExtra("orderID", orderID);
        // Runs on every onStart; if the service is already running, Android simply delivers this
        // intent to it again.
        startService(intent);

        //获取订单展示当前费用
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo != null) {
            priceUpdate = true;
            distanceTextView.setText(NumberUtils.formatToOne(orderInfo.mileage) + "公里");
            // The cast truncates instead of rounding, e.g. a shouldCash of 35.8 displays as "35元".
            moneyTextView.setText((long) orderInfo.shouldCash + "元");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // The Baidu MapView must receive the host activity's pause, resume and destroy calls,
        // which are forwarded here and below.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Plans a driving route from the last cached fix to the given point. It does nothing when no
     * fix exists, and the result comes back through onGetDrivingRouteResult.
     */
    public void startCalcRoute(int lat, int lng) {
        Location location = mApp.getLastKnownLocation();
        if (location != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lng));
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
            drivingRoutePlanOption.from(stNode);
            drivingRoutePlanOption.to(enNode);
            routePlanSearch.drivingSearch(drivingRoutePlanOption);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrive_bottom_btn://结算，

                final LayoutInflater inflater = getLayoutInflater();
                // Settling is confirmed through a custom dialog whose content view replaces the
                // default AlertDialog layout once it is shown.
                dialogS = new AlertDialog.Builder(OrderArriveActivity.this).create();
                dialogS.setView(inflater.inflate(R.layout.change_state_dialog, null));
                dialogS.show();
                dialogS.getWindow().setContentView(inflater.inflate(R.layout.change_state_dialog, null));
                TextView txt = (TextView) dialogS.getWindow().findViewById(R.id.change_state_tx);
                txt.setText("确定前往结算中心？");

                dialogS.getWindow().findViewById(R.id.change_state_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogS.dismiss();
                    }
                });

                dialogS.getWindow().findViewById(R.id.change_state_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settling proceeds only after the order has been loaded at least once,
                        // which also means the lookup below found it before.
                        if (priceUpdate) {
                            dialogS.dismiss();
                            //停止计价服务
                            Intent intent = new Intent(OrderArriveActivity.this, CalculaterService.class);
                            intent.setPackage(getPackageName());
                            // Stops the fare service before the order is marked subStatus 4 and
                            // its finishTime is persisted through subAndFinishTime.
                            stopService(intent);

                            orderInfo = OrderInfo.findByID(orderID);
                            orderInfo.subStatus = 4;
                            orderInfo.finishTime = System.currentTimeMillis();
                            orderInfo.subAndFinishTime();
                            Intent localIntent = new Intent(OrderArriveActivity.this, OrderSettleActivity.class);
                            localIntent.putExtra("orderID", orderID);
                            startActivity(localIntent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // settle screen does not return to the running trip.
                            finish();
                        } else {
                            ToastUtil.showMessage(OrderArriveActivity.this, "正在计算费用，请稍后...");
                        }
                    }
                });

                break;
            case R.id.wait_bottom_btn:
                orderInfo = OrderInfo.findByID(orderID);
                // A missing order closes the screen without stopping the service or starting
                // another screen.
                if (orderInfo == null) {
                    ToastUtil.showMessage(this, "订单不存在");
                    finish();
                    break;
                }

                //停止计价服务
                Intent intent2 = new Intent(OrderArriveActivity.this, CalculaterService.class);
                intent2.setPackage(getPackageName());
                stopService(intent2);

                // Saves the tap time and subStatus 5 together through midtimerTapTimeAndSub before
                // handing the same orderID to MiddleWaitActivity.
                orderInfo.midtimerTapTime = System.currentTimeMillis();
                orderInfo.subStatus = 5;
                orderInfo.midtimerTapTimeAndSub();
                Intent intent1 = new Intent(OrderArriveActivity.this, MiddleWaitActivity.class);
                intent1.putExtra("orderID", orderID);
                startActivity(intent1);
                finish();
                break;
            case R.id.loctbtn:
                requestLocClick();
                break;
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any error code, including an ambiguous address, ends here with a "no result" toast, so
        // the block below runs only on NO_ERROR.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showMessage(this, "抱歉，未找到结果");
            return;
        }
        if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first proposed route line is drawn.
            DrivingRouteLine routeLine = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
            // The overlay is also registered as the map's marker click listener, so taps on its
            // markers reach it.
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(routeLine);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /**
     * Draws a driving route with this app's own start and end icons instead of the overlay
     * defaults.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // instanceof is false for a missing extra as well as for a wrong type, so both are
            // ignored before the cast.
            if (!(intent.getParcelableExtra("params_location") instanceof Location)) return;
            Location location = (Location) intent.getParcelableExtra("params_location");
            if (location != null) {
                MyLocationData locData = Utils.converLocationToLocationData(location);
                baiduMap.setMyLocationData(locData);
                LatLng latLng = Utils.convertLocationToGeoPoint(location);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(mapStatusUpdate);

                // Each location broadcast also reloads the stored order. A found order enables
                // settling and updates the figures; a missing one closes the screen.
                orderInfo = OrderInfo.findByID(orderID);
                if (orderInfo != null) {
                    priceUpdate = true;
                    distanceTextView.setText(NumberUtils.formatToOne(orderInfo.mileage) + "公里");
                    moneyTextView.setText((long) orderInfo.shouldCash + "元");
                } else {
                    ToastUtil.showMessage(OrderArriveActivity.this, "订单不存在");
                    finish();
                }
            }
        }
    }
}
