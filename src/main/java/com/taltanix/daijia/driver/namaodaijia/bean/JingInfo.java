package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 途经点(货运): 地址、联系人、电话
 */
public class JingInfo {
    public String address;
    public String contacts;
    public String phone;
}
