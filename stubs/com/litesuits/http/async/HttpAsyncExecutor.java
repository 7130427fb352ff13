// Stand-in for LiteHttp 1.x's HttpAsyncExecutor: runs the request on a background thread, answers on the main looper.
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpAsyncExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "litehttp");
        t.setDaemon(true);
        return t;
    });
    private final LiteHttpClient client;

    private HttpAsyncExecutor(LiteHttpClient client) {
        this.client = client;
    }

    public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
        return new HttpAsyncExecutor(client);
    }

    public void execute(final Request request, final HttpModelHandler<?> handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            Response res = client.execute(request);
            main.post(() -> handler.handleResponse(res));
        });
    }
}
