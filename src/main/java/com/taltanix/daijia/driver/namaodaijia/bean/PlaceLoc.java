/*
 * Holds a latitude and longitude as doubles, with no validation or behavior.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class PlaceLoc {

    public double lat;

    public double lng;
}
