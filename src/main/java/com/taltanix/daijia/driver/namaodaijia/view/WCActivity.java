/*
 * Shows a map and a paged list of places found by a fixed keyword search against the Baidu Place
 * API, centred on the driver's last cached location. onCreate binds the views and calls
 * onInitView, which sets up the map, pull-to-refresh, load-more on scroll and the list, then
 * starts the first request. loadDataFromBaidu runs the HTTP call on an OkHttp thread and passes
 * the parsed results, or a failure, to a main-thread handler. That handler appends to infos,
 * updates the adapter and redraws the markers. The page field is shared by the scroll listener,
 * the refresh listener, the request and the handler, which rolls it back when a request fails.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.PlaceAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.PlaceResult;
import com.taltanix.daijia.driver.namaodaijia.bean.WcInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WCActivity extends BaseActivity implements PlaceAdapter.NavLinsenter {

    @Bind(R.id.map_wc)
    MapView map_wc;
    @Bind(R.id.place_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.place_refreshLayout)
    SwipeRefreshLayout placeRefresh;
    /**
     * Holds the results of every page loaded so far. It is cleared only when a page-0 response
     * arrives, and each item's index is also used as its marker z-index.
     */
    private List<WcInfo> infos;
    private LinearLayoutManager linearLayoutManager;
    private PlaceAdapter adapter;
    private BaiduMap baiduMap;

    /**
     * Result count taken from the last parsed response. It is written on the OkHttp callback
     * thread and read by the scroll listener to decide whether another page exists.
     */
    private int total;
    /**
     * Zero-based page index, sent as page_num. It is incremented before a load-more request and
     * decremented by the handler when that request fails, so the next attempt asks for the same
     * page again.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_wc);
        setStateBar();
        ButterKnife.bind(this);
        onInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map_wc.onResume();
    }

    @Override
    protected void onPause() {
        map_wc.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // baiduMap comes from map_wc, so location display is switched off before map_wc.onDestroy
        // runs.
        baiduMap.setMyLocationEnabled(false);
        map_wc.onDestroy();
        super.onDestroy();
    }

    private void onInitView() {
        initMap();
        setRefreshLayout();
        initRecyclerView();
        loadDataFromBaidu();
        // SwipeRefreshLayout shows its spinner by itself only when the user pulls, so the first
        // load turns it on by hand. The scroll listener also treats the spinner as the "request in
        // flight" flag.
        placeRefresh.setRefreshing(true);
        infos = new ArrayList<>();
    }

    //初始化地图
    private void initMap() {
        baiduMap = map_wc.getMap();
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        map_wc.showZoomControls(false);
        MyLocationData.Builder locBuilder = new MyLocationData.Builder();
        // Uses the location cached on DriverApp rather than asking for a new fix. If nothing is
        // cached yet, no location data is set and the map is not moved.
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        if (lastLoc != null) {
            MyLocationData locData = locBuilder.direction(lastLoc.getDirection())
                    .accuracy(lastLoc.getRadius())
                    .latitude(lastLoc.getLatitude())
                    .longitude(lastLoc.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            // The camera moves to the driver only when the factory returns a non-null update.
            if (MapStatusUpdateFactory.newLatLng(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude())) != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude())));
            }
        }
    }

    //设置下拉刷新
    private void setRefreshLayout() {
        placeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 0, so the handler clears the list and all
                // overlays before adding the new results.
                page = 0;
                loadDataFromBaidu();
            }
        });
        // Sets the spinner's resting position to 24dp from the top, converted to pixels for the
        // current screen density.
        placeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads another page only when scrolling has stopped, more results remain, no
                    // request is running and the last row is visible. Example: with total 25 and
                    // page 1, (1+1)*10 = 20 < 25, so page 2 is requested. At page 2, 30 < 25 is
                    // false, so loading stops.
                    if ((page + 1) * 10 < total && !placeRefresh.isRefreshing()
                            && linearLayoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) { // 还有数据, 上拉加载更多
                        placeRefresh.setRefreshing(true);
                        page++;
                        loadDataFromBaidu();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    //初始化RecyclerView
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity implements PlaceAdapter.NavLinsenter and is passed in here, which is how
        // onNavClick and onItemClick can reach it from the adapter.
        adapter = new PlaceAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNavClick(WcInfo place) {
        SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
        // Navigation needs a start point, so without a cached location a message is shown instead
        // of the dialog.
        if (myLoc != null) {
            bundle.putDouble("myLat", myLoc.getLatitude());
            bundle.putDouble("myLng", myLoc.getLongitude());
            bundle.putDouble("endLat", place.location.lat);
            bundle.putDouble("endLng", place.location.lng);
            selectDaohangDialog.setToPlace(place.address);
            selectDaohangDialog.setContext(WCActivity.this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.no_position));
        }
    }

    @Override
    public void onItemClick(WcInfo place, int position) {
        // Centres the camera on the tapped place at zoom 18 and leaves the markers as they are.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(new LatLng(place.location.lat, place.location.lng))
                .zoom(18)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (mMapStatusUpdate != null) {
            baiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    //添加一个定位
    public void addOverlay(double lat, double lng, int zIndex) {
        // The z-index is the item's position in infos, so later items are drawn above earlier ones
        // where markers overlap.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.overly_icon);
        OverlayOptions op = new MarkerOptions().position(new LatLng(lat, lng)).icon(icon).zIndex(zIndex);
        baiduMap.addOverlay(op);
    }

    /**
     * Created during activity construction on the main thread, so it applies request results
     * there. Message 0 carries a List of WcInfo; message 1 means the request failed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    placeRefresh.setRefreshing(false);
                    List<WcInfo> lists = (List<WcInfo>) msg.obj;
                    // A page-0 result replaces everything: the list and all map overlays are
                    // cleared. Later pages are appended.
                    if (page == 0) {
                        infos.clear();
                        baiduMap.clear();
                    }
                    infos.addAll(lists);
                    adapter.setList(infos);
                    // addAllOverlay goes through the whole of infos and then fits the camera
                    // around the markers and the driver.
                    addAllOverlay();
                    break;
                case 1:
                    placeRefresh.setRefreshing(false);
                    // Reverses the scroll listener's increment so the same page is requested
                    // again. At page 0 there is nothing to reverse, so page never goes below zero.
                    if (page > 0) {
                        page--;
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; that method is not
            // overridden here.
            return false;
        }
    });


    public void loadDataFromBaidu() {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        // The key and package name are read from the manifest meta-data. If the lookup throws, the
        // initial values are sent instead and the request still goes out.
        String ak = "";
        String packge = "";
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            ak = info.metaData.getString("com.baidu.lbsapi.API_KEY");
            packge = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        SharedPreferences preferences = App.me().getSharedPreferences();
        // LinkedHashMap keeps insertion order, so the parameters appear in the query string in the
        // order they are put.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("query", "厕所");
        // The region is the city saved in shared preferences, or a fixed default city if none is
        // saved.
        map.put("region", preferences.getString("city", "成都市"));
        map.put("scope", String.valueOf(1));
        map.put("ak", ak);
        map.put("output", "json");
        // The location is sent as "lat,lng" only when a fix is cached. radius 2000 is sent in
        // either case.
        if (lastLoc != null) {
            map.put("location", lastLoc.getLatitude() + "," + lastLoc.getLongitude());
        }
        map.put("radius", "2000");
        // page_num is zero-based like the page field. page_size 10 matches the 10 used in the
        // scroll listener's more-data check.
        map.put("page_num", String.valueOf(page));
        map.put("page_size", "10");
        map.put("mcode", "YOUR_MCODE_SHA1;" + packge);
        Request request = new Request.Builder().
                url(System.getProperty("daijia.place", "https://api.map.baidu.com") + "/place/v2/search?" + Utils.hashToGetParam(map)).get().build();
        // enqueue runs these callbacks on an OkHttp worker thread, so all view and list work is
        // passed to the handler instead of done here.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Log.e("datadata", "placeResult--" + content);
                Gson g = new Gson();
                PlaceResult placeResult = null;
                try {
                    placeResult = g.fromJson(content, PlaceResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A body that does not parse is handled the same way as a network failure.
                if (placeResult == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                total = placeResult.total;
                // Only status 0 counts as success. Any other status goes down the failure path,
                // although total has already been updated from the response.
                if (placeResult.status == 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = placeResult.results;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    //添加所有的定位
    public void addAllOverlay() {
        // Collects every marker position so the camera can be fitted around all of them plus the
        // driver. Without a cached location the markers are drawn but the camera stays where it
        // is.
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            WcInfo wcInfo = infos.get(i);
            addOverlay(wcInfo.location.lat, wcInfo.location.lng, i);
            latLngs.add(new LatLng(wcInfo.location.lat, wcInfo.location.lng));
        }
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(DriverOverlay.
                    getBoundsLatLng(latLngs, myLatLng));
            if (mapStatusUpdate != null) {
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }
}
