// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: an icon at a point of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
