package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.location.Location;

import com.taltanix.daijia.driver.namaodaijia.model.DriverResult;

import java.util.List;

public interface INearDriverView {
    void initView();

    void stopRefresh();

    void showMyLoc(Location location);

    void showDrivers(List<DriverResult> drivers);

    void showMap();

    void showList();

    void mapZoomIn();

    void mapZoomOut();
}
