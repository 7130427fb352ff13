/*
 * App version details: version name and number, size, download address, notes, title and mandatory
 * flag.
 */
package com.taltanix.daijia.driver.emdaijia.model;

public class VersionResult {
    public String shortversion;
    public long appsize;
    public String downloadurl;
    public String notes;
    public String title;
    public int buildversion;
    public boolean mandatory;
}
