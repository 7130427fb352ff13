/*
 * Lets the driver pick a reason for cancelling an order and sends the cancellation to the server.
 * Tapping one of four rows highlights its button and copies that row's text into content. Focusing
 * the free-text field sets cancleType to 1, so the typed text is read when the cancel button is
 * pressed. cancleOrder looks the order up by the intent's orderID and posts a signed request to
 * the cancelTask API. On a zero result code it deletes the local order and closes both this screen
 * and the order screen named by the orderCancel extra.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

/**
 * 取消订单详情
 */
public class OrderCancelActivity extends OrderBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Reason sent when the driver presses cancel without choosing anything. Each row tap
     * overwrites it, and so does the field text when cancleType is 1.
     */
    private String content = "与客户协商一致取消订单";
    private HttpAsyncExecutor asyncExecutor;
    /**
     * 0 means content holds a preset reason and 1 means the free-text field supplies it. Row taps
     * and the field gaining focus set it, and it is only read when the cancel button is pressed.
     */
    private int cancleType = 0;
    private TextView cancleOrderTextView01, cancleOrderTextView02, cancleOrderTextView03, cancleOrderTextView04;
    private EditText cancleOrderTextView05;
    private LinearLayout cancleLinearLayout01, cancleLinearLayout02, cancleLinearLayout03, cancleLinearLayout04, cancleLinearLayout05;
    private Button cancaleButton01, cancaleButton02, cancaleButton03, cancaleButton04, cancaleButton05, cancleOrderButton;
    private OrderInfo order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancle);
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);

        cancleOrderTextView01 = (TextView) findViewById(R.id.cancle_order_text_01);
        cancleOrderTextView02 = (TextView) findViewById(R.id.cancle_order_text_02);
        cancleOrderTextView03 = (TextView) findViewById(R.id.cancle_order_text_03);
        cancleOrderTextView04 = (TextView) findViewById(R.id.cancle_order_text_04);
        cancleOrderTextView05 = (EditText) findViewById(R.id.cancle_order_text_05);
        // Focus, not a click, is what selects the free-text option, so onFocusChange marks it.
        cancleOrderTextView05.setOnFocusChangeListener(this);

        cancaleButton01 = (Button) findViewById(R.id.cancle_btn_01);
        cancaleButton02 = (Button) findViewById(R.id.cancle_btn_02);
        cancaleButton03 = (Button) findViewById(R.id.cancle_btn_03);
        cancaleButton04 = (Button) findViewById(R.id.cancle_btn_04);
        cancaleButton05 = (Button) findViewById(R.id.cancle_btn_05);
        cancleOrderButton = (Button) findViewById(R.id.cancle_order_btn);
        cancleOrderButton.setOnClickListener(this);

        cancleLinearLayout01 = (LinearLayout) findViewById(R.id.cancle_linearlayout_01);
        cancleLinearLayout01.setOnClickListener(this);
        cancleLinearLayout02 = (LinearLayout) findViewById(R.id.cancle_linearlayout_02);
        cancleLinearLayout02.setOnClickListener(this);
        cancleLinearLayout03 = (LinearLayout) findViewById(R.id.cancle_linearlayout_03);
        cancleLinearLayout03.setOnClickListener(this);
        cancleLinearLayout04 = (LinearLayout) findViewById(R.id.cancle_linearlayout_04);
        cancleLinearLayout04.setOnClickListener(this);
        cancleLinearLayout05 = (LinearLayout) findViewById(R.id.cancle_linearlayout_05);
        cancleLinearLayout05.setOnClickListener(this);

    }

    /**
     * Returns the five reason buttons to the unselected background. It is called from UI handlers,
     * where runOnUiThread runs the block at once rather than posting it, so the highlight set
     * right after the call is not overwritten.
     */
    private void resetPayBtns() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancaleButton01.setBackgroundResource(R.drawable.cancle_order_unonclick);
                cancaleButton02.setBackgroundResource(R.drawable.cancle_order_unonclick);
                cancaleButton03.setBackgroundResource(R.drawable.cancle_order_unonclick);
                cancaleButton04.setBackgroundResource(R.drawable.cancle_order_unonclick);
                cancaleButton05.setBackgroundResource(R.drawable.cancle_order_unonclick);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancleLinearLayout01) {
            resetPayBtns();
            // Leaving the field and emptying it means the field must gain focus again to switch
            // back to typed text. cancleType returns to 0 so the preset text read below is what
            // gets sent.
            cancleOrderTextView05.clearFocus();
            cancleOrderTextView05.setText("");
            cancleType = 0;
            cancaleButton01.setBackgroundResource(R.drawable.cancle_order_onclick);
            content = cancleOrderTextView01.getText().toString();
        } else if (v == cancleLinearLayout02) {
            resetPayBtns();
            cancleOrderTextView05.clearFocus();
            cancleOrderTextView05.setText("");
            cancleType = 0;
            cancaleButton02.setBackgroundResource(R.drawable.cancle_order_onclick);
            content = cancleOrderTextView02.getText().toString();
        } else if (v == cancleLinearLayout03) {
            resetPayBtns();
            cancleOrderTextView05.clearFocus();
            cancleOrderTextView05.setText("");
            cancleType = 0;
            cancaleButton03.setBackgroundResource(R.drawable.cancle_order_onclick);
            content = cancleOrderTextView03.getText().toString();
        } else if (v == cancleLinearLayout04) {
            resetPayBtns();
            cancleOrderTextView05.clearFocus();
            cancleOrderTextView05.setText("");
            cancleType = 0;
            cancaleButton04.setBackgroundResource(R.drawable.cancle_order_onclick);
            content = cancleOrderTextView04.getText().toString();
        }
        // A separate if, not else-if, because the cancel button is not one of the rows.
        if (v == cancleOrderButton) {
            // Example: the driver focuses the field and leaves it blank, so content becomes an
            // empty string and cancleOrder stops at the dialog instead of sending.
            if (cancleType == 1) {
                content = cancleOrderTextView05.getText().toString();
            }
            cancleOrder();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == cancleOrderTextView05 && hasFocus) {
            resetPayBtns();
            cancaleButton05.setBackgroundResource(R.drawable.cancle_order_onclick);
            cancleType = 1;
        }
    }

    /**
     * 申请销单
     */
    private void cancleOrder() {
        // The order ID and the originating screen are read from the intent at submit time. The ID
        // falls back to 0 when the extra is missing.
        Long orderID = (Long) getIntent().getLongExtra("orderID", 0);
        final String cancel = getIntent().getStringExtra("orderCancel");
        order = OrderInfo.findByID(orderID);
        // If no local order record matches, there is nothing to cancel, so the screen closes.
        if (order == null) {
            ToastUtil.showMessage(OrderCancelActivity.this, "订单不存在");
            finish();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请输评论内容")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }

        // LinkedHashMap keeps insertion order. The token is derived from the map as it stands when
        // getToken is called, so any field put after that call is not part of its input.
        final LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderID", String.valueOf(orderID));
        paramMap.put("content", content);
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("cancelTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(final ApiResult data, Response res) {
                // Only a zero code counts as success. Any other code leaves the order and both
                // screens as they are.
                if (data.code == 0) {
                    // The order is looked up again by ID and deleted from local storage only if it
                    // is still present.
                    OrderInfo orderInfo = OrderInfo.findByID(orderID);
                    if (orderInfo != null) {
                        orderInfo.delete();
                    }
                    ToastUtil.showMessage(OrderCancelActivity.this, "销单成功");
                    OrderCancelActivity.this.finish();
                    // 关闭发起销单的订单界面
                    if (cancel.equals("OrderAccept")) {
                        AppManager.getAppManager().finishActivity(OrderAcceptActivity.class);
                    } else if (cancel.equals("OrderStart")) {
                        AppManager.getAppManager().finishActivity(OrderStartActivity.class);
                    } else if (cancel.equals("OrderWait")) {
                        AppManager.getAppManager().finishActivity(OrderWaitActivity.class);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            }
        });
    }
}
