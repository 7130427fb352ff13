/*
 * Holds a happend value and an amount as boxed types, so either can be null.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class ReturnMoney {
    public Long happend;
    public Double money;

}
