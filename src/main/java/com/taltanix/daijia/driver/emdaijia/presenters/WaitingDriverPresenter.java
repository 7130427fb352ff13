/*
 * Drives the driver's list of waiting orders. Each action (go to pickup, passenger on board,
 * complete) posts a signed request carrying the pickup id. A reply with code 0 reloads the list
 * through onRefresh, so the view shows the order's new state. All requests share one asynchronous
 * executor built in the constructor. loadDataFromNetwork either passes the fetched list to the
 * view or, on failure, only stops the refresh indicator.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.data.WorkcarItemInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.WorkcarListResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class WaitingDriverPresenter implements XListView.IXListViewListener {

    private IWaitingDriverView view;
    /**
     * Built from a single LiteHttpClient in the constructor; every request in this class runs
     * through it off the calling thread.
     */
    private HttpAsyncExecutor asyncExcutor;
    /**
     * Used for toasts, phone calls and the HttpExcept handler.
     */
    private Context mContext;

    public WaitingDriverPresenter(IWaitingDriverView view, Context context) {
        this.view = view;
        mContext = context;

        LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(context);
        // The view is initialised only after the executor exists, so a request started during
        // initView has an executor to use.
        asyncExcutor = HttpAsyncExecutor.newInstance(httpClient);
        //init view
        this.view.initView();
    }

    //前往执行代驾请求
    public void gotoPick(final WorkcarItemInfo driver) {

        // Both callbacks below call hideLoading, so the dialog closes on success, on an error code
        // and on a network failure.
        view.showLoading("请稍等...");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("pickupId", String.valueOf(driver.id));
        // The token is computed over the parameters gathered so far and is then added itself, so
        // it is not part of its own input.
        String token = TokenUtils.getToken(params);
        params.put("token", token);

        // The endpoint name is turned into a full URL by getApiV1.
        Request request = new Request(App.me().getApiV1("goPickup"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult info, Response res) {
                view.hideLoading();
                // Code 0 means success; any other code shows the server's message and leaves the
                // list unchanged.
                if (info.code == 0) {
                    // Reloads the list so the order's new state is shown.
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext, info.message);
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.hideLoading();
                ToastUtil.showMessage(mContext, "请求失败请稍后再试");
            }
        });
    }

    //乘客已上车请求
    public void driverGetOn(final WorkcarItemInfo driver) {
        // Same request shape as gotoPick; only the endpoint differs.
        view.showLoading("请稍等...");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("pickupId", String.valueOf(driver.id));
        String token = TokenUtils.getToken(params);
        params.put("token", token);


        Request request = new Request(App.me().getApiV1("driverGetOn"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult info, Response res) {
                view.hideLoading();
                if (info.code == 0) {
                    // Reloads the list so the order shows the passenger as on board.
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext, info.message);
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.hideLoading();
                ToastUtil.showMessage(mContext, "请求失败请稍后再试");
            }
        });
    }

    //执行代驾完成请求
    public void complete(final WorkcarItemInfo driver) {
        // Same request shape as the other actions, sent to the completion endpoint.
        view.showLoading("请稍等...");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("pickupId", String.valueOf(driver.id));
        String token = TokenUtils.getToken(params);
        params.put("token", token);

        Request request = new Request(App.me().getApiV1("completePickup"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult info, Response res) {
                view.hideLoading();
                if (info.code == 0){
                    onRefresh();
                }else{
                    ToastUtil.showMessage(mContext, info.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                view.hideLoading();
                // Unlike the other two actions, a failure is passed to HttpExcept, which decides
                // how to report it.
                new HttpExcept(mContext).handleException(e);
            }
        });
    }

    //拨打电话
    public void makePhoneCall(String tel) {
        // Hands the number to Utils.call with this presenter's context.
        Utils.call(mContext, tel);
    }

    //开始导航
    public void startNav(double lat, double lon) {
        // Navigation is left entirely to the view.
        view.startNav(lat, lon);
    }

    /**
     * Called by the list's pull-to-refresh and after every successful action, so both paths fetch
     * the same data.
     */
    @Override
    public void onRefresh() {
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {
    }

    //从网络加载等待中的司机列表
    private void loadDataFromNetwork() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        String token = TokenUtils.getToken(params);
        params.put("token", token);

        // Fetches the orders for the current driver from the work-car query endpoint.
        Request request = new Request(App.me().getApiV1("queryWorkCar"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExcutor.execute(request, new HttpModelHandler<WorkcarListResult>() {
            @Override
            protected void onSuccess(WorkcarListResult info, Response res) {
                // The whole result object goes to the view, which decides how to render it.
                view.showList(info);
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // On failure the current list stays as it is; only the refresh indicator is
                // stopped.
                view.stopRefresh();
            }
        });
    }

    /**
     * Public entry for the screen to reload, equivalent to onRefresh.
     */
    public void refresh(){
        loadDataFromNetwork();
    }
}
