package com.taltanix.daijia.driver.namaodaijia.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * 地图范围
 */
public class MapUtil {

    /** 包含所有点的范围，无点时为 null */
    public static LatLngBounds getBoundsLatLng(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }
}
