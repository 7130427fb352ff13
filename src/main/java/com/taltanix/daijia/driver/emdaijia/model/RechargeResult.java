/*
 * One recharge record: its type, amount, creation time and order id.
 */
package com.taltanix.daijia.driver.emdaijia.model;

public class RechargeResult {
    public Integer rechargeType;
    public double money;
    public long created;
    public String orderId;
}
