/*
 * Plain holder of three strings; date is kept as text, not a number.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

/**
 * 我的介绍人信息
 */
public class MyReferrerInfo {

    public String name;
    public String phone;
    public String date ;
}
