/*
 * Drives the screen listing the pickups assigned to the driver. Going to a pickup, passenger
 * boarding and completion each post a token-signed request to their own endpoint with the driver
 * and pickup ids. A reply code of 0 triggers onRefresh to reload the list, and other codes show
 * the server's message. The class is also the XListView refresh listener, and both onRefresh and
 * refresh fetch the queryWorkCar list into the view through the one shared async executor.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.data.WorkcarItemInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.WorkcarListResult;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.socialize.utils.Log;

import java.util.LinkedHashMap;

public class WaitingDriverPresenter implements XListView.IXListViewListener {

    private IWaitingDriverView view;
    private HttpAsyncExecutor asyncExcutor;
    private Context mContext;

    public WaitingDriverPresenter(IWaitingDriverView view,Context context) {
        this.view = view;
        this.mContext = context;
        LiteHttpClient liteHttpClient = LiteHttpClient.newApacheHttpClient(mContext);
        // This one executor carries every request this presenter makes.
        asyncExcutor = HttpAsyncExecutor.newInstance(liteHttpClient);
        view.initView();
    }

    /**
     * 前往接单
     * @param driver
     */
    public void gotoPick(WorkcarItemInfo driver) {
        view.showLoading("请稍等...");

        String key = "YOUR_APP_KEY";
        // LinkedHashMap keeps the parameters in insertion order, so the token is always computed
        // over the same key sequence.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", key);
        params.put("timestamp", TokenUtils.now());
        params.put("driverId",String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("pickupId",String.valueOf(driver.id));

        String token = TokenUtils.getToken(params);
        // The token is added only after it is computed, so it is not part of its own input.
        params.put("token", token);

        final Request req = new Request(App.me().getApiV1("goPickup"));
        req.setMethod(HttpMethod.Post);
        req.setParamMap(params);


        asyncExcutor.execute(req, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult data, Response res) {
                view.hideLoading();
                // A success reloads the list so that the pickup's new state shows up.
                if (data.code == 0) {// 请求成功
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext,data.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Hiding the loader on failure too keeps the spinner from being left on screen.
                view.hideLoading();
                ToastUtil.showMessage(mContext, "请求失败请稍后再试");
            }
        });

    }

    /**
     * 乘客上车
     * @param driver
     */

    public void driverGetOn(WorkcarItemInfo driver){
        // This follows the same request and response flow as gotoPick, sent to the driverGetOn
        // endpoint.
        view.showLoading("请稍等...");
        String key = "YOUR_APP_KEY";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", key);
        params.put("timestamp", TokenUtils.now());
        params.put("driverId",String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("pickupId",String.valueOf(driver.id));

        String token = TokenUtils.getToken(params);
        params.put("token", token);

        final Request req = new Request(App.me().getApiV1("driverGetOn"));
        req.setMethod(HttpMethod.Post);
        req.setParamMap(params);

        asyncExcutor.execute(req, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult data, Response res) {
                view.hideLoading();
                if (data.code == 0) {// 请求成功
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext,data.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.hideLoading();
                ToastUtil.showMessage(mContext, "请求失败请稍后再试");
            }
        });
    }

    /**
     * 订单完成
     * @param driver
     */
    public void complete(WorkcarItemInfo driver){
        // This is the same flow again, but a failure is handed to HttpExcept instead of a fixed
        // message.
        view.showLoading("请稍等...");
        String key = "YOUR_APP_KEY";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", key);
        params.put("timestamp", TokenUtils.now());
        params.put("driverId",String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("pickupId",String.valueOf(driver.id));

        String token = TokenUtils.getToken(params);
        params.put("token", token);

        final Request req = new Request(App.me().getApiV1("completePickup"));
        req.setMethod(HttpMethod.Post);
        req.setParamMap(params);

        asyncExcutor.execute(req, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult data, Response res) {
                view.hideLoading();
                if (data.code == 0) {// 请求成功
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext,data.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.hideLoading();
                new HttpExcept(mContext).handleException(e);
            }
        });
    }

    /**
     * 拨打电话
     * @param phone
     */

    public void makePhoneCall(String phone){
        Utils.call(mContext,phone);
    }


    public void startNav(double latitude,double longitude){
        // Navigation is left entirely to the view, which gets the raw coordinates.
        view.startNav(latitude,longitude);
    }



    @Override
    public void onRefresh() {
        // Both pull-to-refresh and every successful action come through here.
        loadDataFromNetwork();
    }

    /**
     * The list has no paging; a single request returns the whole list.
     */
    @Override
    public void onLoadMore() {

    }

    private void loadDataFromNetwork() {
        String key = "YOUR_APP_KEY";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", key);
        params.put("timestamp", TokenUtils.now());
        // This endpoint takes the key spelled driverID, unlike the driverId key in the action
        // requests. The token is built from these exact keys.
        params.put("driverID",String.valueOf(DriverApp.getInstance().getDriverId()));
        String token = TokenUtils.getToken(params);
        params.put("token", token);

        final Request req = new Request(App.me().getApiV1("queryWorkCar"));
        req.setMethod(HttpMethod.Post);
        req.setParamMap(params);

        asyncExcutor.execute(req, new HttpModelHandler<WorkcarListResult>() {
            @Override
            protected void onSuccess(WorkcarListResult data, Response res) {
                // The raw response body is logged under this tag at error level.
                Log.e("datadata",res.getString().toString());
                view.showList(data);
            }
            @Override
            protected void onFailure(HttpException e, Response res) {
                // On failure only the refresh indicator stops. No message is shown, and the
                // current list stays as it is.
                view.stopRefresh();
            }
        });

    }

    /**
     * This gives callers outside the list widget the same reload that onRefresh performs.
     */
    public void refresh(){
        loadDataFromNetwork();
    }
}
