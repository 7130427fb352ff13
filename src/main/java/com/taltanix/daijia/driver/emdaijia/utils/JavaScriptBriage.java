/*
 * Exposes a settlement WebView page to native code: the page calls the annotated methods to close
 * the screen, show or hide a blocking progress HUD, and start loading settlement data.
 * loadOrderData reads the stored order, posts its fees and times with a token to the completeTask
 * API, and on a zero result code patches the returned data and hands it to the page's JavaScript
 * init function. The progressHUD field is shared state: load may replace it with a new HUD, and
 * cancelLoad, closeOrderDialog and the response handlers dismiss whichever HUD it holds at that
 * moment.
 */
package com.taltanix.daijia.driver.emdaijia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面的JS桥接
 */
public class JavaScriptBriage {
    private Activity activity;
    private long orderID;
    private long driverId;
    private WebView settleWebView;
    private ProgressHUD progressHUD;
    private Context context;
    /**
     * Loaded once in the constructor; the response handler uses it for the fallback start fee,
     * while loadOrderData reads a fresh copy of the order for the request parameters.
     */
    private OrderInfo orderInfo ;
    // 定义JS需要调用的方法
    // 被JS调用的方法必须加入@JavascriptInterface注解
    public JavaScriptBriage(Activity activity, long orderID, long driverId, WebView settleWebView, ProgressHUD
            progressHUD,Context context) {
        this.activity = activity;
        this.orderID = orderID;
        this.driverId = driverId;
        this.settleWebView = settleWebView;
        this.progressHUD = progressHUD;
        this.context = context;
        // Null if no order has this ID; only the qibuMoney fallback in a successful response
        // dereferences it.
        orderInfo = OrderInfo.findByID(orderID);
    }


    @JavascriptInterface
    public void back() {
        // Only finishes the activity, with no other navigation; a null activity makes this a
        // no-op.
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void load() {
        if (activity != null) {
            // A new HUD is created only when none is showing, so repeated calls from the page do
            // not stack dialogs; this replaces the HUD passed to the constructor.
            if (progressHUD == null || !progressHUD.isShowing()) {
                progressHUD = ProgressHUD.show(activity, "结算中...", false, false, null);
            }
        }
    }

    @JavascriptInterface
    public void cancelLoad() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @JavascriptInterface
    public void closeOrderDialog() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @JavascriptInterface
    public void loadData() {
        loadOrderData();
    }

    /**
     * Also callable from native code; JavaScript reaches it through loadData. A missing order
     * shows a toast and ends the screen before any request is built.
     */
    public void loadOrderData() {
        final OrderInfo order = OrderInfo.findByID(orderID);
        if (order == null) {
            ToastUtil.showMessage(activity, "订单不存在");
            activity.finish();
            return;
        }

        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());

        long id = driverId;
        paramMap.put("driverId", String.valueOf(id));
        paramMap.put("orderId", String.valueOf(orderID));
        paramMap.put("shouldCash", String.valueOf(order.shouldCash));
        paramMap.put("mileage", String.valueOf(order.mileage));
        paramMap.put("waitedTime", String.valueOf(order.waitedTime));
        paramMap.put("mileageMoney", String.valueOf(order.disFee));
        paramMap.put("waitedMoney", String.valueOf(order.waitFee));
        paramMap.put("waitStartTime", String.valueOf(order.timerTapTime));
        paramMap.put("travelBeginTime", String.valueOf(order.outsetTime));
        // The token is computed over the parameters gathered so far and added last, so it does not
        // cover itself; LinkedHashMap keeps the insertion order of the parameters.
        final String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV3("completeTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);

        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                if (result == null) {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    ToastUtil.showMessage(activity, "请稍后再试");
                    return;
                }

                // Unlike the other outcomes, a zero code does not dismiss the HUD here.
                if (result.code == 0) {
                    Gson gson = new Gson();
                    SharedPreferences shared = context.getSharedPreferences("driverPrefrence", Context.MODE_PRIVATE);
                    // A missing key yields 0, which is still formatted and passed to the page as
                    // startDriveDate.
                    long startDriveTime = shared.getLong("startDriveTime",0);
                    String startTime = Utils.DateFormatUtils.format(startDriveTime, "MM-dd HH:mm");
                    try {
                        JSONObject jo = new JSONObject(result.data.toString());
                        // getInt throws JSONException when qibuMoney is absent or not numeric, and
                        // the catch then leaves result.data as the server sent it. Only a zero
                        // start fee is replaced with the locally stored qbFee, and startDriveDate
                        // is added in that same case only.
                        if (jo.getInt("qibuMoney") == 0) {
                            jo.put("qibuMoney", orderInfo.qbFee);
                            jo.put("startDriveDate", startTime);
                            String json = jo.toString();
                            JsonParser jsonParser = new JsonParser();
                            result.data = jsonParser.parse(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // JSONObject.quote wraps the serialized result as a JavaScript string literal
                    // with quotes and backslashes escaped, so init receives a string rather than
                    // an object.
                    settleWebView.loadUrl("javascript:init(" + JSONObject.quote(gson.toJson(result)) + ")");
                } else if (result.code == -10 || result.code == -11) {
                    try {
                        if (activity != null) {
                            if (progressHUD != null && progressHUD.isShowing()) {
                                progressHUD.dismiss();
                            }
                            activity.finish();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Any failure reported by the library shows a network message and dismisses the
                // HUD; the screen stays open.
                Toast.makeText(activity, "当前无网络或网络不稳定", Toast.LENGTH_SHORT).show();
                try {
                    if (activity != null) {
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }
}
