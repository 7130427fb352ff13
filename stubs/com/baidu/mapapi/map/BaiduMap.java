// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the map model behind a MapView. It keeps its
// overlays, info windows, map status, my-location data and listeners; it draws no tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    final List<Overlay> overlays = new ArrayList<>();
    private final List<InfoWindow> infoWindows = new ArrayList<>();
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0, 0);
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private boolean loaded;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.createOverlay();
        o.map = this;
        overlays.add(o);
        return o;
    }

    /** Removes all overlays and info windows. */
    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindows.clear();
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.apply(status, view.getWidth(), view.getHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, s.zoom));
        status = new MapStatus(s.target, zoom, s.rotate, s.overlook);
    }

    /** Same as setMapStatus: nothing is animated here. */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The old SDK's spelling, which the app calls. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** Shows the window; like the SDK, one window at a time. */
    public final void showInfoWindow(InfoWindow window) {
        infoWindows.clear();
        infoWindows.add(window);
    }

    public final void hideInfoWindow() {
        infoWindows.clear();
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public final void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    /** The callback runs once the map view is on screen (at once, if it already is). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        mapLoadedCallback = c;
        if (loaded && c != null) view.post(c::onMapLoaded);
    }

    void onLoaded() {
        if (loaded) return;
        loaded = true;
        if (mapLoadedCallback != null) mapLoadedCallback.onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
