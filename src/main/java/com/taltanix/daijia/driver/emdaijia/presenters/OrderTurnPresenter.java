/*
 * Lists drivers an order can be handed to, and performs the hand-over. The list view's refresh and
 * load-more callbacks reset or advance a page counter and post a signed query. The reply replaces
 * or extends the activity's adapter data. When a row asks for a transfer, a confirm dialog leads
 * to a signed transfer request whose endpoint depends on isPower; success deletes the order record
 * and closes the activity. The activity's orderInfo must be set before any request, since both
 * requests read it.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.adapter.OrderTurnAdapter;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.DriverListResult;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.view.OrderTurnActivity;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

/**
 * 转单的presenter方法
 */

public class OrderTurnPresenter implements XListView.IXListViewListener, OrderTurnAdapter.OrderTurnListener {
    private OrderTurnActivity activity;
    private XListView listView;
    /**
     * Page index sent as the "page" parameter; 0 is the first page and each load-more adds one.
     */
    private int start = 0;
    private int limit = 10;
    private HttpAsyncExecutor asyncExcutor;

    /**
     * Shared between doTurn, which creates it when the driver confirms, and the transfer
     * callbacks, which dismiss it on either outcome.
     */
    ProgressHUD progressHUD;

    /**
     * Picks the transfer endpoint in turnOrder: true uses "powerZhuandan", false uses
     * "workCarZhuandan".
     */
    private boolean isPower;

    public OrderTurnPresenter(OrderTurnActivity activity, XListView listView,boolean isPower) {
        this.activity = activity;
        this.listView = listView;
        this.isPower = isPower;

        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExcutor = HttpAsyncExecutor.newInstance(client);
    }

    @Override
    public void onRefresh() {
        start = 0;
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request is sent; onFailure steps it back so the same page is asked
        // for again.
        start += 1;
        loadDataFromNetwork();
    }

    private void loadDataFromNetwork(){
        OrderInfo orderInfo = activity.orderInfo;

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("workcarId", String.valueOf(orderInfo.driverId));
        paramMap.put("orderId", String.valueOf(orderInfo.id));
        paramMap.put("page", String.valueOf(start));
        paramMap.put("limit", String.valueOf(limit));

        // The map passed here holds every parameter except the token, which is put in afterwards
        // so it is not part of its own input; LinkedHashMap keeps the insertion order shown.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV2("queryWorkCarPaidan"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<DriverListResult>() {
            @Override
            protected void onSuccess(DriverListResult driverListResult, Response res) {
                // Both loading indicators stop whatever the result code, so a non-zero code leaves
                // the rows unchanged but not spinning.
                listView.stopLoadMore();
                listView.stopRefresh();
                if (driverListResult.code == 0) {
                    // Page 0 replaces the rows and a later page appends; null data on a later page
                    // adds nothing, but the adapter is still notified.
                    if (start == 0) {
                        activity.adapter.setDriverInfos(driverListResult.data);
                    } else if (driverListResult.data != null) {
                        activity.adapter.addDriverInfos(driverListResult.data);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Undoes onLoadMore's increment: from page 2, load-more asks for 3, and a failure
                // returns start to 2; page 0 stays 0.
                if (start > 0) {
                    start--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    /**
     * 确认后将订单转给该司机
     */
    @Override
    public void doTurn(View view, final Long driverId) {
        // The neutral "取消" button has no listener, so it only closes the dialog and no request is
        // sent.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("信息提示")
                .setMessage("确定要转单给该司机吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressHUD = ProgressHUD.show(activity, "请稍后...", false, false, null);
                        //网络请求
                        turnOrder(driverId);
                    }
                }).setNeutralButton("取消", null).create();
        dialog.show();
    }

    private void turnOrder(Long driverId){
        long orderID = activity.orderInfo.id;

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("orderId", String.valueOf(orderID));

        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        // A default request is built and then replaced when isPower is set, so only one endpoint
        // is called; both endpoints get the same signed parameters.
        Request request = new Request(App.me().getApiV2("workCarZhuandan"));
        if (isPower){
            request = new Request(App.me().getApiV2("powerZhuandan"));
        }
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult apiResult, Response res) {
                // Closes the HUD shown in doTurn on either outcome; code 0 means the transfer was
                // accepted, and any other code keeps the activity open with the server's message.
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                if (apiResult.code == 0) {
                    Toast.makeText(activity, "转单成功", Toast.LENGTH_SHORT).show();
                    // After a successful transfer the order record is deleted and the activity
                    // finished.
                    activity.orderInfo.delete();
                    activity.finish();
                } else {
                    Toast.makeText(activity, apiResult.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                // A network failure shows a fixed message and leaves the list open, so the driver
                // can pick again.
                Toast.makeText(activity, "转单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
