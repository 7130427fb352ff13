/*
 * Shows a summary of one finished order and lets the driver submit it with an optional expense
 * amount and a reason for that expense. The order ID comes from the launching intent and the order
 * is loaded locally. If no order is found, the screen shows a toast and closes. The reason picked
 * in the dialog is kept as the text of postIndex, which the post handler reads back. A successful
 * post marks the order as status 6, zeroes its shouldCash, deletes its ext info and location rows,
 * and closes the screen.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.common.LocationXmlBuilder;
import com.taltanix.daijia.driver.emdaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.UserLocationInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressFragmentHUD;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class OrderReportActivity extends BaseActivity implements View.OnClickListener {
    private Long orderID;
    private OrderInfo order;
    /**
     * Turns the order, the expense amount and the reason text into the xml string sent as the
     * "xml" form field.
     */
    private LocationXmlBuilder builder;
    private Button post;
    private RelativeLayout explainButton;
    /**
     * Expense amount typed by the driver. It is parsed as a double only when it is non-empty.
     */
    private EditText postCost;
    /**
     * Holds the chosen reason text; empty means no reason, and the post handler then refuses a
     * non-empty amount.
     */
    private TextView postIndex;
    /**
     * 0 means a preset reason is selected, 1 means the free-text row is focused. Only 1 makes the
     * dialog's confirm button require typed text.
     */
    private int explainType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_report_activity);
        explainButton = (RelativeLayout) findViewById(R.id.report_order_explain_btn);
        explainButton.setOnClickListener(this);
        // A missing extra yields 0, which reaches findByID like any other ID.
        orderID = getIntent().getLongExtra("orderID",0l);
        order = OrderInfo.findByID(orderID);
        if (order == null) {
            ToastUtil.showMessage(this,"订单不存在");
            // finish() does not end onCreate; only the else branch below sets up the post form
            // views.
            finish();
        }else {
            builder = new LocationXmlBuilder();
            postCost = (EditText) findViewById(R.id.post_cost_edt);
            postIndex = (TextView) findViewById(R.id.post_i_edt);
            post = (Button) findViewById(R.id.post);
            post.setOnClickListener(this);
            // Math.round rounds half up to a whole number, so a realCash of 35.5 shows as "36元"
            // and 35.4 as "35元".
            Long payMoney = Math.round(order.realCash);
            Long distance = Math.round(order.mileage);
            //单号
            ((TextView) findViewById(R.id.order_number)).setText(order.orderNumber);
            //应收金额
            ((TextView) findViewById(R.id.post_money)).setText(payMoney + "元");
            //始发地址
            ((TextView) findViewById(R.id.post_start_add)).setText(order.fromPlace);
            //到达地址
            ((TextView) findViewById(R.id.post_end_add)).setText(order.toPlace);
            //开始时间
            ((TextView) findViewById(R.id.post_start_time)).setText(TimeUtil.getTime("yyyy-MM-dd HH:mm",order.serverTime));
            //结束时间
            ((TextView) findViewById(R.id.post_end_time)).setText(TimeUtil.getTime("yyyy-MM-dd HH:mm",order.finishTime));
            //实际行驶总里程
            ((TextView) findViewById(R.id.post_total_mileage)).setText(distance + "公里");
            //等待总时长
            ((TextView) findViewById(R.id.post_wait_time)).setText(order.waitedTime + "分钟");
            //支付方式
            if (order.payType.equals("cash")) {
                ((TextView) findViewById(R.id.post_pay_type)).setText("现金");
            } else {
                ((TextView) findViewById(R.id.post_pay_type)).setText("签单");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("OrderReportActivity");
        MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("OrderReportActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        // Two sources reach here: the explain button opens the reason dialog, and the post button
        // submits the report.
        switch (v.getId()){
            case R.id.report_order_explain_btn:
                // Preloads the first preset reason (taxi fare), so confirming without touching any
                // row keeps this reason.
                postIndex.setText("打车费用");
                final LayoutInflater inflater = getLayoutInflater();
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setView(inflater.inflate(R.layout.report_explain_dialog, null));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // After show() the window content is replaced by a fresh inflation, so every view
                // below is looked up through the window and not from the view passed to setView.
                dialog.getWindow().setContentView(inflater.inflate(R.layout.report_explain_dialog, null));
                final Button reportbtn01 = (Button)dialog.getWindow().findViewById(R.id.report_btn_01);
                final Button reportbtn02 = (Button)dialog.getWindow().findViewById(R.id.report_btn_02);
                final Button reportbtn04 = (Button)dialog.getWindow().findViewById(R.id.report_btn_04);
                final Button reportSureBtn = (Button)dialog.getWindow().findViewById(R.id.rerport_sure_btn);
                final LinearLayout reportlinearlayoutrow01 = (LinearLayout)dialog.getWindow().findViewById(R.id.report_linearlayout_row_01);
                final LinearLayout reportlinearlayoutrow02 = (LinearLayout)dialog.getWindow().findViewById(R.id.report_linearlayout_row_02);
                final LinearLayout reportlinearlayoutrow04 = (LinearLayout)dialog.getWindow().findViewById(R.id.report_linearlayout_row_04);
                final EditText explainTextView04 = (EditText)dialog.getWindow().findViewById(R.id.report_text_04);

                // Gaining focus on the free-text field is what switches explainType to 1. Losing
                // focus does not reset it; only the preset rows set it back to 0.
                explainTextView04.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v == explainTextView04) {
                            if (hasFocus) {
                                reportbtn01.setBackgroundResource(R.drawable.report_explain_cancel);
                                reportbtn02.setBackgroundResource(R.drawable.report_explain_cancel);
                                reportbtn04.setBackgroundResource(R.drawable.report_explain_ok);
                                explainType = 1;
                            }
                        }
                    }
                });

                // The first preset (taxi fare) clears and unfocuses the free text, so a stale
                // custom reason cannot survive a switch back.
                reportlinearlayoutrow01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        explainTextView04.clearFocus();
                        explainTextView04.setText("");
                        reportbtn01.setBackgroundResource(R.drawable.report_explain_ok);
                        reportbtn02.setBackgroundResource(R.drawable.report_explain_cancel);
                        reportbtn04.setBackgroundResource(R.drawable.report_explain_cancel);
                        explainType = 0;
                        postIndex.setText("打车费用");
                    }
                });
                // The second preset sets the reason to 给介绍人提成 (commission for the referrer), with
                // the same clearing as the first row.
                reportlinearlayoutrow02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        explainTextView04.clearFocus();
                        explainTextView04.setText("");
                        reportbtn01.setBackgroundResource(R.drawable.report_explain_cancel);
                        reportbtn02.setBackgroundResource(R.drawable.report_explain_ok);
                        reportbtn04.setBackgroundResource(R.drawable.report_explain_cancel);
                        explainType = 0;
                        postIndex.setText("给介绍人提成");
                    }
                });
                // This row only requests focus; explainType becomes 1 through the focus listener
                // above, not here.
                reportlinearlayoutrow04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        explainTextView04.requestFocus();
                        reportbtn01.setBackgroundResource(R.drawable.report_explain_cancel);
                        reportbtn02.setBackgroundResource(R.drawable.report_explain_cancel);
                        reportbtn04.setBackgroundResource(R.drawable.report_explain_ok);
                    }
                });

                // Cancelling clears the reason, so a later post that has an amount is stopped by
                // the "请输入报销说明" check.
                dialog.getWindow().findViewById(R.id.rerport_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        dialog.dismiss();
                        postIndex.setText("");
                    }
                });

                // With free text selected, an empty field keeps the dialog open with a toast.
                // Otherwise the preset label already in postIndex stands.
                reportSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (explainType == 1) {
                            String text = explainTextView04.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                postIndex.setText(text);
                                dialog.dismiss();
                            }else {
                                ToastUtil.showMessage(OrderReportActivity.this,"请输入报销费用用途");
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

                break;
            case R.id.post:
                // These defaults are what gets sent when the amount field is empty: cost 0 and an
                // empty reason, with no reason check.
                String money = "0";
                String s = "";
                double cost = 0d;
                if (!TextUtils.isEmpty(postCost.getText().toString())) {
                    money = postCost.getText().toString();
                    try {
                        // For example, "12.5" gives 12.5. "abc" shows a toast and returns before
                        // the progress HUD appears.
                        cost = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        ToastUtil.showMessage(this, "请输入正确的报销金额");
                        return;
                    }
                    // A reason is required only when an amount was entered.
                    if (!TextUtils.isEmpty(postIndex.getText().toString())) {
                        s = postIndex.getText().toString();
                    } else {
                        ToastUtil.showMessage(this, "请输入报销说明");
                        return;
                    }
                }
                // The HUD is shown before the request starts and is dismissed in both callbacks,
                // but only if it is still visible.
                final String tag = "SHOW";
                final ProgressFragmentHUD fragmentHUD = new ProgressFragmentHUD();
                Bundle bundle = new Bundle();
                bundle.putString("message", getResources().getString(R.string.loading));
                fragmentHUD.setArguments(bundle);
                fragmentHUD.show(getSupportFragmentManager(), tag);
                String xml = builder.buildXml(order, cost, s);
                String timestamp = TokenUtils.now();
                // LinkedHashMap keeps insertion order (appKey, timestamp, driverID, xml) for
                // getToken. The token is computed over these four values before it is added
                // itself.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", timestamp);
                paramMap.put("driverID", String.valueOf(order.driverId));
                paramMap.put("xml", xml);
                String token = TokenUtils.getToken(paramMap);
                paramMap.put("token", token);

                // The form body repeats the same signed values plus the token; the server receives
                // the timestamp exactly as it was signed.
                LinkedList<NameValuePair> pList = new LinkedList<>();
                pList.add(new NameValuePair("xml", xml));
                pList.add(new NameValuePair("driverID", String.valueOf(order.driverId)));
                pList.add(new NameValuePair("token", token));
                pList.add(new NameValuePair("appKey", "YOUR_APP_KEY"));
                pList.add(new NameValuePair("timestamp", timestamp));
                Request request = new Request(App.me().getApiV1("reportTask"));
                request.setMethod(HttpMethod.Post);
                request.setHttpBody(new UrlEncodedFormBody(pList));
                // A new Apache-backed executor is created for each post. The handler runs its
                // callbacks with the ApiResult parsed from the response.
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(this));
                asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        if (fragmentHUD != null && fragmentHUD.isVisible()) {
                            fragmentHUD.dismiss();
                        }
                        new HttpExcept(OrderReportActivity.this).handleException(e);
                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response response) {
                        if (fragmentHUD != null && fragmentHUD.isVisible()) {
                            fragmentHUD.dismiss();
                        }
                        // Code 0 is the only success value. Any other code shows the server's
                        // message and keeps the screen open for a retry.
                        if (result.code == 0) {
                            ToastUtil.showMessage(OrderReportActivity.this,"报单成功");
                            // The local order is updated and its ext info and location points are
                            // deleted by order.id before finish(), so local data is already
                            // cleaned up when the screen closes.
                            order.status = 6;
                            order.shouldCash = 0d;
                            order.update();
                            OrderExtInfo.delete(order.id);
                            UserLocationInfo.deleteByOrderID(order.id);
                            finish();
                        }else {
                            ToastUtil.showMessage(OrderReportActivity.this,result.message);
                        }
                    }
                });
                break;
        }
    }
}
