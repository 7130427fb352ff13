// Stand-in for LiteHttp 1.x's Response: status, body text and the exception of a finished request.
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;

public class Response {
    public HttpStatus status;
    public String string;
    public HttpException exception;

    public String getString() { return string; }

    public boolean isSuccess() { return exception == null; }

    public HttpStatus getHttpStatus() { return status; }

    @Override
    public String toString() { return "Response{status=" + status + ", exception=" + exception + ", string=" + string + "}"; }
}
