package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;

import java.util.List;

public class NoticePageResult {
	public boolean last;
	public boolean first;
	public int totalPages;
	public List<NoticeInfo> content;
}
