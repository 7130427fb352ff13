/*
 * Runs the screen for an order in progress: a map centred on the driver, the live mileage and fare
 * read from the stored order, and buttons to pause for a wait or to go to settlement. Each onStart
 * starts CalculaterService with the order ID. The service is stopped before the screen leaves for
 * either the wait or the settlement screen. A LocationReceiver listening to the app's location
 * broadcast re-centres the map and re-reads the order to refresh the figures. The priceUpdate flag
 * becomes true once those figures have been shown, and it gates the settle confirmation.
 * Driving-route results from RoutePlanSearch are drawn with a subclassed overlay.
 */
package com.taltanix.daijia.driver.emdaijia.view;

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
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.overlayutil.DrivingRouteOverlay;
import com.taltanix.daijia.driver.emdaijia.service.CalculaterService;
import com.taltanix.daijia.driver.emdaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class OrderArriveActivity extends OrderBaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener
{
    private TextView distanceTextView;
    private TextView moneyTextView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private RoutePlanSearch routePlanSearch;
    private AutoCompleteTextView searEdt;
    private ArrayAdapter<String> sugAdapter;
    private AlertDialog dialogS;
    /**
     * Becomes true the first time the stored order's mileage and fare have been displayed, either
     * in onStart or from a location broadcast. It never goes back to false, and until it is true
     * the settle button only shows a "please wait" toast.
     */
    private boolean priceUpdate = false;
    /**
     * This field hides the base class's receiver field of the same name, so both receivers stay
     * registered and each class's onDestroy unregisters its own.
     */
    private LocationReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate reads orderID and orderInfo from the intent and may already call
        // finish() when the order is missing. The rest of this method still runs in that case.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_arrive_activity);
        mApp = DriverApp.getInstance();
        // This runs after the base onCreate, so it replaces the flag value set there, including
        // the false the base sets when the order is not found.
        mApp.setOrderExecute(true);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //绑定按钮事件
        findViewById(R.id.arrive_bottom_btn).setOnClickListener(this);
        findViewById(R.id.wait_bottom_btn).setOnClickListener(this);
        findViewById(R.id.goto_search_btn).setOnClickListener(this);
        findViewById(R.id.loctbtn).setOnClickListener(this);

        distanceTextView = (TextView) findViewById(R.id.arrive_kilo);
        moneyTextView = (TextView) findViewById(R.id.arrive_money);
        searEdt = (AutoCompleteTextView) findViewById(R.id.goto_edt);
        sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        /**
         * 文本框和adapter绑定
         */
        searEdt.setAdapter(sugAdapter);

        mapView = (MapView) findViewById(R.id.goto_bmapView);
        baiduMap = mapView.getMap();
        //初始化路径搜索服务
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        // Centres the map on the cached fix if one exists. Otherwise the map keeps its default
        // view until the first location broadcast arrives.
        Location lastLoc = mApp.getLastKnownLocation();
        if (lastLoc != null)
        {
            MyLocationData myLocData = Utils.converLocationToLocationData(lastLoc);
            baiduMap.setMyLocationData(myLocData);
            baiduMap.setMyLocationEnabled(true);
            LatLng geoPoint = Utils.convertLocationToGeoPoint(lastLoc);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(geoPoint);
            baiduMap.animateMapStatus(update);
        }

        //创建位置信息的接收器
        receiver = new LocationReceiver();
        // The action string must match exactly what the location broadcaster sends, or
        // LocationReceiver never fires.
        IntentFilter filter = new IntentFilter("com.taltanix.daijia.driver.emdaijia.location.ON_GET_LOCATION");
        registerReceiver(receiver, filter);
    }

    /**
     * Re-centres the map on the cached last location for the locate button, repeating the onCreate
     * step. When no fix is cached it does nothing.
     */
    public void requestLocClick()
    {
        Location location = mApp.getLastKnownLocation();
        if (location != null)
        {
            MyLocationData locData = Utils.converLocationToLocationData(location);
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationEnabled(true);
            LatLng geoPoint = Utils.convertLocationToGeoPoint(location);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(geoPoint);
            baiduMap.animateMapStatus(update);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        //开启计价服务
        Intent intent = new Intent(this, CalculaterService.class);
        intent.setPackage(getPackageName());
        intent.putExtra("orderID", orderID);
        startService(intent);
        // The order is re-read so that the figures shown after a restart reflect what is stored,
        // not the copy loaded in onCreate.
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo != null)
        {
            priceUpdate = true;
            distanceTextView.setText(NumberUtils.formatToOne(orderInfo.mileage) + "公里");
            // The fare is cast to long, which drops the fraction, so a shouldCash of 35.8 is shown
            // as "35元".
            moneyTextView.setText((long) orderInfo.shouldCash + "元");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onPause()
    {
        // MapView must be told about each lifecycle step, so pause, resume and destroy are
        // forwarded before the activity's own handling.
        mapView.onPause();
        super.onPause();
        // Page timing is reported under the label "SplashScreen". It starts in onResume and ends
        // here.
        MobclickAgent.onPageEnd("SplashScreen"); //手动统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy()
    {
        mapView.onDestroy();
        // Unregisters only the LocationReceiver held in this class's field; super.onDestroy
        // unregisters the order receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Builds a driving route request from the cached last location to the given point and does
     * nothing when no fix is cached. The search is asynchronous, and its result arrives in
     * onGetDrivingRouteResult.
     */
    public void startCalcRoute(int lat, int lon)
    {
        Location from = mApp.getLastKnownLocation();
        if (from != null)
        {
            PlanNode startNode = PlanNode.withLocation(new LatLng(from.getLatitude(), from.getLongitude()));
            PlanNode endNode = PlanNode.withLocation(new LatLng(lat, lon));
            DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
            routePlanOption.from(startNode);
            routePlanOption.to(endNode);
            routePlanSearch.drivingSearch(routePlanOption);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.wait_bottom_btn:
                // The order is reloaded because the in-memory copy may be stale. A missing order
                // closes the screen without changing any state.
                orderInfo = OrderInfo.findByID(orderID);
                if (orderInfo == null)
                {
                    ToastUtil.showMessage(this, "订单不存在");
                    finish();
                    break;
                }
                //停止计价服务
                Intent stopIntent = new Intent(this, CalculaterService.class);
                stopIntent.setPackage(getPackageName());
                stopService(stopIntent);
                orderInfo.midtimerTapTime = System.currentTimeMillis();
                // Saves sub-status 5 with the moment the wait began. The next screen receives only
                // the order ID and reads these values back from storage.
                orderInfo.subStatus = 5;
                orderInfo.update();
                Intent intent = new Intent(this, MiddleWaitActivity.class);
                intent.putExtra("orderID", orderID);
                startActivity(intent);
                // The screen finishes so that Back does not return to this step of the order.
                finish();
                break;
            case R.id.arrive_bottom_btn:
                LayoutInflater inflaterS = getLayoutInflater();
                dialogS = new AlertDialog.Builder(this).create();
                // The layout is set as the view before show() and then set again as the window
                // content after it. The buttons below are looked up on the window, so the
                // listeners attach to the layout that is actually displayed.
                dialogS.setView(inflaterS.inflate(R.layout.change_state_dialog, null));
                dialogS.show();
                dialogS.getWindow().setContentView(inflaterS.inflate(R.layout.change_state_dialog, null));
                TextView Tx = (TextView) dialogS.getWindow().findViewById(R.id.change_state_tx);
                Tx.setText("确定前往结算中心？");
                dialogS.getWindow().findViewById(R.id.change_state_cancel).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialogS.dismiss();
                    }
                });
                dialogS.getWindow().findViewById(R.id.change_state_btn).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Confirmation is accepted only after the fare has been displayed at least
                        // once. Otherwise the dialog stays open and a toast asks the driver to
                        // wait.
                        if (priceUpdate)
                        {
                            dialogS.dismiss();
                            //停止计价服务
                            Intent stopIntent = new Intent(OrderArriveActivity.this, CalculaterService.class);
                            stopIntent.setPackage(getPackageName());
                            stopService(stopIntent);
                            // Re-reads the stored order before stamping sub-status 4 and the
                            // finish time, then stops pricing and hands the ID to the settlement
                            // screen.
                            orderInfo = OrderInfo.findByID(orderID);
                            orderInfo.subStatus = 4;
                            orderInfo.finishTime = System.currentTimeMillis();
                            orderInfo.update();
                            Intent intent = new Intent(OrderArriveActivity.this, OrderSettleActivity.class);
                            intent.putExtra("orderID", orderID);
                            startActivity(intent);
                            finish();
                        } else
                        {
                            ToastUtil.showMessage(OrderArriveActivity.this, "正在计算费用，请稍后...");
                        }
                    }
                });
                break;
            case R.id.loctbtn:
                requestLocClick();
                break;
            default:
                break;
        }
    }

    //以下都是路线搜索的回调函数
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult)
    {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult)
    {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result)
    {
        // Any error, or a null result, shows the "no result found" toast and leaves the map
        // unchanged.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            if (result.error == SearchResult.ERRORNO.NO_ERROR)
            {
                // Only the first returned route line is drawn, and the map is then zoomed so the
                // whole route fits on screen.
                DrivingRouteLine routeLine = result.getRouteLines().get(0);
                //创建一个默认的路线覆盖物
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
                // Marker taps on the map are routed to the overlay that has just been created.
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(routeLine);
                overlay.addToMap();
                overlay.zoomToSpan();
            }

        } else
        {

            ToastUtil.showMessage(this, "抱歉，未找到结果");
        }
    }

    /**
     * 通过继承的方式来绘制路径信息
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay
    {
        public MyDrivingRouteOverlay(BaiduMap baiduMap)
        {
            super(baiduMap);
        }

        /**
         * Replaces the overlay's default start and end icons with the app's own drawables.
         */
        @Override
        public BitmapDescriptor getStartMarker()
        {
            //开始的绘制图片
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker()
        {
            //结束的绘制图片
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }

    }

    /**
     * 获取位置信息的一个广播接收器
     */
    class LocationReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reads the fix from the "params_location" extra. A broadcast without it is ignored
            // entirely, including the order refresh.
            Location myLocation = intent.getParcelableExtra("params_location");
            if (myLocation != null)
            {
                MyLocationData myLocData = Utils.converLocationToLocationData(myLocation);
                baiduMap.setMyLocationData(myLocData);
                LatLng geop = Utils.convertLocationToGeoPoint(myLocation);
                //百度标准库自带的地图定位
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(geop);
                baiduMap.animateMapStatus(update);
                // Each fix also refreshes the mileage and fare from storage, so the displayed
                // figures update at the rate location broadcasts arrive.
                orderInfo = OrderInfo.findByID(orderID);
                if (orderInfo != null)
                {
                    priceUpdate = true;
                    distanceTextView.setText(NumberUtils.formatToOne(orderInfo.mileage) + "公里");
                    moneyTextView.setText((long) orderInfo.shouldCash + "元");
                } else
                {
                    ToastUtil.showMessage(OrderArriveActivity.this, "订单不存在");
                    // If the order has disappeared from storage, the screen shows a toast and
                    // closes on the next fix.
                    finish();
                }
            }

        }
    }

}
