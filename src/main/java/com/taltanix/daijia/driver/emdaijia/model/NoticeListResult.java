/*
 * Response that carries its list of notices in the content field.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.NoticeInfo;

import java.util.List;

public class NoticeListResult extends BaseResult {
    public List<NoticeInfo> content;
}
