/*
 * Carries a reply with an order's run and wait distances, its first point and its LocPoint track.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class LocsJson {
    public boolean success;
    //行驶距离
    public double runDistance;
    //等待距离
    public double waitDistance;
    //第一个点的纬度
    public double firstLat;
    //第一个点的经度
    public double firstLng;
    public List<LocPoint> orderLocations;
}
