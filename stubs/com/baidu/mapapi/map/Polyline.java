// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline: a line through points of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
