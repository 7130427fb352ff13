// Stand-in for LiteHttp 1.x's HttpStatus: the status code and reason of a response.
package com.litesuits.http.data;

public class HttpStatus {
    private final int code;
    private final String descriptionInChinese;

    public HttpStatus(int code, String description) {
        this.code = code;
        this.descriptionInChinese = description;
    }

    public int getCode() { return code; }

    @Override
    public String toString() { return code + " " + descriptionInChinese; }
}
