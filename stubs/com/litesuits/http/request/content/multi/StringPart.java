// Stand-in for LiteHttp 1.x's StringPart: a text field of a multipart body.
package com.litesuits.http.request.content.multi;

import okhttp3.MultipartBody;

public class StringPart extends AbstractPart {
    private final String key;
    private final String value;

    public StringPart(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void addTo(MultipartBody.Builder builder) {
        builder.addFormDataPart(key, value);
    }
}
