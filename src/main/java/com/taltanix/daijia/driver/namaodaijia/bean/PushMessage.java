/*
 * Holds a push message's code, time, type and data as strings, plus an Extra object.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class PushMessage {

    public String code;
    public String time;
    public String type;
    public String data;
    public Extra extra;

}
