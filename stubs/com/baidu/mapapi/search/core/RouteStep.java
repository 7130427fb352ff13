// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.RouteStep: one leg of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    protected int distance;
    protected int duration;
    protected List<LatLng> wayPoints;

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
