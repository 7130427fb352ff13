package com.taltanix.daijia.driver.namaodaijia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口创建与服务端错误码说明
 */
public class RetrofitUtils {
    /** 回调在主线程执行 */
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static <T> T createApi(Class<T> clazz) {
        return new Retrofit.Builder()
                .baseUrl(App.me().getServer() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainExecutor)
                .build()
                .create(clazz);
    }

    /** 服务端返回码对应的提示 */
    public static String codeString(Context context, int code) {
        switch (code) {
            case 0:
                return context.getString(R.string.operate_succeed);
            case -100:
                return "网络连接失败，请检查网络";
            case -1:
                return "操作失败";
            case -2:
            case -3:
                return "登录已过期，请重新登录";
            case -4:
                return "密码错误";
            case -5:
                return "账号不存在或已停用";
            case -6:
                return "该手机号已注册";
            case -7:
                return "订单状态已改变";
            case -14:
                return "司机不存在，请重新登录";
            case -47:
                return "订单已被收回";
            case -48:
                return "订单已被取消";
            case -59:
                return "余额不足，请先充值";
            default:
                return "操作失败(" + code + ")";
        }
    }
}
