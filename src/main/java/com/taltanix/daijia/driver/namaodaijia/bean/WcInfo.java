/*
 * Plain holder of a place's uid, name, address, telephone and location.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class WcInfo {
    public String uid;
    public String name;
    public String address;
    public String telephone;
    public PlaceLoc location;
}
