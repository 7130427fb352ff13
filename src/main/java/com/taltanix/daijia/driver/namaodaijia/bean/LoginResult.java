/*
 * Carries the token returned by a login and the time value for refreshing it.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class LoginResult {
    public int refreshTokenTime;       //刷新token的时间
    public String employToken;                 //token
}
