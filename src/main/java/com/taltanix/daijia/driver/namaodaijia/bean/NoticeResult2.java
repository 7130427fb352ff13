/*
 * Wraps a NoticeResult with the number of unread notices.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class NoticeResult2 {

    public NoticeResult notice;
    public int notRead;    //有多少条未读的公告
}
