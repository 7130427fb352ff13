package com.taltanix.daijia.driver.namaodaijia.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.driver.namaodaijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线: 起点、终点标记和沿各路段的折线
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xAA00B050));
        }
        if (mRouteLine.getStarting() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()));
        }
        if (mRouteLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()));
        }
        return options;
    }

    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.map_qi);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.map_end);
    }
}
