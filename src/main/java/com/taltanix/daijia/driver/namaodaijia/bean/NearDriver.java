/*
 * Holds the fields of one nearby driver entry, with position, name, status and two distance
 * fields.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 附近司机实体类
 */
public class NearDriver {
    public double driverLat;
    public double driverLng;
    public String driverName;
    public boolean worCar;
    public String driverDistance;
    public int driverStatus;
    public double driverMeter;
    public String driverHead;
}
