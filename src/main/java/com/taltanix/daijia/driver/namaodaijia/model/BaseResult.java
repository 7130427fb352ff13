/*
 * Shared code and message fields that several response classes extend.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class BaseResult {
	public int code;
	public String message;
}
