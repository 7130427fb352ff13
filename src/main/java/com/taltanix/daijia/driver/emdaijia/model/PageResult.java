/*
 * One page of a paged server response: counts, first and last flags, page size and number, with
 * the items kept as raw JSON in content.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PageResult{
    public int totalPages;
    public long totalElements;
    public boolean last;
    public int numberOfElements;
    public boolean first;
    public int size;
    public int number;
    public JsonElement content;

    private <T> T getData(JsonElement jsonElement, Class<T> claxx) {
        return Json.get().toObject(jsonElement.toString(), claxx);
    }

    /**
     * Returns a new LinkedList, empty when content is null. Otherwise content must be a JSON
     * array, and each element is turned back into text and deserialized into claxx in array order.
     */
    public <T> List<T> getDatas(Class<T> claxx) {
        List<T> list = new LinkedList<T>();

        JsonElement jsonElement;
        if (null != content) {
            JsonArray jsonArray = content.getAsJsonArray();
            if (null != jsonArray) {
                Iterator<JsonElement> it = jsonArray.iterator();
                while (it.hasNext()) {
                    jsonElement = it.next();
                    list.add(getData(jsonElement, claxx));
                }
            }
        }
        return list;
    }
}
