/*
 * Lets a driver top up their balance with WeChat Pay or Alipay. onCreate inflates the layout,
 * binds the views and calls onInitView. onInitView shows the balance, labels three preset amounts
 * from SettingInfo and wires listeners that all write the shared money field. Tapping a payment
 * option checks money against the first preset as a minimum and asks for confirmation in a dialog.
 * It then requests a prepay payload through ApiService, and Alipay results come back through
 * handler. Each onResume calls getEmploy to refresh the driver record and the shown balance.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.PayResult;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayCentreActivity extends BaseActivity {
    @Bind(R.id.pay_balance)
    TextView pay_balance;
    @Bind(R.id.pay_100yuan)
    RadioButton pay_100yuan;
    @Bind(R.id.pay_300yuan)
    RadioButton pay_300yuan;
    @Bind(R.id.pay_500yuan)
    RadioButton pay_500yuan;
    @Bind(R.id.pay_custom)
    EditText pay_custom;
    @Bind(R.id.pay_wenXin)
    RelativeLayout pay_wenXin;
    @Bind(R.id.pay_zhiFuBao)
    RelativeLayout pay_zhiFuBao;

    /**
     * Amount to charge, shared by every listener. The preset buttons set it, focusing the custom
     * box resets it to 0, parsed custom text overwrites it, and both payment buttons read it.
     */
    private double money;
    /**
     * Starts as the app's cached driver record and is replaced by the server copy in getEmploy.
     */
    private DriverInfo driverInfo;

    protected void onInitView() {
        driverInfo = DriverApp.getInstance().getDriverInfo();
        pay_balance.setText(driverInfo.virtual + "");
        final SettingInfo settingInfo = SettingInfo.findOne();
        pay_100yuan.setText(settingInfo.payCash1 + "");
        pay_300yuan.setText(settingInfo.payCash2 + "");
        pay_500yuan.setText(settingInfo.payCash3 + "");
        // Defaults to the first preset, so a payment tap works before any selection is made. The
        // same preset is also the minimum that both payment buttons enforce.
        money = settingInfo.payCash1;
        pay_wenXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 means nothing valid is chosen, for example when the custom box is
                // focused but holds no parseable text. With payCash1 = 100 and "50" typed, money
                // is 50, so the minimum message shows instead.
                if (money == 0) {
                    ToastUtil.showMessage(PayCentreActivity.this,getString(R.string.recharge_sum));
                }else  if (money < settingInfo.payCash1) {
                    ToastUtil.showMessage(PayCentreActivity.this,getString(R.string.zhishaochong)+ settingInfo.payCash1+ getString(R.string.yuan));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                    builder.setTitle(getString(R.string.noti));
                    builder.setMessage(getString(R.string.wx_pay) + money + getString(R.string.yuanma));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转至微信支付
                            boolean wxAvilible = Utils.isWeixinAvilible(PayCentreActivity.this);
                            // Stops before any network call when the WeChat check reports it
                            // unavailable.
                            if (!wxAvilible) {
                                ToastUtil.showMessage(PayCentreActivity.this,getString(R.string.no_wx));
                            } else {
                                // money is read when OK is pressed, so the amount sent is the
                                // field's value at that moment.
                                wxPrepay(money);
                            }
                        }

                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        pay_zhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same amount checks as the WeChat button, but confirming goes straight to
                // aliPrepay.
                if (money == 0) {
                    ToastUtil.showMessage(PayCentreActivity.this,getString(R.string.recharge_sum));
                }else  if (money < settingInfo.payCash1) {
                    ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.zhishaochong)+ settingInfo.payCash1+ getString(R.string.yuan));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                    builder.setTitle(getString(R.string.noti));
                    builder.setMessage(getString(R.string.zfb_pay) + money + getString(R.string.yuanma));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转支付宝支付
                            aliPrepay(money);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Each preset listener acts only when isChecked is true, so the unchecking done by the
        // focus listener never changes money.
        pay_100yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    money = settingInfo.payCash1;
                }
            }
        });
        pay_300yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    money = settingInfo.payCash2;
                }
            }
        });
        pay_500yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    money = settingInfo.payCash3;;
                }
            }
        });
        // Gaining focus clears all three presets and zeroes money, so from then on only typed text
        // sets the amount.
        pay_custom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    pay_100yuan.setChecked(false);
                    pay_300yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                    money = 0;
                }
            }
        });
        pay_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text leaves money unchanged, so deleting all input keeps the last parsed
                // value. For example, "12.5" gives 12.5 and "abc" gives 0.
                if (StringUtils.isNotBlank(s.toString())){
                    try {
                        money = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_centre);
        // Binding must follow setContentView so the views exist, and precede onInitView, which
        // reads the bound fields at once.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }
    //支付宝支付
    public void aliPrepay(final double money){
        // Sends the driver token, the platform tag "android" and the amount; the Alipay order
        // string comes back in body.data.
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.aliPrepay(DriverApp.getInstance().getDriverInfo().employToken, "android", money).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 responses are routed to onFailure with null arguments; a body code other
                // than 0 leads to no action here.
                if (response.code() != 200){
                    onFailure(null, null);
                }else {
                    NormalBody body = response.body();
                    if (body.code == 0){
                        String payInfo = body.data.getAsString();
                        // 开启一个线程来完成调用过程
                        final String url = payInfo;
                        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new
                        // thread. Its raw result string is then handed to handler as message 0.
                        Thread payThread = new Thread() {
                            public void run() {
                                PayTask alipay = new PayTask(PayCentreActivity.this);
                                String result = alipay.pay(url, true);

                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        payThread.start();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }
    //微信支付
    public void wxPrepay(final double money){
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.wxPrepay(DriverApp.getInstance().getDriverInfo().employToken, "android", money).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200){
                    onFailure(null, null);
                }else {
                    NormalBody body = response.body();
                    if (body.code == 0){
                        JSONObject jsonObject;
                        try {
                            // body.data is re-serialized and parsed as a JSONObject. A missing key
                            // in any getString below throws JSONException, which is only printed,
                            // so no payment starts.
                            jsonObject = new JSONObject(body.data.toString());
                            if (jsonObject != null) {
                                // A retcode key marks an error response, whose retmsg is logged
                                // and shown. Otherwise the fields are copied into a PayReq.
                                if(!jsonObject.has("retcode")){
                                    PayReq req = new PayReq();
                                    req.appId = jsonObject.getString("appid");
                                    req.partnerId = jsonObject.getString("partnerid");
                                    req.prepayId = jsonObject.getString("prepayid");
                                    req.nonceStr = jsonObject.getString("noncestr");
                                    req.timeStamp = jsonObject.getString("timestamp");
                                    req.packageValue = jsonObject.getString("package");
                                    req.sign = jsonObject.getString("sign");
                                    req.extData = "app data"; // optional
                                    Log.e("wxPay", "正常调起支付");
                                    // The WeChat API object is created with the appId taken from
                                    // the response, and the request is then passed to it through
                                    // sendReq.
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(PayCentreActivity.this, req.appId);
                                    handler.sendEmptyMessage(12);
                                    msgApi.sendReq(req);
                                }else{
                                    Log.d("PAY_GET", "返回错误"+jsonObject.getString("retmsg"));
                                    handler.sendEmptyMessage(12);
                                    Toast.makeText(PayCentreActivity.this, getString(R.string.error)+jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }
    /**
     * Created in a field initializer, so it is tied to the thread that builds the activity.
     * Payment results therefore run where toasts and finish can be called.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // 解析支付宝返回结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // Only status 9000 counts as success and closes the screen. Each other listed
                    // status shows its own message, and any unlisted status shows nothing.
                    if (resultStatus.equals("9000")) {
                        //支付宝支付成功
                        Toast.makeText(PayCentreActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        if (resultStatus.equals("4000")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("4001")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.data_format_error), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("4003")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.can_not_use_zfb), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("4004")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.remove_bind), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("4005")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("4006")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("4010")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("6000")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.upgrade), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("6001")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.cancel_pay), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (resultStatus.equals("7001")) {
                            Toast.makeText(PayCentreActivity.this, getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    break;
                }

            }
            return false;
        }
    });
    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume refreshes the balance, for example after returning from a
        // payment app.
        getEmploy();
    }
    public void getEmploy(){
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.getEmploy(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        Gson gson = new Gson();
                        // Replaces the field with the server copy, stamps it with the current time
                        // and calls updateBasic before showing the new balance.
                        driverInfo = gson.fromJson(body.data, DriverInfo.class);
                        driverInfo.updateTime = System.currentTimeMillis();
                        driverInfo.updateBasic();
                        pay_balance.setText(driverInfo.virtual+"");
                    }else {
                        // A non-zero body code is turned into a message by
                        // RetrofitUtils.codeString.
                        ToastUtil.showMessage(PayCentreActivity.this,RetrofitUtils.codeString(PayCentreActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Network failures and non-200 responses routed here with null arguments both show
                // the message for code -100.
                ToastUtil.showMessage(PayCentreActivity.this,RetrofitUtils.codeString(PayCentreActivity.this, -100));
            }
        });
    }
}
