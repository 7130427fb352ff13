// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.OnGetRoutePlanResultListener. Only driving routes
// are searched here, so the other answers have empty defaults.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);

    default void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    default void onGetTransitRouteResult(TransitRouteResult result) {
    }

    default void onGetBikingRouteResult(BikingRouteResult result) {
    }
}
