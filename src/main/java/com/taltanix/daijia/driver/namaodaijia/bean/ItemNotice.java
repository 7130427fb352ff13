/*
 * Plain holder for a notice item's id and its content text.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class ItemNotice {
    public String content;
    public int id;
}
