/*
 * Login response: shared code and message, plus the driver's data and settings.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;

/**
 * 登陆结果
 */
public class LoginResult extends BaseResult {
    public SettingInfo settings;
    public DriverInfo data;
}
