/*
 * Update check result: a newest flag, introduction text and a VersionResult.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class UpdateInfoResult {
	public boolean newest;
	public String introduce;

	public VersionResult appVersion;
}
