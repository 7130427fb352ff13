/*
 * Login response: the driver's DriverInfo as data, plus a separate SettingInfo block.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;

public class LoginResult extends BaseResult {
	public DriverInfo data;
	public SettingInfo settings;
}
