/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class PaoTuiOrderData {
}
