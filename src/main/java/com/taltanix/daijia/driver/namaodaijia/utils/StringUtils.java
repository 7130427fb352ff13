package com.taltanix.daijia.driver.namaodaijia.utils;

import android.content.Context;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** 订单车型说明，如 "(商务车)" */
    public static String getOrderType(String carType) {
        return isBlank(carType) ? "" : "(" + carType.trim() + ")";
    }
}
