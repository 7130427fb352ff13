/*
 * Plain holder for one record: order id and number, cash, time, places and a flag.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class LiushuiBean {
    public Long orderId;
    public Double realCash;
    public Long time;
    public String toPlace;
    public String fromPlace;
    public String orderNumber;
    public boolean baoxiao;
}
