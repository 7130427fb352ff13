// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of a map's centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MapStatusUpdate {
    MapStatus status;      // newMapStatus
    LatLng target;         // newLatLng
    Float zoom;            // zoomTo
    float zoomBy;          // zoomIn/zoomOut/zoomBy
    LatLngBounds bounds;   // newLatLngBounds

    MapStatusUpdate() {
    }

    /** The status after this change, for a map of the given size in pixels. */
    MapStatus apply(MapStatus cur, int width, int height) {
        if (status != null) return status;
        MapStatus.Builder b = new MapStatus.Builder(cur);
        if (target != null) b.target(target);
        if (zoom != null) b.zoom(zoom);
        if (zoomBy != 0) b.zoom(cur.zoom + zoomBy);
        if (bounds != null) {
            b.target(bounds.getCenter());
            if (width > 0 && height > 0) {
                // Baidu level z shows 2^(18-z) metres per pixel
                double ew = DistanceUtil.getDistance(new LatLng(bounds.getCenter().latitude, bounds.southwest.longitude),
                        new LatLng(bounds.getCenter().latitude, bounds.northeast.longitude));
                double ns = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                        new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
                double mpp = Math.max(ew / width, ns / height);
                b.zoom(mpp > 0 ? (float) Math.floor(18 - Math.log(mpp) / Math.log(2)) : BaiduMap.MAX_ZOOM);
            }
        }
        return b.build();
    }
}
