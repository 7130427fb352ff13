/*
 * Holds a status code, a total, a message and a list of WcInfo results.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class PlaceResult {
    public int  status;
    public int  total;
    public String message;
    public List<WcInfo> results;
}
