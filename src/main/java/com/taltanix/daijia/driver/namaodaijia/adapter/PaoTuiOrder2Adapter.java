package com.taltanix.daijia.driver.namaodaijia.adapter;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.model.HttpSender;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.LinkedList;
import java.util.List;

/**
 * 跑腿订单：首页角标用的订单数（新订单、附近订单、我的任务）
 */
public class PaoTuiOrder2Adapter {

    public static void queryPaoTuiCount(String driverId, String longitude, String latitude, HttpSender.HttpCallback callback) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        params.add(new BasicNameValuePair("timestamp", TokenUtils.now()));
        params.add(new BasicNameValuePair("driverId", driverId));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("token", TokenUtils.getToken(params)));
        HttpSender.me().httpPost(App.me().getApiV3("queryPaoTuiCount"), params, callback);
    }
}
