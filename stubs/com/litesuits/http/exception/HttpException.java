// Stand-in for LiteHttp 1.x's HttpException, the base of its client, net and server exceptions.
package com.litesuits.http.exception;

public abstract class HttpException extends Exception {
    protected HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
