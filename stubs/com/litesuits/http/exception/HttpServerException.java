// Stand-in for LiteHttp 1.x's HttpServerException: the server answered with an error status.
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

public class HttpServerException extends HttpException {
    public enum ServerException { ServerInnerError, ServerRejectClient }

    private final ServerException type;
    private final HttpStatus status;

    public HttpServerException(ServerException type, HttpStatus status) {
        super(type + " " + status, null);
        this.type = type;
        this.status = status;
    }

    public ServerException getExceptionType() { return type; }

    public HttpStatus getHttpStatus() { return status; }
}
