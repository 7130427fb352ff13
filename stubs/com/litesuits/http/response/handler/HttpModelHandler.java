// Stand-in for LiteHttp 1.x's HttpModelHandler<T>: reads the answer with Gson into T, the subclass's type argument.
package com.litesuits.http.response.handler;

import com.google.gson.JsonParseException;
import com.litesuits.http.data.Json;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpModelHandler<T> {
    protected abstract void onSuccess(T data, Response res);

    protected abstract void onFailure(HttpException e, Response res);

    public void handleResponse(Response res) {
        if (res.exception != null) {
            onFailure(res.exception, res);
            return;
        }
        T data;
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            data = Json.get().toObject(res.string, type);
        } catch (JsonParseException e) {
            res.exception = new HttpClientException(e);
            onFailure(res.exception, res);
            return;
        }
        onSuccess(data, res);
    }
}
