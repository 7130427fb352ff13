/*
 * Home screen payload: driver, statistics and setting objects, plus nine raw JSON task arrays. The
 * arrays are grouped as executing, new and finished, repeated for the plain, _zhuan and _freight
 * sets.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.data.StatisticsInfo;
import com.google.gson.JsonArray;

public class HomeResult {
	public DriverInfo driver;
	public StatisticsInfo statistics;
	public SettingInfo setting;
	public JsonArray excuteTasks;
	public JsonArray newTasks;
	public JsonArray finishTasks;
	public JsonArray excuteTasks_zhuan;
	public JsonArray newTasks_zhuan;
	public JsonArray finishTasks_zhuan;
	public JsonArray excuteTasks_freight;
	public JsonArray newTasks_freight;
	public JsonArray finishTasks_freight;
}
