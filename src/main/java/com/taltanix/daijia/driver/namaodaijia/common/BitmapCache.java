package com.taltanix.daijia.driver.namaodaijia.common;

/**
 * 同 cache.BitmapCache
 */
public class BitmapCache extends com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache {
}
