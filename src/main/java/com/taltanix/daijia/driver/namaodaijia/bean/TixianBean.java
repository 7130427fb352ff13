/*
 * Plain holder for the money, memo, created and status values of one record.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class TixianBean {
	public double money;
	public String memo;
	public long created;
	public int status;
}
