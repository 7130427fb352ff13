// Stand-in for LiteHttp 1.x's Request: url, method, params (query for GET, form body for POST) or a body.
package com.litesuits.http.request;

import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class Request {
    private final String url;
    private HttpMethod method = HttpMethod.Get;
    private LinkedHashMap<String, String> paramMap;
    private HttpBody httpBody;

    public Request(String url) {
        this.url = url;
    }

    public Request setMethod(HttpMethod method) { this.method = method; return this; }

    public Request setParamMap(LinkedHashMap<String, String> paramMap) { this.paramMap = paramMap; return this; }

    public Request setHttpBody(HttpBody httpBody) { this.httpBody = httpBody; return this; }

    public okhttp3.Request toOkHttp() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (paramMap != null) for (Map.Entry<String, String> p : paramMap.entrySet()) {
            if (p.getValue() == null) continue;
            if (method == HttpMethod.Post) form.add(p.getKey(), p.getValue());
            else u.addQueryParameter(p.getKey(), p.getValue());
        }
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(u.build());
        if (method == HttpMethod.Post) b.post(httpBody != null ? httpBody.toRequestBody() : form.build());
        return b.build();
    }
}
