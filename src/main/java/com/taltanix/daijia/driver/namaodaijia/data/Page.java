/*
 * Holds one page of a paged query result, with its JSON elements kept raw until getContent
 * converts them.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

/**
 * 分页查询数据类型
 */
public class Page {
    //总页数
    public  long  totalPages;
    //总记录数
    public  long  totalElements;

    public boolean first;

    public boolean last;

    public long number;

    public JsonArray content;

    /**
     * Turns each element back into a JSON string and parses it into class c through the litesuits
     * Json helper. Null content gives an empty list.
     */
    public <T> List<T> getContent(Class<T> c){
        List<T> list=new LinkedList<>();
        if (this.content!=null && !this.content.isJsonNull()) {
            for (JsonElement je: this.content) {
                list.add(Json.get().toObject(je.toString(),c));
            }
        }
        return list;
    }

}
