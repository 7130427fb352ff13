/*
 * One consumption record: creation time, type string and money amount.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class ConsumedResult {
	public long created;
	public String type;
	public double money;
}
