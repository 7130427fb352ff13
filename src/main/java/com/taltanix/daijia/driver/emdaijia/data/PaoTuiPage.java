/*
 * Holds one page of server results as a total count and a raw JSON array, which getContent turns
 * into typed objects.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

public class PaoTuiPage {
    public int total;

    public JsonArray rows;

    /**
     * Converts each array element to clazz through the litesuits Json helper. It returns an empty
     * list when rows is null or JSON null.
     */
    public <T> List<T> getContent(Class<T> clazz) {
        List<T> ret = new LinkedList<T>();
        if (rows != null && !rows.isJsonNull()) {
            for (JsonElement je : rows) {
                T t = Json.get().toObject(je.toString(), clazz);
                ret.add(t);
            }
        }
        return ret;
    }
}
