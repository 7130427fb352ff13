/*
 * Shows drivers near the user either on a map or in a pull-to-refresh list, with two tab buttons
 * switching between the two panels. A NearDriverPresenter, built in onActivityCreated, receives
 * clicks and list refresh events and talks back through the INearDriverView methods. The data
 * callbacks showDrivers, showMyLoc and stopRefresh do not touch views themselves. They post
 * messages coded 1, 2 and 3 to MyHandler, which applies them on the thread that created it. The
 * last location is kept in a field so that a later driver update can frame the map around both the
 * drivers and the user.
 */
package com.taltanix.daijia.driver.namaodaijia.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.NearDriverAdapter;
import com.taltanix.daijia.driver.namaodaijia.marker.DriverOverlay;
import com.taltanix.daijia.driver.namaodaijia.model.DriverResult;
import com.taltanix.daijia.driver.namaodaijia.presenters.INearDriverView;
import com.taltanix.daijia.driver.namaodaijia.presenters.NearDriverPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class NearDriver extends Fragment implements View.OnClickListener, INearDriverView {
    /**
     * Created in onActivityCreated. initView hands it to the list as its refresh listener, so
     * initView must run after the presenter exists.
     */
    private NearDriverPresenter presenter;

    private LinearLayout list;
    private FrameLayout map;
    private Button near_driver_list;
    private Button near_driver_map;

    // Map
    private MapView mapView;
    /**
     * Draws the driver markers on the map, and receives the drivers in the reverse of the list
     * order.
     */
    private DriverOverlay driverOverlay;
    private Button locBtn;

    // List
    private XListView driverList;
    private NearDriverAdapter adapter;

    /**
     * showDrivers, showMyLoc and stopRefresh post through it, so calling them before
     * onActivityCreated fails on a null handler.
     */
    private MyHandler handler;

    private View view;
    /**
     * Holds the last fix given to showMyLoc. It stays null until then, and while it is null,
     * driver updates do not reframe the map.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept because initView looks up every widget through it later.
        view = inflater.inflate(R.layout.near_driver_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is built before the presenter, so callbacks the presenter makes from its
        // constructor onward can already post messages.
        handler = new MyHandler(this);
        presenter = new NearDriverPresenter(this, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is assigned in initView, so initView must have been called before the first
        // resume.
        mapView.onResume();
        MobclickAgent.onPageStart("NearDriver");
        presenter.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        MobclickAgent.onPageEnd("NearDriver");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // Clearing the field makes a late location message (code 2) see null and skip the map.
        // removeCallbacksAndMessages(null) then drops every pending message.
        mapView = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every click is handed to the presenter, which decides what to change; unknown ids are
        // ignored.
        switch (view.getId()) {
            case R.id.near_driver_map:
                presenter.showMap();
                break;
            case R.id.near_driver_list:
                presenter.showList();
                break;
            case R.id.location:
                presenter.locationMe();
                break;
            case R.id.plus:
                presenter.mapZoomIn();
                break;
            case R.id.prep:
                presenter.mapZoomOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        map = (FrameLayout) view.findViewById(R.id.driver_map_detail);
        list = (LinearLayout) view.findViewById(R.id.driver_list_detail);
        
    	// Map
    	mapView = (MapView) view.findViewById(R.id.driver_map);
    	// The MapView's built-in ZoomControls child is found by scanning its direct children, then
    	// hidden. The layout's plus and prep buttons take its place through mapZoomIn and
    	// mapZoomOut.
    	int childCount = mapView.getChildCount();
    	ZoomControls zoom = null;
    	for(int i = 0; i < childCount; i++) {
    		View child = mapView.getChildAt(i);
    		if (child instanceof ZoomControls) {
    			zoom = (ZoomControls) child;
    			break;
    		}
    	}
    	zoom.setVisibility(View.GONE);
    	view.findViewById(R.id.plus).setOnClickListener(this);
    	view.findViewById(R.id.prep).setOnClickListener(this);
    	// Turns on the my-location layer, which message code 2 feeds through setMyLocationData.
    	mapView.getMap().setMyLocationEnabled(true);
    	mapView.getMap().setBuildingsEnabled(true);
    	mapView.getMap().setBuildingsEnabled(true);
        driverOverlay = new DriverOverlay(mapView.getContext(), mapView.getMap());

    	// List
    	driverList = (XListView) view.findViewById(R.id.driver_list);
    	// Only pull-to-refresh is offered; pull-up loading of further pages is switched off.
    	driverList.setPullLoadEnable(false);
    	adapter = new NearDriverAdapter(getActivity());
    	driverList.setAdapter(adapter);
        driverList.setXListViewListener(presenter);
        
        locBtn = (Button) view.findViewById(R.id.location);
        locBtn.setFocusable(false);
        locBtn.setOnClickListener(this);
        
        near_driver_list = (Button) view.findViewById(R.id.near_driver_list);
        near_driver_list.setOnClickListener(this);
        near_driver_map = (Button) view.findViewById(R.id.near_driver_map);
        near_driver_map.setOnClickListener(this);
    }
    
    @Override
    public void showMap() {
        // Setting a background to 0 clears the other tab's checked drawable, so only one tab shows
        // as selected.
        near_driver_map.setBackgroundResource(R.drawable.near_driver_left_checked);
        near_driver_list.setBackgroundResource(0);
        map.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }
    
    @Override
    public void showList() {
        near_driver_list.setBackgroundResource(R.drawable.near_driver_right_checked);
        near_driver_map.setBackgroundResource(0);
        map.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMyLoc(Location location) {
        // The field is set before posting, so a driver update handled in between already uses this
        // fix for framing.
        this.location = location;
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = location;
        message.sendToTarget();
    }

    @Override
    public void showDrivers(List<DriverResult> drivers) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = drivers;
        message.sendToTarget();
    }

    @Override
    public void stopRefresh() {
        Message message = handler.obtainMessage();
        message.what = 3;
        message.sendToTarget();
    }

    @Override
    public void mapZoomIn() {
        // Steps one zoom level in, capped at the map's maximum. For example, at zoom 18.5 with a
        // maximum of 19, the target of 19.5 becomes 19.
        float zoomMaxLevel = mapView.getMap().getMaxZoomLevel();
        float zoomLevel = mapView.getMap().getMapStatus().zoom + 1;
        if (zoomLevel > zoomMaxLevel) {
            zoomLevel = zoomMaxLevel;
        }

        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mapView.getMap().animateMapStatus(u);
    }

    @Override
    public void mapZoomOut() {
        // Steps one zoom level out, floored at the map's minimum. For example, at zoom 3.5 with a
        // minimum of 3, the target of 2.5 becomes 3.
        float zoomMinLevel = mapView.getMap().getMinZoomLevel();
        float zoomLevel = mapView.getMap().getMapStatus().zoom - 1;
        if (zoomLevel < zoomMinLevel) {
            zoomLevel = zoomMinLevel;
        }

        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mapView.getMap().animateMapStatus(u);
    }
    
    /**
     * Applies posted view updates. It holds the fragment only through a WeakReference, so queued
     * messages do not keep a discarded fragment reachable.
     */
    static class MyHandler extends Handler {

        private WeakReference<NearDriver> mOuter;

        public MyHandler(NearDriver activity) {
            this.mOuter = new WeakReference<NearDriver>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NearDriver outer = mOuter.get();
            // If the fragment has already been collected, the message is dropped.
            if (outer != null) {
                switch (msg.what) {
                    case 1:
                        // Any exception in the list, overlay or map update is logged rather than
                        // thrown on the handler's thread, and the rest of this update is skipped.
                        try {
                        	List<DriverResult> drivers = (List<DriverResult>) msg.obj;
                        	// Both pull indicators are stopped, and the refresh label is stamped
                        	// with the current time in yyyy-MM-dd HH:mm form.
                        	outer.driverList.stopRefresh();
                        	outer.driverList.stopLoadMore();
                        	String date = TimeUtil.getTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
                        	outer.driverList.setRefreshTime(date);
                        	
                        	outer.adapter.setDrivers(drivers);
                        	outer.adapter.notifyDataSetChanged();
                        	
                        	// Collections.reverse reorders this same list object in place before
                        	// it is passed to the overlay.
                        	Collections.reverse(drivers);
                        	outer.driverOverlay.setDrivers(drivers);
                        	outer.driverOverlay.addToMap();

                        	// Reframing needs the user's position; without a fix from showMyLoc,
                        	// the map keeps its current view.
                        	if (outer.location != null) {
                                LatLng latLng = Utils.convertLocationToGeoPoint(outer.location);
                                LatLngBounds bounds = DriverOverlay.getBounds(drivers, latLng);
                                // setMapStatus jumps to the computed bounds without animating.
                                outer.mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                            }
						} catch (Exception e) {
							Log.w(NearDriver.class.getName(), e);
						}

                        break;
                    case 2: {
                        // Centres the map on the new fix with an animation and moves the
                        // my-location marker. This is skipped once onDestroy has cleared mapView.
                        Location location = (Location) msg.obj;

                        LatLng latLng = Utils.convertLocationToGeoPoint(location);
                        if (outer.mapView != null) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                            outer.mapView.getMap().animateMapStatus(u);

                            MyLocationData locData = Utils.converLocationToLocationData(location);
                            outer.mapView.getMap().setMyLocationData(locData);
                        }

                        break;
                    }
                    case 3:
                    	// Ends both pull indicators without changing any list, overlay or map
                    	// data.
                    	outer.driverList.stopRefresh();
                    	outer.driverList.stopLoadMore();
                    	break;
                    default:
                        break;
                }
            }
        }

    }
}
