/*
 * Guides the driver to the customer's pickup point for an order. It fills in the customer's name
 * and pickup address, centres a Baidu map on the driver's last known position, and asks for a
 * driving route from there to the customer's coordinates. The first returned route is drawn with
 * custom start and end markers. A broadcast receiver keeps the map's location dot and centre
 * following location broadcasts for as long as the activity exists. orderInfo and orderID come
 * from OrderBaseActivity; orderInfo is reloaded on every pause and resume, and the screen closes
 * once the order no longer exists.
 */
package com.taltanix.daijia.driver.emdaijia.view;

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
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.AppManager;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;
import com.taltanix.daijia.driver.emdaijia.overlayutil.DrivingRouteOverlay;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class OrderStartActivity extends OrderBaseActivity implements View.OnClickListener,
        OnGetGeoCoderResultListener,
        OnGetRoutePlanResultListener {

   
    private MapView mapView;
    private BaiduMap baiduMap = null;
    
    /**
     * Reverse-geocode requests made in requestLocClick report back to this activity's listener
     * methods, because the listener is set to this in onCreate.
     */
    private GeoCoder geoCoder = null; // 查询地址
    
    /**
     * Route requests are asynchronous; the answer arrives later in onGetDrivingRouteResult.
     */
    private RoutePlanSearch routePlanSearch = null; // 计算路径

    /**
     * Registered in onCreate and unregistered only in onDestroy, so it keeps receiving while the
     * activity is paused.
     */
    private LocationReceiver receiver;
    
    /**
     * For each location broadcast, moves the map's location marker and camera to that position.
     */
    class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without this extra yields null and is ignored.
			Location location = intent.getParcelableExtra("params_location");
			if (location != null) {
				MyLocationData locData = Utils.converLocationToLocationData(location);
				// This data is drawn on the map's location layer, which this code switches on only
				// in requestLocClick.
				baiduMap.setMyLocationData(locData);
				LatLng point = Utils.convertLocationToGeoPoint(location);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
		}
    }
    
    
    
    private Button cancleOrderButton; // 取消订单
    
    private TextView customerTextView;
    
    private TextView bookAddrTextView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_start_activity);

        findViewById(R.id.goto_bottom_btn).setOnClickListener(this);
        findViewById(R.id.loctbtn).setOnClickListener(this);
        findViewById(R.id.customer_phone_button).setOnClickListener(this);
        cancleOrderButton = (Button) findViewById(R.id.cancle_order_start); // 取消订单按钮
        cancleOrderButton.setOnClickListener(this);
        // 控制取消按钮的显示与隐藏
        SettingInfo settingInfo = SettingInfo.findOne();
        // The cancel button is made visible only when drivers are allowed to cancel; otherwise it
        // keeps the visibility set in the layout.
        if(settingInfo.allowDriverCancel){
        	cancleOrderButton.setVisibility(View.VISIBLE);
        }
        customerTextView = (TextView) findViewById(R.id.customer_name); // 顾客姓名
        bookAddrTextView = (TextView) findViewById(R.id.customer_address_detail); // 订单 位置
        
        
        mapView = (MapView) findViewById(R.id.goto_bmapView);
        
        baiduMap = mapView.getMap();
        baiduMap.setBuildingsEnabled(true);
        
        geoCoder = GeoCoder.newInstance();
        // Both search objects report to this activity, so their results arrive in the onGet...
        // callbacks below.
        geoCoder.setOnGetGeoCodeResultListener(this);
        
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        
        receiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action string reach LocationReceiver.
        filter.addAction("com.taltanix.daijia.driver.emdaijia.location.ON_GET_LOCATION");
        registerReceiver(receiver, filter);
        
        // Posted to the main thread so it runs after onCreate has returned; it stops early if
        // orderInfo is still null at that point.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
            	if (orderInfo == null) {
            		return;
            	}
            	// 顾客姓名
            	if(TextUtils.isEmpty(orderInfo.clientName)){
            		customerTextView.setText("未知");
            	}else{
            		customerTextView.setText(orderInfo.clientName);
            	}
            	
            	// 乘客地址
            	if(!TextUtils.isEmpty(orderInfo.fromPlace)){
            		bookAddrTextView.setText(orderInfo.fromPlace);
            	}else{
            		bookAddrTextView.setText("未知");
            	}
            	
            	// 步骤 当前位置
            	Location location = mApp.getLastKnownLocation();
            	// Without a location fix the map is not moved, and startCalcRoute also skips the
            	// route request.
            	if(location != null){
            		LatLng point = Utils.convertLocationToGeoPoint(location);
            		
            		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    
            	}
            	
                // 步骤 乘客地址 
            	startCalcRoute(orderInfo.clientLatitude, orderInfo.clientLongitude);
              
            }     
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // activity 暂停时同时暂停地图控件
    	mapView.onPause();
        super.onPause();
        // If the order has been deleted while the screen was open, the activity closes instead of
        // acting on stale data.
        orderInfo = OrderInfo.findByID(orderID);
		if (orderInfo == null) {
			finish();
		}
        MobclickAgent.onPageEnd("SplashScreen");
    	MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        // activity 恢复时同时恢复地图控件
    	mapView.onResume();
    	
        super.onResume();
        orderInfo = OrderInfo.findByID(orderID);
		if (orderInfo == null) {
			finish();
		}
		MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
	public void onDestroy() {
        // activity 销毁时同时销毁地图控件
    	 mapView.onDestroy();
    	 
    	 unregisterReceiver(receiver);
         super.onDestroy();
	}

    @Override
    public void onClick(View v) {
    	// Any exception from a click, for example a null orderInfo, is sent to analytics instead
    	// of crashing the screen.
    	try {
	        switch (v.getId()) {
	            case R.id.goto_bottom_btn : { // 点击到达起点
	            	
	
	                // Arrival time is stored in epoch milliseconds.
	                orderInfo.arriveBookTime = System.currentTimeMillis();
	                
	                orderInfo.subStatus = 2;
	                // update() saves the arrival time and sub-status 2 before the wait screen is
	                // started with the same orderID.
	                orderInfo.update();
	                Intent waitIntent = new Intent(this, OrderWaitActivity.class);
	                waitIntent.putExtra("orderID", orderID);
	                startActivity(waitIntent);
	                finish();
	                // Closes both this screen and the accept screen, so Back from the wait screen
	                // cannot return to earlier steps.
	                AppManager.getAppManager().finishActivity(OrderAcceptActivity.class);
	                break;
	            }
	            case R.id.customer_phone_button:
	            	Utils.call(this, orderInfo.clientPhone);
	            	break;
	            case R.id.cancle_order_start: { // 点击取消订单
	            	
	    			// A fresh lookup, shadowing the field, so cancelling is offered only for an
	    			// order that still exists.
	    			OrderInfo orderInfo = OrderInfo.findByID(orderID);
	    			if(orderInfo==null){
	    				finish();
	    			}else{
	    				Intent cancleIntent = new Intent(this, OrderCancelActivity.class);
	    				// Tells the cancel screen which step it was opened from.
	    				cancleIntent.putExtra("orderCancel", "OrderStart");
	    				cancleIntent.putExtra("orderID", orderID);
	    				startActivity(cancleIntent);
	    			} 
	                break;
	            }
	            case R.id.loctbtn:{
	            	requestLocClick();
	            	break;
	            }
	            default :
	                break;
	        }
    	} catch (Exception e) {
    		MobclickAgent.reportError(this, e); 
    	}
    }
    
    
    /**
     * Recentres on the last known location, turns on the location layer and starts a reverse
     * geocode; it does nothing if there is no fix yet.
     */
    public void requestLocClick() {
    	Location location = mApp.getLastKnownLocation();
    	if(location != null){
    		LatLng point =  Utils.convertLocationToGeoPoint(location);
    		
    		ReverseGeoCodeOption geoCode = new ReverseGeoCodeOption();
    		geoCode.location(point);
            geoCoder.reverseGeoCode(geoCode);
            
            MyLocationData locData = Utils.converLocationToLocationData(location);
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationEnabled(true);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.animateMapStatus(mapStatusUpdate);
            
    	}
    	
    }
    

    /**
     * Starts a driving-route search from the last known location to the given point; no request is
     * made without a fix.
     */
    private void startCalcRoute(double latitude, double longitude){
    	Location location = mApp.getLastKnownLocation();
    	if(location != null){
    		
    		  PlanNode startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));  
    	      PlanNode endNode = PlanNode.withLocation(new LatLng(latitude, longitude));
    			
    	      DrivingRoutePlanOption drivingRouteOption = new DrivingRoutePlanOption();
    	      drivingRouteOption.from(startNode);
    	      drivingRouteOption.to(endNode);
    	      routePlanSearch.drivingSearch(drivingRouteOption);
            
    	}
    	
    }

    

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows a "no result found" toast and leaves the map
        // unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showMessage(this, "抱歉，未找到结果");
            return;
        }
        if (baiduMap == null) {
            return;
        }
        // Only the first route line is drawn, even when the search returns several.
        DrivingRouteLine drivingRouteLine =  result.getRouteLines().get(0);
        DrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(baiduMap);
        if(drivingRouteLine != null){
        	// Marker taps on the map are handled by this route overlay.
        	baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData(drivingRouteLine);
            drivingRouteOverlay.addToMap();
            // Zooms the map so that the whole route fits on screen.
            drivingRouteOverlay.zoomToSpan();
        }
	}
	
	/**
	 * Replaces the overlay's start and end icons with the app's own drawables.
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

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}
    
}
