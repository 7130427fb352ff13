/*
 * Plain data holder for one notice, with public fields and no methods of its own.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

/**
 * 通知对象
 */
public class ReadNoticeInfo {
	public long id;
	public String title;
	public String publisher;
	public long created;
	public long updated;
	public long compamyid;
	public boolean isRead;
	public long driverId;
	public boolean allCompany;
}
