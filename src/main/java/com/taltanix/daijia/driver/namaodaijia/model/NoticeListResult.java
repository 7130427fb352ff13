/*
 * Response whose notices arrive in a content list instead of data.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;

import java.util.List;

public class NoticeListResult extends BaseResult {
	public List<NoticeInfo> content;
}
