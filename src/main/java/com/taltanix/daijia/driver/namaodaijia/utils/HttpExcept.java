/*
 * An exception handler for LiteHttp requests that maps each failure category (server, network or
 * client) to a fixed toast message and prints the stack trace. The context passed in is kept for
 * those toasts.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import android.content.Context;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.response.handler.HttpExceptionHandler;

/**
 * 请求webapi的异常处理
 */
public class HttpExcept extends HttpExceptionHandler {

    /**
     * Held for as long as the handler lives, and used only for showing toasts.
     */
    private Context context;

    public HttpExcept(Context context) {
        this.context = context;
    }

    @Override
    protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
        ToastUtil.showMessage(context, "数据异常!");
        Utils.printExceptionStackTrace(e);

    }

    @Override
    protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
        ToastUtil.showMessage(context, "无法使用网络,请检查网络设置或是否允许访问网络!");
        Utils.printExceptionStackTrace(e);
    }

    @Override
    protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
        ToastUtil.showMessage(context, "当前无网络或网络不稳定");
        Utils.printExceptionStackTrace(e);
    }
}
