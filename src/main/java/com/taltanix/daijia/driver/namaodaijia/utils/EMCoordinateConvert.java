package com.taltanix.daijia.driver.namaodaijia.utils;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

/**
 * 百度定位结果转为 Android Location
 */
public class EMCoordinateConvert {

    public static Location formatToLocation(BDLocation bd) {
        Location location = new Location(bd.getLocType() == BDLocation.TypeGpsLocation
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        location.setLatitude(bd.getLatitude());
        location.setLongitude(bd.getLongitude());
        location.setAccuracy(bd.getRadius());
        location.setBearing(bd.getDirection());
        location.setSpeed(bd.getSpeed() / 3.6f);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
