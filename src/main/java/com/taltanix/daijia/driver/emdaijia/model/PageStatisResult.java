/*
 * Paged statistics: total tasks, total pages and total income, with the orders kept as raw JSON.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PageStatisResult{
    public long totalTasks;
    public long totalPage;
    public double totalIncome;
    public JsonElement orders;

    private <T> T getData(JsonElement jsonElement, Class<T> claxx) {
        return Json.get().toObject(jsonElement.toString(), claxx);
    }

    /**
     * Same conversion as PageResult.getDatas, applied to orders: an empty list when orders is
     * null, otherwise each array element deserialized into claxx in order.
     */
    public <T> List<T> getDatas(Class<T> claxx) {
        List<T> list = new LinkedList<T>();

        JsonElement jsonElement;
        if (null != orders) {
            JsonArray jsonArray = orders.getAsJsonArray();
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
