// Stand-in for LiteHttp 1.x's HttpExceptionHandler: sends an HttpException to the method for its kind.
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;

public abstract class HttpExceptionHandler {
    public HttpExceptionHandler handleException(HttpException e) {
        if (e instanceof HttpClientException) {
            onClientException((HttpClientException) e, ((HttpClientException) e).getExceptionType());
        } else if (e instanceof HttpNetException) {
            onNetException((HttpNetException) e, ((HttpNetException) e).getExceptionType());
        } else if (e instanceof HttpServerException) {
            HttpServerException se = (HttpServerException) e;
            onServerException(se, se.getExceptionType(), se.getHttpStatus());
        }
        return this;
    }

    protected abstract void onClientException(HttpClientException e, HttpClientException.ClientException type);

    protected abstract void onNetException(HttpNetException e, HttpNetException.NetException type);

    protected abstract void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status);
}
