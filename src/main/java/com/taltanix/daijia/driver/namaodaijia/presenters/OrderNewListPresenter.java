/*
 * Drives the new-order list. Pull-to-refresh fetches the driver's new tasks, replaces the locally
 * stored orders for that driver with the response and rebinds the adapter. The adapter's per-row
 * callbacks open the transfer screen, confirm and accept an order, or open a refusal dialog.
 * Accepting posts to acceptTask behind a progress HUD; on success it stores the returned order
 * JSON, opens the accept screen for that order and finishes the list activity. A successful
 * refusal triggers another refresh, so the list is reloaded from the server.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.adapter.OrderNewListAdapter;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.OrderListResult;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.OrderAcceptActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderNewActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderTurnActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.namaodaijia.widget.RefuseDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

public class OrderNewListPresenter implements XListView.IXListViewListener, OrderNewListAdapter.OrderNewListener {
    private OrderNewActivity activity;
    private XListView listView;
    private HttpAsyncExecutor asyncExecutor;
    /**
     * Holds the HUD shown by accept so that the async callbacks can dismiss it. A second accept
     * issued before the first finishes replaces this reference.
     */
    private ProgressHUD progressHUD;

    public OrderNewListPresenter(OrderNewActivity activity, XListView listView) {
        this.activity = activity;
        this.listView = listView;
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }

    @Override
    public void onRefresh() {
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Signed like the other requests: appKey, timestamp and driverID are put first, the token is
     * computed over them and then appended last.
     */
    private void loadDataFromNetwork() {
        final long driverId = DriverApp.getInstance().getDriverId();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(driverId));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("findNewTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<OrderListResult>() {

            @Override
            protected void onSuccess(OrderListResult result, Response res) {
                // Both list indicators are stopped on success and on failure, so the header does
                // not stay in its loading state.
                listView.stopLoadMore();
                listView.stopRefresh();
                // On code 0 the driver's stored orders are deleted before the new ones are saved,
                // so any order missing from the response disappears locally. An empty or null list
                // leaves none stored. The adapter receives the list exactly as returned. A
                // non-zero code leaves both the store and the list unchanged.
                if (result.code == 0) {
                    OrderInfo.deleteByDriverID(driverId);
                    List<OrderInfo> orderInfos = result.data;
                    if (!Utils.isCollectionEmpty(orderInfos)) {
                        for (OrderInfo orderInfo : orderInfos) {
                            OrderInfo.saveOrderInfo(orderInfo);
                        }
                    }
                    activity.adapter.setOrderInfos(orderInfos);
                    activity.adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    @Override
    public void doTurn(Long orderId) {
        // Opens OrderTurnActivity to transfer the order, with isPower false. The list activity is
        // not finished.
        Intent localIntent = new Intent();
        //转单
        localIntent.setClass(activity, OrderTurnActivity.class);
        localIntent.putExtra("orderID", orderId);
        localIntent.putExtra("isPower", false);
        activity.startActivity(localIntent);
    }

    @Override
    public void doAccept(final Long orderId) {
        // Confirmation comes first. Only the positive button calls accept; the negative button
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确定");
        builder.setMessage("确定接受工单？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                accept(orderId);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void doRefuse(Long orderId) {
        // The refusal dialog is always typed daijia here. After a successful refusal the list is
        // refreshed from the network.
        RefuseDialog refuseDialog = new RefuseDialog();
        refuseDialog.setContext(activity);
        refuseDialog.setOrderId(orderId);
        refuseDialog.setType("daijia");
        refuseDialog.setListener(new RefuseDialog.RefuseListener() {
            @Override
            public void refuseSuccess() {
                onRefresh();
            }
        });
        refuseDialog.show(activity.getSupportFragmentManager(), "refuse");
    }

    private void accept(final Long orderId) {
        progressHUD = ProgressHUD.show(activity, "正在接受工单...", false, false, null);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderID", String.valueOf(orderId));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("acceptTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                // On success the accept screen is started with the same orderID extra and this
                // activity finishes, so back navigation skips the new-order list. Otherwise the
                // user stays on the list with a toast: the server message for a non-zero code, or
                // a fixed retry message for a transport failure.
                if (result.code == 0) {
                    OrderInfo.saveJson(result.data);
                    Intent localIntent = new Intent(activity, OrderAcceptActivity.class);
                    localIntent.putExtra("orderID", orderId);
                    activity.startActivity(localIntent);
                    activity.finish();
                } else {
                    ToastUtil.showMessage(activity, result.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                ToastUtil.showMessage(activity, "接单失败,请稍后再试");
            }
        });
    }

}
