// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.RoutePlanSearch (Baidu's route server). A driving
// search answers one route of straight legs from the start through the pass-by points to the end: each leg's length is
// the great-circle distance, its time that length at a fixed average speed of 30 km/h. Answers come later, on the
// main looper.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    static final double SPEED_M_PER_S = 30 / 3.6;

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null)
            throw new IllegalArgumentException("option , route plan node can not be null");
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        nodes.addAll(option.passBy);
        nodes.add(option.to);
        DrivingRouteResult r = new DrivingRouteResult();
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 0; i + 1 < nodes.size(); i++) {
            LatLng a = nodes.get(i).getLocation(), b = nodes.get(i + 1).getLocation();
            if (a == null || b == null) {
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                break;
            }
            steps.add(new DrivingRouteLine.DrivingStep(a, b, SPEED_M_PER_S));
        }
        if (r.error == SearchResult.ERRORNO.NO_ERROR) r.routeLines = Collections.singletonList(new DrivingRouteLine(steps));
        OnGetRoutePlanResultListener l = listener;
        if (l != null) SearchCallbacks.post(() -> l.onGetDrivingRouteResult(r));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
