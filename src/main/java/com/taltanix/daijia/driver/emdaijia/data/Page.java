/*
 * Wraps one page of results and keeps its items as raw JSON until getContent converts them to a
 * given class.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

/**
 * 分页
 */
public class Page {
	public JsonArray content;

	public long totalPages;

	public long totalElements;

	public long number;

	public boolean first;

	public boolean last;

	/**
	 * Converts each element with Json.get().toObject. A null content yields an empty list, never
	 * null.
	 */
	public <T> List<T> getContent(Class<T> cls) {
		List<T> list = new LinkedList<>();
		if (content != null && !content.isJsonNull()) {
			for (JsonElement je : content) {
				T t = Json.get().toObject(je.toString(), cls);
				list.add(t);
			}
		}
		return list;
	}

}
