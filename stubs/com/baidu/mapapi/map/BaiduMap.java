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

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> out = new ArrayList<>();
        for (OverlayOptions op : options) out.add(addOverlay(op));
        return out;
    }

    /** Removes all overlays and info windows. */
    public final void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindows.clear();
    }

    /** The markers on the map whose position lies in the box. */
    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : overlays)
            if (o instanceof Marker && bounds.contains(((Marker) o).getPosition())) out.add((Marker) o);
        return out;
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

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The old SDK's spelling, which the app calls. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public final MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    /** Shows the window; like the SDK, one window at a time. */
    public final void showInfoWindow(InfoWindow window) {
        infoWindows.clear();
        infoWindows.add(window);
    }

    public final void hideInfoWindow() {
        infoWindows.clear();
    }

    public final List<InfoWindow> getAllInfoWindows() {
        return new ArrayList<>(infoWindows);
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
