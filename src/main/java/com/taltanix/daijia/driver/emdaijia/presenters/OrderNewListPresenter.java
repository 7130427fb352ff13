/*
 * Presents the list of new orders offered to the driver and handles the per-row turn, accept and
 * refuse actions. A refresh posts a signed findNewTask request; on success the driver's stored
 * orders are rewritten from the returned list and shown in the activity's adapter. Accepting first
 * asks for confirmation, then posts acceptTask behind a progress dialog. On success it moves to
 * the accept screen and closes this one. Refusing goes through a RefuseDialog whose success
 * callback refreshes the list.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.adapter.OrderNewListAdapter;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.OrderListResult;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.view.OrderAcceptActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderNewActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderTurnActivity;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.emdaijia.widget.RefuseDialog;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

public class OrderNewListPresenter implements XListView.IXListViewListener,
        OrderNewListAdapter.OrderNewListener {
    private OrderNewActivity activity;
    /**
     * Set by each accept call and read by its callbacks; a second accept made before the first
     * returns replaces it.
     */
    private ProgressHUD progressHUD;
    private HttpAsyncExecutor asyncExecutor;
    private XListView listView;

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

    private void loadDataFromNetwork() {
        final long driverId = DriverApp.getInstance().getDriverId();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverID", String.valueOf(driverId));
        // The token is computed over appKey, timestamp and driver id, and is added last.
        String token = TokenUtils.getToken(params);
        params.put("token", token);

        Request request = new Request(App.me().getApiV1("findNewTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExecutor.execute(request, new HttpModelHandler<OrderListResult>() {
            @Override
            protected void onSuccess(OrderListResult result, Response res) {
                listView.stopLoadMore();
                listView.stopRefresh();
                if (result.code == 0) {
                    // deleteByDriverID runs before the saves, even when the returned list is null
                    // or empty, so this driver's stored orders are cleared ahead of storing the
                    // fresh list.
                    OrderInfo.deleteByDriverID(driverId);
                    List<OrderInfo> infos = result.data;
                    if (!Utils.isCollectionEmpty(infos)) {
                        for (OrderInfo orderInfo : infos) {
                            OrderInfo.saveOrderInfo(orderInfo);
                        }
                    }
                    // The adapter is given the list as returned, even when it is null or empty.
                    activity.adapter.setOrderInfos(infos);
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
        Intent it = new Intent();
        it.setClass(activity, OrderTurnActivity.class);
        it.putExtra("orderID", orderId);
        it.putExtra("isPower", false);
        activity.startActivity(it);
    }

    @Override
    public void doAccept(final Long orderId) {
        // accept is reached only through the positive button. The negative button has no listener
        // and just closes the dialog.
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        build.setTitle("确定");
        build.setMessage("确定接受工单？");
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                accept(orderId);
            }
        });
        build.setNegativeButton("取消", null);
        build.show();
    }

    @Override
    public void doRefuse(Long orderId) {
        RefuseDialog dialog = new RefuseDialog();
        dialog.setContext(activity);
        dialog.setOrderId(orderId);
        // The refuse dialog always receives the type daijia from this screen.
        dialog.setType("daijia");
        dialog.setListener(new RefuseDialog.RefuseListener() {
            @Override
            public void refuseSuccess() {
                // After a successful refusal the list is reloaded from the server, so the refused
                // order drops out if the server no longer returns it.
                onRefresh();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "refuse");
    }

    /**
     * orderId is final so the success callback can forward it to the accept screen.
     */
    private void accept(final Long orderId) {
        progressHUD = ProgressHUD.show(activity, "正在接受工单...", false, false,
                null);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        params.put("orderID", String.valueOf(orderId));
        String token = TokenUtils.getToken(params);
        params.put("token", token);
        Request request = new Request(App.me().getApiV1("acceptTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                // Only code 0 counts as accepted. The returned order JSON is saved locally, the
                // accept screen opens with the same order id, and this list closes. Any other code
                // shows the server's message and keeps the list open.
                if (result.code == 0) {
                    OrderInfo.saveJson(result.data);
                    Intent it = new Intent(activity, OrderAcceptActivity.class);
                    it.putExtra("orderID", orderId);
                    activity.startActivity(it);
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
                // Network or HTTP failures show a fixed retry message, while API errors show the
                // server's own text.
                ToastUtil.showMessage(activity, "接单失败,请稍后再试");
            }
        });
    }

}
