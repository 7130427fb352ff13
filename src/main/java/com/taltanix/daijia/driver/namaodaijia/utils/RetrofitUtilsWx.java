package com.taltanix.daijia.driver.namaodaijia.utils;

/**
 * 带签名参数（appKey/sign/appId）的接口，与 RetrofitUtils 同一服务器
 */
public class RetrofitUtilsWx {

    public static <T> T createApi(Class<T> clazz) {
        return RetrofitUtils.createApi(clazz);
    }
}
