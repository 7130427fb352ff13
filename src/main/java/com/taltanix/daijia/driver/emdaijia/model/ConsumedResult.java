/*
 * One spending record: its type, creation time and money amount.
 */
package com.taltanix.daijia.driver.emdaijia.model;

public class ConsumedResult {
    public String type;
    public long created;
    public double money;
}
