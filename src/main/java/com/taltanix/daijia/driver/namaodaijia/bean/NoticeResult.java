/*
 * Holds one page of notices and the total element count.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

/**
 * 公告
 */
public class NoticeResult {

	public List<Notice> content;
	public int totalElements;
}
