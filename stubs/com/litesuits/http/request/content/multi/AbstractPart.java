// Stand-in for LiteHttp 1.x's AbstractPart, one part of a MultipartBody.
package com.litesuits.http.request.content.multi;

import okhttp3.MultipartBody;

public abstract class AbstractPart {
    public abstract void addTo(MultipartBody.Builder builder);
}
