package com.taltanix.daijia.driver.namaodaijia.phone;

/**
 * 同 utils.PhoneFunc
 */
public class PhoneFunc extends com.taltanix.daijia.driver.namaodaijia.utils.PhoneFunc {
}
