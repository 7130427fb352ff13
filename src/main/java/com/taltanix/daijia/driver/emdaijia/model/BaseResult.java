/*
 * Numeric code and message shared by the response classes extending it.
 */
package com.taltanix.daijia.driver.emdaijia.model;

public class BaseResult {
    public int code;
    public String message;
}
