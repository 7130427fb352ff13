/*
 * Holds a balance amount read from a reply.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 获取余额
 */
public class Money {
    public double money;   //余额
}
