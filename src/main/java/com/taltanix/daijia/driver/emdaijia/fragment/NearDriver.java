/*
 * Shows nearby drivers either on a Baidu map with a marker overlay or in a pull-to-refresh list,
 * with a NearDriverPresenter behind both. initView, showMap, showList and the zoom methods are the
 * INearDriverView callbacks, so the view fields are usable only after initView has run. Results
 * arrive through showMyLoc, showDrivers and stopRefresh, which only post messages. MyHandler,
 * bound to the looper of the thread that built it in onActivityCreated, applies those messages
 * while holding the fragment weakly. The last location is kept so that each driver update can fit
 * the map to the drivers plus the own position. The MapView is forwarded the fragment's resume,
 * pause and destroy events.
 */
package com.taltanix.daijia.driver.emdaijia.fragment;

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
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.NearDriverAdapter;
import com.taltanix.daijia.driver.emdaijia.marker.DriverOverlay;
import com.taltanix.daijia.driver.emdaijia.model.DriverResult;
import com.taltanix.daijia.driver.emdaijia.presenters.INearDriverView;
import com.taltanix.daijia.driver.emdaijia.presenters.NearDriverPresenter;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class NearDriver extends Fragment implements View.OnClickListener, INearDriverView {
    private NearDriverPresenter presenter;
    private LinearLayout list;
    private FrameLayout map;
    private Button near_driver_map;
    private Button near_driver_list;
    /**
     * Interacts with the map service calls
     */
    private MapView mapView;

    /**
     * Custom marker overlay class reference.
     */
    private DriverOverlay driverOverlay;
    private NearDriverAdapter adapter;
    private XListView driverList;
    private MyHandler handler;

    /**
     * Last position passed to showMyLoc; while it is still null, driver updates skip the
     * fit-to-bounds step.
     */
    private Location location;
    private Button locBtn;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.near_driver_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before the presenter is built, because showMyLoc, showDrivers and
        // stopRefresh post through it.
        handler = new MyHandler(this);
        // Passes this fragment as the INearDriverView, so the presenter drives the view only
        // through the interface methods below.
        presenter = new NearDriverPresenter(this, getActivity());
    }

    // ============================Fragment生命周期 开始=======================================


    @Override
    public void onResume() {
        super.onResume();
        // mapView is assigned in initView, so initView must have run before the first resume; the
        // map gets resume before the presenter does.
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
        // mapView is set to null so that a late location message skips the map (case 2 checks for
        // it), and pending messages are removed so that none reach a destroyed view.
        mapView = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ============================Fragment生命周期 结束=======================================

    @Override
    public void onClick(View v) {
        // The map/list toggle, the locate button and the zoom buttons all go through the presenter
        // instead of acting on the views directly.
        switch (v.getId()) {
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
        }

    }

    @Override
    public void initView() {
        map = (FrameLayout) view.findViewById(R.id.driver_map_detail);
        list = (LinearLayout) view.findViewById(R.id.driver_list_detail);
        mapView = (MapView) view.findViewById(R.id.driver_map);

        // Finds the MapView's built-in ZoomControls child and hides it; the plus and prep buttons
        // take its place through mapZoomIn and mapZoomOut.
        int childCount = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        view.findViewById(R.id.plus).setOnClickListener(this);
        view.findViewById(R.id.prep).setOnClickListener(this);
        // Enables the my-location layer that case 2 of MyHandler feeds through setMyLocationData.
        mapView.getMap().setMyLocationEnabled(true);
        mapView.getMap().setBuildingsEnabled(true);
        mapView.getMap().setBuildingsEnabled(true);
        driverOverlay = new DriverOverlay(mapView.getContext(), mapView.getMap());

        driverList = (XListView) view.findViewById(R.id.driver_list);
        // Only pull-to-refresh is active, and its events go to the presenter as the XListView
        // listener.
        driverList.setPullLoadEnable(false);
        adapter = new NearDriverAdapter(getActivity());
        driverList.setAdapter(adapter);
        driverList.setXListViewListener(presenter);
        locBtn = (Button) view.findViewById(R.id.location);
        locBtn.setFocusable(false);
        locBtn.setOnClickListener(this);
        near_driver_list = (Button) view.findViewById(R.id.near_driver_list);
        near_driver_list.setOnClickListener(this);
        near_driver_map= (Button) view.findViewById(R.id.near_driver_map);
        near_driver_map.setOnClickListener(this);
    }


    @Override
    public void showMap() {
        // The chosen button gets the checked drawable, and the other has its background cleared
        // with resource id 0; showList mirrors this.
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
        // Stored right away, not on the handler, so a drivers message handled afterwards can
        // already read it for the bounds.
        this.location = location;
        // Views are not touched here; the message code tells MyHandler what to do: 1 for drivers,
        // 2 for location, 3 for ending the refresh.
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


    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; messages
     * that arrive after it has been collected are ignored.
     */
    static class MyHandler extends Handler {
        private WeakReference<NearDriver> mOuter;


        public MyHandler(NearDriver activity) {
            mOuter = new WeakReference<NearDriver>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final NearDriver outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    // Case 1 ends the refresh indicators, stamps the refresh time as yyyy-MM-dd
                    // HH:mm, and gives the drivers to the adapter. Any exception in this case is
                    // logged and ends the message.
                    case 1:
                        try {

                            List<DriverResult> drivers = (List<DriverResult>) msg.obj;
                            // List
                            outer.driverList.stopRefresh();
                            outer.driverList.stopLoadMore();
                            String date = TimeUtil.getTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
                            outer.driverList.setRefreshTime(date);
                            outer.adapter.setDrivers(drivers);
                            outer.adapter.notifyDataSetChanged();
                            // Map
                            Collections.reverse(drivers);
                            outer.driverOverlay.setDrivers(drivers);
                            outer.driverOverlay.addToMap();
                            // zoom
                            if (outer.location != null) {
                                LatLng latLng = Utils.convertLocationToGeoPoint(outer.location);
                                LatLngBounds bounds = DriverOverlay.getBounds(drivers, latLng);
                                outer.mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                            }
                        } catch (Exception e) {
                            Log.w(NearDriver.class.getName(), e);
                        }
                        break;
                    case 2:
                        // update myLoc
                        Location location = (Location) msg.obj;
                        LatLng latLng = Utils.convertLocationToGeoPoint(location);
                        if (outer.mapView != null) {
                            MapStatusUpdate u = MapStatusUpdateFactory
                                    .newLatLng(latLng);
                            outer.mapView.getMap().animateMapStatus(u);
                            MyLocationData locData = Utils.converLocationToLocationData(location);
                            outer.mapView.getMap().setMyLocationData(locData);
                        }
                        break;
                    case 3:
                        // Case 3 only stops the refresh and load-more indicators, without touching
                        // the list data or the map.
                        outer.driverList.stopRefresh();
                        outer.driverList.stopLoadMore();
                        break;

                }
            }
        }
    }

    @Override
    public void mapZoomIn() {
        float zoomMaxLevel = mapView.getMap().getMaxZoomLevel();
        // Adds one level to the current zoom and clamps it at the map's maximum; at zoom 18.5 with
        // a maximum of 19, the target becomes 19 rather than 19.5.
        float zoomLevel = mapView.getMap().getMapStatus().zoom + 1.0f;
        if (zoomLevel > zoomMaxLevel) {
            zoomLevel = zoomMaxLevel;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mapView.getMap().animateMapStatus(u);
    }

    @Override
    public void mapZoomOut() {
        float zoomMinLevel = mapView.getMap().getMinZoomLevel();
        // Subtracts one level and clamps at the minimum; at zoom 3.5 with a minimum of 3, the
        // target becomes 3 rather than 2.5.
        float zoomLevel = mapView.getMap().getMapStatus().zoom - 1.0f;
        if (zoomLevel < zoomMinLevel) {
            zoomLevel = zoomMinLevel;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mapView.getMap().animateMapStatus(u);
    }
}
