/*
 * Backs the screen for handing an order to another driver: it pages through candidate drivers from
 * the server and, after confirmation, asks the server to transfer the order. The list view calls
 * onRefresh and onLoadMore, which move the shared page counter and fetch a page that replaces or
 * extends the activity's adapter data. The adapter calls doTurn, which confirms through a dialog,
 * shows a progress overlay and then sends the transfer. Both requests read the order from the
 * activity's orderInfo and run on one asynchronous executor built in the constructor.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.adapter.OrderTurnAdapter;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.DriverListResult;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.view.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderTurnActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class OrderTurnPresenter implements XListView.IXListViewListener,OrderTurnAdapter.OrderTurnListener{

    /**
     * Page index sent as "page", not a row offset: refresh resets it to 0 and each load-more adds
     * 1.
     */
    private int start = 0;
    private int limit = 10;
    private OrderTurnActivity activity;
    private XListView listView;
    /**
     * Chooses the transfer endpoint in turnOrder: true sends to "powerZhuandan" instead of
     * "workCarZhuandan".
     */
    private boolean isPower;

    private HttpAsyncExecutor asyncExcutor;

    public OrderTurnPresenter(Context context, OrderTurnActivity activity, XListView listView, boolean isPower){
        this.activity = activity;
        this.listView = listView;
        this.isPower = isPower;
        this.context = context;

        // One HTTP client and executor serve both the list request and the transfer request for
        // this presenter's lifetime.
        LiteHttpClient liteHttpClient = LiteHttpClient.newApacheHttpClient(activity);
        asyncExcutor = HttpAsyncExecutor.newInstance(liteHttpClient);
    }
    private Context context;

    @Override
    public void onRefresh() {
        start = 0;
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {

        // Advanced before the request so loadDataFromNetwork sends the next page; onFailure steps
        // it back, so repeating a failed load asks for the same page again.
        start++;
        loadDataFromNetwork();
    }

    private void loadDataFromNetwork(){

        // Read from the activity on every load, so activity.orderInfo must already be set when the
        // list first refreshes.
        OrderInfo orderInfo = activity.orderInfo;

        String url = App.me().getApiV2("queryWorkCarPaidan");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("workcarId", String.valueOf(orderInfo.driverId));
        paramMap.put("orderId", String.valueOf(orderInfo.id));
        paramMap.put("page", String.valueOf(start));
        paramMap.put("limit", String.valueOf(limit));
        // The token is computed from the parameters put above and then appended as the last entry.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(url);
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExcutor.execute(request, new HttpModelHandler<DriverListResult>(){
            @Override
            protected void onSuccess(DriverListResult result, Response res) {

                // Both loading indicators are stopped whichever action triggered the request,
                // since a single callback serves refresh and load-more.
                listView.stopLoadMore();
                listView.stopRefresh();

                if(result.code == 0){
                    // Page 0 replaces the whole list; later pages are appended only when data is
                    // non-null. A nonzero code leaves the list as it was and shows nothing.
                    if(start == 0){
                        activity.adapter.setDriverInfos(result.data);
                    }else if(result.data != null){
                        activity.adapter.addDriverInfos(result.data);
                    }
                    activity.adapter.notifyDataSetChanged();

                }
            }


            @Override
            protected void onFailure(HttpException e, Response res) {
                // Undoes the increment from onLoadMore; on page 0 there is nothing to undo, so it
                // stays at 0.
                if(start > 0){
                    start--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });

    }

    /**
     * Set when the user confirms a transfer and dismissed by either callback of turnOrder.
     */
    ProgressHUD progressHUD;

    @Override
    public void doTurn(View view, final Long driverId) {

        // The transfer starts only from the positive button; the neutral button has no listener
        // and just closes the dialog.
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle("信息提示")
                .setMessage("确定要转单给该司机吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The overlay is shown before the request so the user cannot act again
                        // while the transfer is running.
                        progressHUD = ProgressHUD.show(activity, "请稍后...", false, false, null);
                        turnOrder(driverId);
                    }
                })
                .setNeutralButton("取消", null)
                .create();

        dialog.show();
    }

    private void turnOrder(Long driverId) {

        long orderID = this.activity.orderInfo.id;

        String url = App.me().getApiV2("workCarZhuandan");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("orderId", String.valueOf(orderID));

        // The token is computed before the endpoint is chosen, so both endpoints receive the same
        // signed parameters.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(url);
        if(this.isPower){
            request = new Request(App.me().getApiV2("powerZhuandan"));
        }
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>(){

            @Override
            protected void onSuccess(ApiResult result, Response res) {

                if(null != progressHUD && progressHUD.isShowing()){
                    progressHUD.dismiss();
                }

                if(result.code == 0){
                    Toast.makeText(activity, "转单成功", Toast.LENGTH_SHORT).show();
                    // On success the local order record is deleted, then the main screen opens and
                    // this activity finishes; any other code only shows the server's message.
                    activity.orderInfo.delete();

                    Intent i = new Intent(context, MainActivity.class);
                    context.startActivity(i);
                    activity.finish();

                }else{
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                if(null != progressHUD && progressHUD.isShowing()){
                    progressHUD.dismiss();
                }
                Toast.makeText(activity, "转单失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
