/*
 * Serializable holder of a latitude, longitude and address.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import java.io.Serializable;

public class WorkCarNoId implements Serializable{
    public double lat;
    public double lng;
    public String address;
}
