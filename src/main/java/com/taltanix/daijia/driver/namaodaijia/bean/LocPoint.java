/*
 * Plain holder for one location fix: coordinates, radius, direction, date and type.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class LocPoint {
    public double latitude;
    public double longitude;
    public int radius;
    public float direction;//定位方向
    public long locDate;
    public String locType;//定位类型
}
