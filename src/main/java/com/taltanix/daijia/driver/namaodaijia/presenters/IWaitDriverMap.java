package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public interface IWaitDriverMap {
    void showUserLocation(Location location);

    void moveTo(LatLng userPoint);

    void showRoute(DrivingRouteLine route);


    void showToast(String tips);
}
