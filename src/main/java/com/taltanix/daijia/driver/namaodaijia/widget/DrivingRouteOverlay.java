package com.taltanix.daijia.driver.namaodaijia.widget;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 同 common.DrivingRouteOverlay
 */
public class DrivingRouteOverlay extends com.taltanix.daijia.driver.namaodaijia.common.DrivingRouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
