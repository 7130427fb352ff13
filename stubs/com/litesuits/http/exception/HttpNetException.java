// Stand-in for LiteHttp 1.x's HttpNetException: the server could not be reached.
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {
    public enum NetException { NetworkError }

    public HttpNetException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }

    public NetException getExceptionType() { return NetException.NetworkError; }
}
