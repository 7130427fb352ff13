// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: a driving route; one step per
// leg between its start, pass-by points and end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(List<DrivingStep> steps) {
        this.steps = steps;
        starting = steps.get(0).entrance;
        terminal = steps.get(steps.size() - 1).exit;
        for (DrivingStep s : steps) {
            distance += s.getDistance();
            duration += s.getDuration();
        }
    }

    public static class DrivingStep extends RouteStep {
        final RouteNode entrance;
        final RouteNode exit;

        /** A straight leg from a to b, driven at the given average speed. */
        DrivingStep(LatLng a, LatLng b, double metresPerSecond) {
            entrance = new RouteNode(a);
            exit = new RouteNode(b);
            wayPoints = Arrays.asList(a, b);
            double d = DistanceUtil.getDistance(a, b);
            distance = (int) Math.round(d);
            duration = (int) Math.round(d / metresPerSecond);
        }
    }
}
