/*
 * Permission name strings, two scoped to this package for JPush and GeTui and one platform
 * permission, exposed as Java constants.
 */
package com.taltanix.daijia.driver.namaodaijia;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.taltanix.daijia.driver.namaodaijia.permission.JPUSH_MESSAGE";
    public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
    public static final String namaodaijia="getui.permission.GetuiService.com.taltanix.daijia.driver.namaodaijia";
  }
}
