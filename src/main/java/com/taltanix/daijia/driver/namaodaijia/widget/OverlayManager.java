package com.taltanix.daijia.driver.namaodaijia.widget;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 同 common.OverlayManager (widget 包里的覆盖物用这个名字)
 */
public abstract class OverlayManager extends com.taltanix.daijia.driver.namaodaijia.common.OverlayManager {

    public OverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
