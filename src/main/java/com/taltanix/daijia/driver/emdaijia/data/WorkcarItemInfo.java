/*
 * Plain field holder with no methods: ids and timestamps, a place with coordinates, a numeric
 * status and its text, distance and time values, a driver's id, name, account, phone and photo,
 * two flags and a company name.
 */
package com.taltanix.daijia.driver.emdaijia.data;

public class WorkcarItemInfo {
    public long id;
    public long created;
    public int pikerId;
    public long requestCarTime;
    public String place;
    public double latitude;
    public double longitude;
    public int status;
    public String statusstr;
    public double toPlaceDistance;
    public String toPlaceTime;
    public int driverId;
    public String driverName;
    public String driverAccount;
    public String driverPhone;
    public String driverPhoto;
    /**
     * 是否完成订单
     */
    public boolean orderComplete;

    /**
     * 司机状态(是否可以接单)
     */
    public boolean driverState;
    public String companyName;
}
