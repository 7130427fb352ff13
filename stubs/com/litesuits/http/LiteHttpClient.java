// Stand-in for LiteHttp 1.x's LiteHttpClient: runs a Request over OkHttp 3 and returns its Response.
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class LiteHttpClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static LiteHttpClient newApacheHttpClient(Context context) {
        return new LiteHttpClient();
    }

    public Response execute(Request request) {
        Response res = new Response();
        try (okhttp3.Response r = HTTP.newCall(request.toOkHttp()).execute()) {
            res.status = new HttpStatus(r.code(), r.message());
            res.string = r.body().string();
            if (!r.isSuccessful()) res.exception = new HttpServerException(r.code() >= 500
                    ? HttpServerException.ServerException.ServerInnerError
                    : HttpServerException.ServerException.ServerRejectClient, res.status);
        } catch (IOException e) {
            res.exception = new HttpNetException(e);
        } catch (RuntimeException e) {
            res.exception = new HttpClientException(e);
        }
        return res;
    }
}
