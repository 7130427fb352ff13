/*
 * Handles the submit click on the order makeup screen. It reads the phone, address, customer name
 * and date text from the activity's views, works out the order type, validates the input and posts
 * a signed form to one of two endpoints chosen by type. Both request paths show a loading
 * fragment, build the same parameter map and append a token that TokenUtils computes over that
 * map. On result code 0 they parse the returned JSON into an OrderInfo, store it and pass its id
 * to the activity's redirectToAccept. A non-zero code shows the server message, while a transport
 * failure only closes the loading fragment.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.view.OrderMakeupActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressFragmentHUD;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class OrderMakeupPresenter implements View.OnClickListener {

    private OrderMakeupActivity activity;
    /**
     * Built once per presenter from an Apache-backed LiteHttpClient, and both request methods send
     * through it.
     */
    private HttpAsyncExecutor asyncExecutor;

    public OrderMakeupPresenter(OrderMakeupActivity activity) {
        this.activity = activity;
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }

    @Override
    public void onClick(View view) {
        String phoneStr = activity.phoneEditView.getText().toString();
        String addressStr = activity.addressEditView.getText().toString();
        String timeStamp = activity.dateChoicer.getText().toString();
        // The radio group, when it is shown and one button is checked, takes precedence over
        // activity.type. If the group is shown but neither button is checked, the string
        // activity.type decides. If nothing matches, type stays 0. For example, radioGroupIsShow
        // false with activity.type "paotui" gives 2, which is rejected below.
        int type = 0;//0:代驾 1:专车 2:跑腿
        if (activity.radioGroupIsShow && activity.daijia_type.isChecked()) {
            type = 0;
        } else if (activity.radioGroupIsShow && activity.zhuanche_type.isChecked()) {
            type = 1;
        } else if (activity.type.equals("daijia")) {
            type = 0;
        } else if (activity.type.equals("zhuanche")) {
            type = 1;
        } else if (activity.type.equals("paotui")) {
            type = 2;
        }
        // Checks run in this order, so only the first problem is reported. An errand order is
        // refused before the phone or address is even looked at.
        if (type == 2) {//创建跑腿
            ToastUtil.showMessage(activity, "此处不能创建跑腿订单");
        } else if (StringUtils.isBlank(phoneStr)) {
            ToastUtil.showMessage(activity, "请输入客户联系电话");
        } else if (StringUtils.isBlank(addressStr)) {
            ToastUtil.showMessage(activity, "请输入客户预约地址");
        } else {
            // The chosen date text is parsed with the minute-precision pattern yyyy-MM-dd HH:mm,
            // and the result is sent as serverTimeStamp.
            long serverTimeStamp = TimeUtil.parseTime("yyyy-MM-dd HH:mm", timeStamp);
            Location location = DriverApp.getInstance().getLastKnownLocation();
            // Nothing is sent without a location fix, because the customer latitude and longitude
            // in the request come from it.
            if (location == null) {
                ToastUtil.showMessage(activity, "未获取到位置信息");
                return;
            }
            // Only types 0 and 1 can reach this point, because 2 was rejected above.
            if (type == 0) {
                makeUpDaijia(addressStr, phoneStr, serverTimeStamp, location, type);
            } else if (type == 1) {
                makeUpZhuanche(addressStr, phoneStr, serverTimeStamp, location, type);
            }
        }
    }

    /**
     * Sends a daijia order to the v2 fillOrder endpoint. type is final so that the anonymous
     * handler can read it when tagging the stored order.
     */
    private void makeUpDaijia(String addressStr, String phoneStr, long serverTimeStamp, Location location, final long type) {
        String name = activity.consumerEditView.getText().toString();
        // The loading fragment is shown under the tag "loading". Each callback dismisses it only
        // while it is resumed.
        final ProgressFragmentHUD fragmentHUD = new ProgressFragmentHUD();
        Bundle args = new Bundle();
        args.putString("message", activity.getResources().getString(R.string.loading));
        fragmentHUD.setArguments(args);
        fragmentHUD.show(activity.getSupportFragmentManager(), "loading");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("fromPlace", addressStr);
        // The customer name is the only field not validated; it goes through trimToEmpty instead.
        paramMap.put("clientName", StringUtils.trimToEmpty(name));
        paramMap.put("clientPhone", phoneStr);
        paramMap.put("serverTimeStamp", String.valueOf(serverTimeStamp));
        paramMap.put("clientLatitude", String.valueOf(location.getLatitude()));
        paramMap.put("clientLongitude", String.valueOf(location.getLongitude()));
        // The token is computed from the map as it stands here. The keys added afterwards, token
        // and type, are not in the map that getToken receives. LinkedHashMap keeps the insertion
        // order of the signed keys.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        paramMap.put("type", String.valueOf(type) );//0：代驾；1：专车；2：跑腿
        Request request = new Request(App.me().getApiV2("fillOrder"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

            @Override
            protected void onFailure(HttpException e, Response arg1) {
                // Dismissal is skipped when the fragment is not resumed, for example after the
                // activity has gone to the background. A failed request shows no message.
                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                    fragmentHUD.dismiss();
                }
            }

            @Override
            protected void onSuccess(ApiResult result, Response arg1) {
                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                    fragmentHUD.dismiss();
                }
                Log.d("result..", "result.code--" + result.code + "-----result.data--" + result.data);
                // On code 0 the data element is read as a JSON object and parsed with fromDJ. The
                // order type string is then set from the numeric type, and the order is saved
                // before the activity is redirected with its id.
                if (result.code == 0) {
                    OrderInfo orderInfo = OrderInfo.fromDJ(result.data.getAsJsonObject());
                    if (type == 0) {
                        orderInfo.orderType = "daijia";
                    } else if (type == 1) {
                        orderInfo.orderType = "zhuanche";
                    }
                    orderInfo.saveNewOrUpdateNew();
                    activity.redirectToAccept(orderInfo.id);
                } else {
                    ToastUtil.showMessage(activity, result.message);
                }
            }
        });
    }

    /**
     * Same flow as makeUpDaijia, except that it posts to the v3 fillOrderZhuan endpoint, adds no
     * type parameter and parses the reply with fromZC.
     */
    private void makeUpZhuanche(String addressStr, String phoneStr, long serverTimeStamp, Location location, final long type) {
        String name = activity.consumerEditView.getText().toString();
        final ProgressFragmentHUD fragmentHUD = new ProgressFragmentHUD();
        Bundle args = new Bundle();
        args.putString("message", activity.getResources().getString(R.string.loading));
        fragmentHUD.setArguments(args);
        fragmentHUD.show(activity.getSupportFragmentManager(), "loading");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("fromPlace", addressStr);
        paramMap.put("clientName", StringUtils.trimToEmpty(name));
        paramMap.put("clientPhone", phoneStr);
        paramMap.put("serverTimeStamp", String.valueOf(serverTimeStamp));
        paramMap.put("clientLatitude", String.valueOf(location.getLatitude()));
        paramMap.put("clientLongitude", String.valueOf(location.getLongitude()));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV3("fillOrderZhuan"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

            @Override
            protected void onFailure(HttpException e, Response arg1) {
                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                    fragmentHUD.dismiss();
                }
            }

            @Override
            protected void onSuccess(ApiResult result, Response arg1) {
                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                    fragmentHUD.dismiss();
                }
                Log.d("result..", "result.code--" + result.code + "-----result.data--" + result.data);
                if (result.code == 0) {
                    OrderInfo orderInfo = OrderInfo.fromZC(result.data.getAsJsonObject());
                    // onClick calls this method only with type 1, so the stored order is tagged
                    // zhuanche.
                    if (type == 0) {
                        orderInfo.orderType = "daijia";
                    } else if (type == 1) {
                        orderInfo.orderType = "zhuanche";
                    }
                    orderInfo.saveNewOrUpdateNew();
                    activity.redirectToAccept(orderInfo.id);
                } else {
                    ToastUtil.showMessage(activity, result.message);
                }
            }
        });
    }

}
