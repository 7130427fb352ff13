/*
 * Holds a leader flag, photo, phone, real name, user name and an integer status.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class SameOrderBean {
    public boolean leader;
    public String photo;
    public String phone;
    public String realName;
    public String userName;
    public int status;
}
