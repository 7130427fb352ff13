/*
 * Handles the submit click on the order make-up screen. It works out the order type, checks the
 * form fields, and posts a signed fillOrder request carrying the customer details, the booked time
 * and the device's last known location. A progress fragment is shown while the request runs and is
 * dismissed by either callback. When the API code is 0, the returned order is saved locally and
 * its id is handed to the activity's redirectToAccept. Any other code shows the server's message.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.view.OrderMakeupActivity;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressFragmentHUD;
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
    private HttpAsyncExecutor asyncExecutor;
    public OrderMakeupPresenter(OrderMakeupActivity activity) {
        this.activity = activity;
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }

    @Override
    public void onClick(View v) {

        String phone = activity.phoneEditView.getText().toString();
        String address = activity.addressEditView.getText().toString();
        String timeStamp = activity.dateChoicer.getText().toString();
        // Type codes 0 and 1 come from the radio buttons or from the activity's type string, and 2
        // is rejected below; if nothing matches, 0 stays. When the radio group is shown and one of
        // its buttons is checked, that button wins over the string. For example, with the group
        // hidden and type "zhuanche", type becomes 1.
        int type=0;
    if (activity.radioGroupIsShow&&activity.daijia_type.isChecked()) {
            type = 0;

        }else if(activity.radioGroupIsShow&&activity.zhuanche_type.isChecked()){
            type=1;

        }else if(activity.type.equals("daijia")){
            type=0;

        }else if(activity.type.equals("zhuanche")){
            type=1;

        }else if(activity.type.equals("paotui")){
            type=2;
        }

       // Checks run in a fixed order and stop at the first failure: type 2 first, then a blank
       // phone, then a blank address. The customer name is not required.
       if(type==2)
       {
           ToastUtil.showMessage(activity, "此处不能创建跑腿订单");
       }
        else if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(activity, "请输入客户联系电话");
        } else if (StringUtils.isBlank(address)) {
            ToastUtil.showMessage(activity, "请输入客户预约地址");
        } else {
            // The date text is parsed with a minute-precision pattern, and the result is sent as
            // serverTimeStamp.
            long serverTimeStamp = TimeUtil.parseTime("yyyy-MM-dd HH:mm", timeStamp);
            Location location = DriverApp.getInstance().getLastKnownLocation();
            // No request is sent without a location, because the customer's coordinates are taken
            // from the device's last fix.
            if (location == null) {
                ToastUtil.showMessage(activity, "未获取到位置信息");
            } else {
                String name = activity.consumerEditView.getText().toString();
                // Declared final so both callbacks can dismiss it.
                final ProgressFragmentHUD fragmentHUD = new ProgressFragmentHUD();
                Bundle args = new Bundle();
                args.putString("message", activity.getResources().getString(R.string.loading));
                fragmentHUD.setArguments(args);
                fragmentHUD.show(activity.getSupportFragmentManager(), "loading");
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("appKey", "YOUR_APP_KEY");
                params.put("timestamp", TokenUtils.now());
                params.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
                params.put("fromPlace", address);
                params.put("clientName", StringUtils.trimToEmpty(name));
                params.put("clientPhone", phone);
                params.put("fromSource", "补单");
                params.put("serverTimeStamp", String.valueOf(serverTimeStamp));
                params.put("clientLatitude", String.valueOf(location.getLatitude()));
                params.put("clientLongitude", String.valueOf(location.getLongitude()));
                String token = TokenUtils.getToken(params);
                params.put("token", token);
                // Added after the token is computed, so type is not part of the token input.
                params.put("type", String.valueOf(type));
                Request request = new Request(App.me().getApiV2("fillOrder"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(params);
                asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                    @Override
                    protected void onFailure(HttpException e, Response arg1) {
                        // Dismissed only while the fragment is resumed; a callback arriving when
                        // it is not resumed leaves it as it is.
                        if (fragmentHUD != null && fragmentHUD.isResumed()) {
                            fragmentHUD.dismiss();
                        }
                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response arg1) {
                        if (fragmentHUD != null && fragmentHUD.isResumed()) {
                            fragmentHUD.dismiss();
                        }
                        Log.d("result..","result.code--"+result.code+"-----result.data--"+result.data);
                        // saveJson returns the local id of the stored order, and that id is what
                        // redirectToAccept receives.
                        if (result.code == 0) {
                            long orderId = OrderInfo.saveJson(result.data);
                            activity.redirectToAccept(orderId);
                        } else {
                            ToastUtil.showMessage(activity, result.message);
                        }
                    }
                });
            }
        }

    }


}
