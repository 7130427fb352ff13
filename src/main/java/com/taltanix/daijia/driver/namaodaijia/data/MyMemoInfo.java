/*
 * Plain holder; date is a boxed Long, so it may be null.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

/**
 * 我的-现金，信用备注信息
 */
public class MyMemoInfo {
    public Long date ;
    public double money ;
    public String memo;
}
