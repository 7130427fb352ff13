package com.taltanix.daijia.driver.namaodaijia.view;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.widget.DrivingRouteOverlay;

/**
 * 前往终点：地图上显示从当前位置到订单目的地的路线
 */
public class OrderTargetActivity extends OrderBaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_target_activity);
        mapView = (MapView) findViewById(R.id.target_map);
        baiduMap = mapView.getMap();
        if (orderInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.target_place)).setText(orderInfo.toPlace);
        Location location = mApp.getLastKnownLocation();
        if (location != null && (orderInfo.endLat != 0 || orderInfo.endLng != 0)) {
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude())))
                    .to(PlanNode.withLocation(new LatLng(orderInfo.endLat, orderInfo.endLng))));
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result != null && result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
