// Stand-in for LiteHttp 1.x's StringBody: a text body with its content type and charset.
package com.litesuits.http.request.content;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringBody extends HttpBody {
    protected String string;
    protected String charset;
    protected String contentType;

    public StringBody(String string, String mimeType, String charset) {
        this.string = string;
        this.charset = charset;
        this.contentType = mimeType + "; charset=" + charset;
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse(contentType), string.getBytes(Charset.forName(charset)));
    }
}
