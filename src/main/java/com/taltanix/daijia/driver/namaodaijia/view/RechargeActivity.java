/*
 * Lets a logged-in driver top up a virtual account balance through Alipay. onCreate binds the
 * views and calls driverMessage, which posts a signed getDriver request and fills in name,
 * account, balance, phone and the three preset amounts from the JSON reply. The driver then either
 * taps a preset button (payType 0) or focuses the input box and types a whole number (payType 1).
 * Tapping the recharge button validates the amount against the first preset, which serves as the
 * minimum, and opens a confirmation dialog. Confirming posts a prepay request and runs the
 * returned order string through Alipay's PayTask on a worker thread; mHandler then turns the
 * result status into a toast on the main thread.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.Result;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.google.gson.JsonObject;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.taltanix.daijia.driver.namaodaijia.utils.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The suppression covers mHandler, an anonymous Handler subclass that keeps an implicit reference
 * to this activity while a message from the payment thread is pending.
 */
@SuppressLint("HandlerLeak")
public class RechargeActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView
            recharge_driver_name,
            recharge_account,
            recharge_account_balance;

    private EditText recharge_money;

    private Button
            recharge_btn,
            recharge_btn1,
            recharge_btn2,
            recharge_btn3,
            recharge_choose_btn1;

    private DriverApp mApp;

    private DriverInfo driver;

    private HttpAsyncExecutor asyncExecutor;

    private String driverPhone;

    private ProgressHUD dialog;

    /**
     * Holds the amount from the last preset tap or from the parsed input box. It stays null until
     * one of those happens, which the recharge button checks in preset mode.
     */
    private Double payMoney = null;

    /**
     * Serves two roles: the message code between the payment thread and mHandler, and the value
     * onClick must hold for the recharge button to go on to payment.
     */
    private static final int RQF_LOGIN = 2;

    /**
     * Assigned only in this declaration in the shown code. The payment branch at the end of
     * onClick runs only while it equals RQF_LOGIN.
     */
    private int onClick = RQF_LOGIN;

    /**
     * Each preset tap sets this to 0, and the input box gaining focus sets it to 1. Losing focus
     * does not set it back, so typed mode lasts until a preset is tapped.
     */
    private int payType = 0;// 0>>>按钮 1>>>自定义


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        //网络操作工具
        LiteHttpClient liteHttpClient = LiteHttpClient.newApacheHttpClient(this);
        // One executor serves both the getDriver request and the prepay request.
        asyncExecutor = HttpAsyncExecutor.newInstance(liteHttpClient);

        mApp = DriverApp.getInstance();
        // driver must be found here, because driverMessage reads driver.id immediately. Once
        // getDriver succeeds, it is replaced with the server's copy.
        driver = DriverInfo.findByID(mApp.getDriverId());

        recharge_driver_name = (TextView)findViewById(R.id.recharge_driver_name);
        recharge_account = (TextView)findViewById(R.id.recharge_account);
        recharge_account_balance = (TextView)findViewById(R.id.recharge_account_balance);

        recharge_money = (EditText)findViewById(R.id.recharge_money);
        recharge_money.setOnFocusChangeListener(this);
        recharge_btn = (Button)findViewById(R.id.recharge_btn);
        recharge_btn.setOnClickListener(this);

        recharge_btn1 = (Button)findViewById(R.id.recharge_btn1);
        recharge_btn1.setOnClickListener(this);
        recharge_btn2 = (Button)findViewById(R.id.recharge_btn2);
        recharge_btn2.setOnClickListener(this);
        recharge_btn3 = (Button)findViewById(R.id.recharge_btn3);
        recharge_btn3.setOnClickListener(this);

        recharge_choose_btn1 = (Button)findViewById(R.id.recharge_choose_btn1);
        recharge_choose_btn1.setOnClickListener(this);

        //获取当前登陆司者的信息
        driverMessage();
    }


    //获取当前登陆司者的信息
    private void driverMessage(){
        // The progress dialog is kept in a field so that both request callbacks can dismiss it.
        dialog = ProgressHUD.show(this, "请稍候", false, false, null);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driver.id));
        // The token is computed over the map while it holds only appKey, timestamp and driverId,
        // and is added afterwards, so the signature never covers itself. LinkedHashMap keeps the
        // insertion order fixed when TokenUtils reads the map.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("getDriver"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onFailure(HttpException e, Response res) {
                new HttpExcept(RechargeActivity.this).handleException(e);
                dialog.dismiss();
            }

            @Override
            protected void onSuccess(ApiResult result, Response res) {
                dialog.dismiss();
                // A reply with a nonzero code is shown as a toast of its message. In that case the
                // labels and preset buttons keep their layout values.
                if (result.code == 0) {
                    driver = result.getData(DriverInfo.class);
                    final JsonObject jo = result.data.getAsJsonObject();
                    // The view updates are posted to the UI thread, and the JSON object is
                    // captured as final so the Runnable can read it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String realname = jo.get("realname").getAsString();
                            String username = jo.get("username").getAsString();
                            String virtual = jo.get("virtual").getAsString();
                            // 司机的电话号码
                            String phone = jo.get("phone").getAsString();
                            // 充值三个按钮的值
                            String payCash1 = jo.get("payCash1").getAsString();
                            String payCash2 = jo.get("payCash2").getAsString();
                            String payCash3 = jo.get("payCash3").getAsString();

                            // 判断三个按钮的值是否都有 如果有则设置
                            if (!StringUtils.isBlank(payCash1)) {
                                recharge_btn1.setText(payCash1);
                                // The first preset doubles as the minimum amount, which onClick
                                // enforces. For example, payCash1 "50" gives the hint
                                // (充值金额不能低于50元).
                                recharge_money.setHint("(充值金额不能低于" + payCash1 + "元)");
                            }

                            if (!StringUtils.isBlank(payCash2)) {
                                recharge_btn2.setText(payCash2);
                            }

                            if (!StringUtils.isBlank(payCash3)) {
                                recharge_btn3.setText(payCash3);
                            }
                            // 判断司机电话号码是否为空 如果不为空则赋值
                            if (phone != null) {
                                // driverPhone stays null until this runs, and the recharge button
                                // refuses to pay while it is null. A failed getDriver therefore
                                // blocks payment.
                                driverPhone = phone;
                            }
                            //显示司机是姓名
                            if(realname!= null)
                            {
                                recharge_driver_name.setText(realname);
                            }
                            else
                            {
                                recharge_driver_name.setText("");
                            }
                            //显示司机的编号
                            if(username != null)
                            {
                                recharge_account.setText("(" + username + ")");
                            }
                            else
                            {
                                recharge_account.setText("");
                            }
                            //显示司机虚拟账户的余额
                            if(virtual != null)
                            {
                                recharge_account_balance.setText(virtual+"元");
                            }
                            else
                            {
                                recharge_account_balance.setText("");
                            }
                        }
                    });
                } else {
                    Toast.makeText(RechargeActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 按钮的监听事件
    @Override
    public void onClick(View v) {
        if (v == recharge_btn1) {
            // resetPayBtns must run before the highlight below. Because this is already the UI
            // thread, runOnUiThread executes the reset at once, so it cannot overwrite the new
            // highlight.
            resetPayBtns();
            // Clearing focus from the input box means a later tap on it fires onFocusChange with
            // hasFocus true again, which switches back to typed mode.
            recharge_money.clearFocus();
            // The amount is parsed from the button's current text, so that text must be numeric.
            // It is whatever getDriver wrote or, before that reply arrives, the layout text.
            payMoney = Double.parseDouble(recharge_btn1.getText().toString());
            recharge_btn1.setBackgroundResource(R.drawable.rechargefocus);
            recharge_btn1.setTextColor(getResources().getColor(R.color.recharge_blue));
             payType = 0;
            return;
        }
        if (v == recharge_btn2)
        {
            resetPayBtns();
            recharge_money.clearFocus();
            payMoney = Double.parseDouble(recharge_btn2.getText().toString());
            recharge_btn2.setBackgroundResource(R.drawable.rechargefocus);
            recharge_btn2.setTextColor(getResources().getColor(R.color.recharge_blue));
            payType = 0;
            return;
        }
        if (v == recharge_btn3)
        {
            resetPayBtns();
            recharge_money.clearFocus();
            payMoney = Double.parseDouble(recharge_btn3.getText().toString());
            recharge_btn3.setBackgroundResource(R.drawable.rechargefocus);
            recharge_btn3.setTextColor(getResources().getColor(R.color.recharge_blue));
            payType = 0;
            return;
        }
        if (v == recharge_btn)
        {
            // In preset mode, payMoney is null only before any preset tap. Every return to mode 0
            // goes through a preset tap, and each tap sets payMoney.
            if(payType == 0)
            {
                // 判断是不是选中了充值金额按钮
                if(payMoney == null) {
                    Toast.makeText(RechargeActivity.this, "请选择要充值的金额", Toast.LENGTH_SHORT).show();
                    return;
                }

            }else {
                // 获取输入栏的值
                String s = recharge_money.getText().toString();
                // A typed amount must be non-empty and digits only. So "50" passes, while "50.5",
                // "-5" or " 50" are rejected; "100", for example, parses to 100.0.
                if(TextUtils.isEmpty(s)) {
                    Toast.makeText(RechargeActivity.this, "请输入要充值的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断输入的内容是不是数字
                if (!s.matches("^\\d+$")) {
                    Toast.makeText(RechargeActivity.this, "充值的金额只能输入数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    payMoney = Double.parseDouble(s);
                } catch (NumberFormatException e) {
                    Toast.makeText(RechargeActivity.this, "充值的金额只能输入数字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            //充值金额不能低于最小充值金额
            if(payMoney<Double.parseDouble(recharge_btn1.getText().toString()))
            {
                // This check parses the first preset's text again, so it too requires numeric
                // text. For example, with recharge_btn1 showing "50", a typed "30" gives 30.0 <
                // 50.0, and the toast reads 最少需要充值50.0元.
                Toast.makeText(RechargeActivity.this, "最少需要充值"+Double.parseDouble(recharge_btn1.getText().toString())+"元", Toast.LENGTH_SHORT).show();
                return;
            }

            if(onClick == RQF_LOGIN){
                // driverPhone is set only by a successful getDriver reply, so a tap made before
                // that reply arrives stops here.
                if(driverPhone == null){
                    Toast.makeText(RechargeActivity.this, "没有司机信息，请耐心等待加载", Toast.LENGTH_SHORT).show();
                    return;
                }
                rechargeZFB();
            }

        }
    }


    private void rechargeZFB(){
        // 创建一个支付框
        AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
        // 设置标题
        builder.setTitle("确认");
        // payMoney is a Double, so this message and the money parameter below show it with a
        // decimal point, e.g. 50.0.
        builder.setMessage("你确认要使用支付宝支付：" + payMoney + "元吗?");
        // 设置确定键
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Captured as final so both callbacks can dismiss it. Each callback checks
                // isShowing first.
                final ProgressHUD progressHUD = ProgressHUD.show(RechargeActivity.this, "支付中...", false, false, null);
                Request request = new Request(App.me().getApiV3("pay/alipay/prepay"));
                request.setMethod(HttpMethod.Post);
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                // The prepay request identifies the driver by the phone from getDriver and is sent
                // as a form body. getDriver, by contrast, uses a token-signed parameter map.
                params.add(new NameValuePair("phone", driverPhone));
                params.add(new NameValuePair("deviceType", "android"));
                params.add(new NameValuePair("money", String.valueOf(payMoney)));
                request.setHttpBody(new UrlEncodedFormBody(params));

                asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        new HttpExcept(RechargeActivity.this).handleException(e);
                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response res) {
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        if (result.code == 0) {
                            try {
                                // With code 0, the data is read as the order string handed to the
                                // Alipay SDK. Anything thrown by getAsString or while starting the
                                // thread is caught and only printed.
                                final String order = result.data.getAsString();

                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread. Its result string is posted to mHandler rather than
                                // touching any views from this thread.
                                new Thread() {
                                    public void run() {
                                        PayTask alipay = new PayTask(RechargeActivity.this);
                                        String result = alipay.pay(order);
                                        Message msg = new Message();
                                        msg.what = RQF_LOGIN;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A nonzero prepay code ends the flow with a generic failure toast;
                            // the reply's message is not shown.
                            Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // 设置取消键
        builder.setNegativeButton("取消", null);
        // The negative button has no listener, so cancelling only closes the dialog and sends
        // nothing.
        builder.show();
    }

    /**
     * Created on the main thread, so handleMessage runs there and can show toasts. Only what ==
     * RQF_LOGIN is handled, and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_LOGIN: {

                    // Result parses the raw string returned by PayTask.pay, and only its
                    // resultStatus is read.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为”9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the page start and resume here pair with the page end and pause in
        // onPause, which run before super.onPause.
        MobclickAgent.onPageStart("RechargeActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("RechargeActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus switches to typed mode and resets the preset buttons' look. A
        // payMoney left from an earlier preset stays set, but it is replaced by the parsed text
        // when the recharge button is tapped.
        if(v == recharge_money)
        {
            if(hasFocus){
                resetPayBtns();
                payType = 1;
            }
        }
    }

    /**
     * Returns all three presets to the unselected background and text colour. Its callers, the
     * preset taps and onFocusChange, all run on the UI thread, so the Runnable executes
     * immediately.
     */
    private void resetPayBtns()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recharge_btn1.setBackgroundResource(R.drawable.rechargeunfocus);
                recharge_btn1.setTextColor(getResources().getColor(R.color.recharg_black));
                recharge_btn2.setBackgroundResource(R.drawable.rechargeunfocus);
                recharge_btn2.setTextColor(getResources().getColor(R.color.recharg_black));
                recharge_btn3.setBackgroundResource(R.drawable.rechargeunfocus);
                recharge_btn3.setTextColor(getResources().getColor(R.color.recharg_black));
            }
        });
    }
}
