/*
 * Connects the waiting-for-driver map screen to Baidu driving-route planning. The constructor
 * creates one RoutePlanSearch and registers this presenter as its listener, so planRouteLine only
 * starts a search. The answer arrives later in onGetDrivingRouteResult, which hands the first
 * route line to the view or shows a failure toast. moveToCenter recenters the map on the app's
 * last known location.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.location.Location;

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
import com.taltanix.daijia.driver.emdaijia.utils.Utils;

import java.util.List;

public class WaitDriverMapPresenter implements OnGetRoutePlanResultListener {

    private IWaitDriverMap view;
    /**
     * Created once per presenter; every search started by planRouteLine reports back to this same
     * instance.
     */
    private RoutePlanSearch routePlanSearch;

    public WaitDriverMapPresenter(IWaitDriverMap view) {
        this.view = view;
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    public void moveToCenter() {
        // When no location is known yet, nothing happens and the map keeps its current center.
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            // Converts the Android Location into the Baidu LatLng that the map view expects.
            LatLng latLng = Utils.convertLocationToGeoPoint(location);
            view.moveTo(latLng);
        }
    }

    public void showUserLocation(Location location){
        view.showUserLocation(location);
    }

    //画路线
    public void planRouteLine(LatLng startLatlng, LatLng endLatlng){
        PlanNode startNode = PlanNode.withLocation(startLatlng);
        PlanNode endNode = PlanNode.withLocation(endLatlng);
        DrivingRoutePlanOption options = new DrivingRoutePlanOption();
        options.from(startNode);
        options.to(endNode);
        // The search is asynchronous and returns at once; the route is delivered to
        // onGetDrivingRouteResult.
        routePlanSearch.drivingSearch(options);
    }

    // 搜索回调

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // An error code and an empty route list both end in the same failure toast.
        if(result.error== SearchResult.ERRORNO.NO_ERROR){
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            if(routeLines!=null&&!routeLines.isEmpty()){
                // Only the first of possibly several alternative routes is drawn.
                DrivingRouteLine routeLine = routeLines.get(0);
                view.showRoute(routeLine);
            }else{
                view.showToast("路径规划失败");
            }
        }else{
            view.showToast("路径规划失败");
        }
    }
}
