/*
 * App version details: download URL, notes, build number, size, title, mandatory flag and short
 * version.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class VersionResult {
	public String downloadurl;
	public String notes;
	public int buildversion;
	public long appsize;
	public String title;
	public boolean mandatory;
	public String shortversion;
}
