/*
 * Holds one money amount, a happend value and an integer order type.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class PayRecord {

    public double money;
    public long happend;
    public int orderType;
}
