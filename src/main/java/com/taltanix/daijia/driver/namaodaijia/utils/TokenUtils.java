package com.taltanix.daijia.driver.namaodaijia.utils;

import org.apache.http.NameValuePair;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * 旧接口的时间戳和签名
 */
public class TokenUtils {

    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** 按参数顺序拼接各参数值后取 MD5 */
    public static String getToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String value : params.values()) {
            sb.append(value);
        }
        return md5(sb.toString());
    }

    public static String getToken(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            sb.append(pair.getValue());
        }
        return md5(sb.toString());
    }

    public static String getTokenWithoutNull(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String value : params.values()) {
            if (value != null) {
                sb.append(value);
            }
        }
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
