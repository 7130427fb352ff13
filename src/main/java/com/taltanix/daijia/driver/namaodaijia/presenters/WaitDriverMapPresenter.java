/*
 * Drives a map screen. It centres the map on the app's last known location, passes user positions
 * on to the view, and asks Baidu's RoutePlanSearch for a driving route between two points. The
 * constructor registers this object as the search listener, so results arrive asynchronously in
 * onGetDrivingRouteResult, which draws the first route or shows a failure toast. Only driving
 * searches are issued here, so the transit and walking callbacks do nothing.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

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
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.List;

public class WaitDriverMapPresenter implements OnGetRoutePlanResultListener {
    private IWaitDriverMap view;
    private RoutePlanSearch routePlanSearch;

    public WaitDriverMapPresenter(IWaitDriverMap view) {
        this.view = view;
        // One search instance serves every planRouteLine call for the presenter's lifetime.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    public void moveToCenter() {
        Location lastKnowLoc = DriverApp.getInstance().getLastKnownLocation();
        // If no location is known yet, the map simply stays where it is.
        if (lastKnowLoc != null) {
            LatLng geoPoint = Utils.convertLocationToGeoPoint(lastKnowLoc);
            view.moveTo(geoPoint);
        }
    }

    public void showUserLocation(Location loc) {
        view.showUserLocation(loc);
    }

    /**
     * 规划路线
     * @param from
     * @param to
     */

    public void planRouteLine(LatLng from, LatLng to) {
        PlanNode fromNode = PlanNode.withLocation(from);
        PlanNode toNode = PlanNode.withLocation(to);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(fromNode);
        option.to(toNode);
        // This returns at once. The route is delivered later to onGetDrivingRouteResult.
        routePlanSearch.drivingSearch(option);
    }

    /*******
     * 路线规划回调
     *********************/
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // An error code and an empty or null route list both lead to the same toast.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> driverRouteLines = drivingRouteResult.getRouteLines();
            if (driverRouteLines != null && !driverRouteLines.isEmpty()){
                // Only the first of any alternative routes is shown.
                DrivingRouteLine routeLine = driverRouteLines.get(0);
                view.showRoute(routeLine);
            }else {
                view.showToast("路径规划失败");
            }
        }else {
            view.showToast("路径规划失败");
        }
    }
}
