/*
 * Plain data holder for a fare estimate: total money, its price parts, time, mileage and billing
 * area id.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class EsMoneyResult {
    public double money;
    public double mileagePrice;
    public int time;
    public double startPrice;
    public double travelTimePrice;
    public double mileage;
    public long newAreaId;//计费地区id
    public String pay_detail;
}
