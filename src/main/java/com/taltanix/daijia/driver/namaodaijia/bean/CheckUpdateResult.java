package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * Plain result holder; every field is public and set directly.
 */
public class CheckUpdateResult {
	public boolean hasNew;// true: 有新的版本
	public String updateInfo;
	public long size;
	public String version;
	public String downloadUrl;
	/** 是否强制更新 */
	public boolean force;
	public int code;
	public String msg;
}
