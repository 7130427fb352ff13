// Stand-in for LiteHttp 1.x's HttpBody, the body of a POST request.
package com.litesuits.http.request.content;

import okhttp3.RequestBody;

public abstract class HttpBody {
    public abstract RequestBody toRequestBody();
}
