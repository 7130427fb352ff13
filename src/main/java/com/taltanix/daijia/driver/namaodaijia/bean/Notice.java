/*
 * Holds one notice as received, with id, creation time, text, url and read flag.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class Notice {
    public long id;         //公告id
    public long created;   //创建时间
    public String content; //内容
    public String url;
    public boolean hasRead;
}
