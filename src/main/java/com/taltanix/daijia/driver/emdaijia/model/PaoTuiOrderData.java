/*
 * Empty class with no fields or methods.
 */
package com.taltanix.daijia.driver.emdaijia.model;

public class PaoTuiOrderData {
}
