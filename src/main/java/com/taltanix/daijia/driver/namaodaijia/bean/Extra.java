/*
 * Plain holder for a single content string.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class Extra {
    public String content;
}
