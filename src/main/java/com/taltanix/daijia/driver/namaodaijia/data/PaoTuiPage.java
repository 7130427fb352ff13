/*
 * Holds one page of results as a raw JSON array plus a total count, and converts the array into
 * typed objects on request.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

public class PaoTuiPage {

	public JsonArray rows;//JsonArray类型

	public int total;

	/**
	 * 解析数据
	 *
	 * @param <T>
	 */
	public <T> List<T> getContent(Class<T> targetType) {
		List<T> result = new LinkedList<T>();

		// Null or JSON-null rows give an empty list. Each element is turned back into text and
		// converted by Json.get().toObject.
		if (rows != null && !rows.isJsonNull()) {
			for (JsonElement je : rows) {
				result.add(Json.get().toObject(je.toString(), targetType));
			}
		}
		return result;
	}

}
