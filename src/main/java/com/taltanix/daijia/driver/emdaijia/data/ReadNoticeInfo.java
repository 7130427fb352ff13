/*
 * Plain data holder for one notice record and its read flag, with public fields and no logic.
 */
package com.taltanix.daijia.driver.emdaijia.data;

// 阅读过的公告

public class ReadNoticeInfo{
    public long id;
    public long driverId;
    public long compamyid;
    public boolean allCompany;
    public String title;
    public String publisher;
    public long created;
    public long updated;
    public boolean isRead;
}
