// Stand-in for LiteHttp 1.x's MultipartBody: a multipart/form-data body made of parts.
package com.litesuits.http.request.content;

import com.litesuits.http.request.content.multi.AbstractPart;

import okhttp3.RequestBody;

public class MultipartBody extends HttpBody {
    private final okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);

    public MultipartBody addPart(AbstractPart part) {
        part.addTo(builder);
        return this;
    }

    @Override
    public RequestBody toRequestBody() {
        return builder.build();
    }
}
