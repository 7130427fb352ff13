// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: position, icon, z-index and extra info of a Marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private String title;
    private Bundle extraInfo;
    private boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override Overlay createOverlay() {
        if (position == null) throw new IllegalArgumentException("when you add marker, you must set the position");
        if (icon == null) throw new IllegalArgumentException("when you add marker, you must set the icon");
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.title = title;
        m.zIndex = zIndex;
        m.extraInfo = extraInfo;
        m.visible = visible;
        return m;
    }
}
