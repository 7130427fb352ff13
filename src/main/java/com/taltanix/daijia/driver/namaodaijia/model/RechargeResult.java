/*
 * One recharge record: boxed rechargeType, creation time, amount and order id.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class RechargeResult {
	public Integer rechargeType;
	public long created;
	public double money;
	public String orderId;
}
