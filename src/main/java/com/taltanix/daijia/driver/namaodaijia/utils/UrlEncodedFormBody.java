/*
 * Turns a list of name/value pairs into an application/x-www-form-urlencoded string and hands it
 * to StringBody as the request body. The string is built once, in the constructor, by joining
 * URL-encoded "name=value" pairs with '&'.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.content.StringBody;

import java.net.URLEncoder;
import java.util.List;

/**
 * 用于构建x-www-form-urlencoded
 */
public class UrlEncodedFormBody extends StringBody {

    /**
     * The single-argument form fixes the charset label at UTF-8.
     */
    public UrlEncodedFormBody(List<NameValuePair> params) {
        super(handleString(params), "application/x-www-form-urlencoded", "UTF-8");
    }

    public UrlEncodedFormBody(List<NameValuePair> params, String charset) {
        super(handleString(params), "application/x-www-form-urlencoded", charset);
    }

    /**
     * Example: [("city","a b"), ("note", null)] gives "city=a+b&note=", since URLEncoder turns a
     * space into '+'; a null or empty list gives "". A null name or a null element throws
     * NullPointerException.
     */
    private static String handleString(List<NameValuePair> params) {
        String result = "";
        if (params == null) {
            result = "";
        } else {
            boolean isFirst = true;
            StringBuilder sb = new StringBuilder();
            for (NameValuePair p : params) {
                // The isFirst flag puts '&' only between pairs, never before the first or after
                // the last.
                if (!isFirst) {
                    sb.append("&");
                } else {
                    isFirst = false;
                }
                if (p.getValue() != null) {
                    sb.append(URLEncoder.encode(p.getName())).append("=").append(URLEncoder.encode(p.getValue()));
                } else {
                    // A null value still writes "name=", so the key is sent with an empty value
                    // rather than left out.
                    sb.append(URLEncoder.encode(p.getName())).append("=");
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Prints the body text, charset and content type fields inherited from StringBody, under the
     * label "StringEntity".
     */
    @Override
    public String toString() {
        return "StringEntity{" +
                "string='" + string + '\'' +
                ", charset='" + charset + '\'' +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
