// Stand-in for LiteHttp 1.x's HttpClientException: the request could not be made or its answer not read.
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {
    public enum ClientException { SomeOtherException }

    public HttpClientException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }

    public ClientException getExceptionType() { return ClientException.SomeOtherException; }
}
