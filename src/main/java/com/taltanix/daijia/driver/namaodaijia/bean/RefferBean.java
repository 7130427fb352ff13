/*
 * Holds a name, a phone number and a date, all kept as plain strings.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class RefferBean {

   public String name;
   public String phone;
   public String date;
}
