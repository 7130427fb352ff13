/*
 * Paged statistics: totals for pages, income and tasks, plus raw orders JSON. getDatas parses that
 * JSON element by element into a list of claxx, which is empty when orders is null.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

public class PageStatisResult {
	public long totalPage;
	public double totalIncome;
	public long totalTasks;
	public JsonElement orders;
	
	private <T> T getData(JsonElement jsonElement,Class<T> claxx){
		return Json.get().toObject(jsonElement.toString(), claxx);
	}
	public <T> List<T> getDatas(Class<T> claxx){
		List<T> list=new LinkedList<T>();
		if (orders!=null) {
			JsonArray jsonArray = orders.getAsJsonArray();
			if (jsonArray==null) {
				return list;
			}
			for (JsonElement jsonElement : jsonArray) {
				list.add(getData(jsonElement, claxx));
			}
		}
		return list;
	}
}
