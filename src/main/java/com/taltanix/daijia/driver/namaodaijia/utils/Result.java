package com.taltanix.daijia.driver.namaodaijia.utils;

/**
 * 支付宝支付结果，形如 resultStatus={9000};result={...};memo={...}
 */
public class Result {
    public String resultStatus;

    public Result(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
            }
        }
    }
}
