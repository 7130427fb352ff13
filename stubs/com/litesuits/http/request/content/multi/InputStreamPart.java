// Stand-in for LiteHttp 1.x's InputStreamPart: a file field of a multipart body, read from a stream.
package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InputStreamPart extends AbstractPart {
    private final String key;
    private final byte[] data;
    private final String fileName;
    private final String mimeType;

    public InputStreamPart(String key, InputStream in, String fileName, String mimeType) {
        this.key = key;
        this.fileName = fileName;
        this.mimeType = mimeType;
        try (InputStream s = in) {
            this.data = s.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void addTo(MultipartBody.Builder builder) {
        builder.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse(mimeType), data));
    }
}
