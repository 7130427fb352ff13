/*
 * Shows the settlement screen for an errand order passed in the intent: the driver can add a
 * markup, pick cash, balance or signed-bill payment, and post the final amounts to the server.
 * onCreate fills the fare views from the order. loadCustomerInfo then posts the order's fees to
 * the completePaotuiTask endpoint and keeps the returned MemberInfo, whose balance and overdraw
 * flag decide which payment buttons are visible. The markup toggle, its text field and the radio
 * group share canJiajia, addAfterMoney, payType and info, and each one rewrites the payment
 * summary. The settle button reads that state, splits the amount into cash, balance and sign
 * parts, signs the parameters with TokenUtils, posts them to completePaotuiTask3, and closes the
 * screen when the reply code is 0.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.MemberInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaotuiSettelActivity extends BaseActivity {

    @InjectView(R.id.settle_customer_phone)
    TextView settle_customer_phone;
    @InjectView(R.id.settle_customer_name)
    TextView settle_customer_name;
    @InjectView(R.id.settle_customer_signing)
    TextView settle_customer_signing;
    @InjectView(R.id.settle_balance)
    TextView settle_balance;
    @InjectView(R.id.refresh)
    TextView refresh;
    @InjectView(R.id.settle_customer_type)
    TextView settle_customer_type;
    @InjectView(R.id.settle_customer_company)
    TextView settle_customer_company;
    @InjectView(R.id.settle_order_company)
    TextView settle_order_company;
    @InjectView(R.id.settle_order_number)
    TextView settle_order_number;
    @InjectView(R.id.settle_xiadan_type)
    TextView settle_xiadan_type;
    @InjectView(R.id.settle_qbfee)
    TextView settle_qbfee;
    @InjectView(R.id.settle_distance)
    TextView settle_distance;
    @InjectView(R.id.settle_discost)
    TextView settle_discost;
    @InjectView(R.id.settle_server_time)
    TextView settle_server_time;
    @InjectView(R.id.settle_timecost)
    TextView settle_timecost;
    @InjectView(R.id.settle_call_customer)
    ImageView settle_call_customer;
    @InjectView(R.id.settle_before_should_pay)
    TextView settle_before_should_pay;
    @InjectView(R.id.radio_group)
    RadioGroup radio_group;
    @InjectView(R.id.radio_btn_1)
    RadioButton radio_btn_1;
    @InjectView(R.id.radio_btn_2)
    RadioButton radio_btn_2;
    @InjectView(R.id.radio_btn_3)
    RadioButton radio_btn_3;
    @InjectView(R.id.settle_edit_add_money)
    EditText settle_edit_add_money;
    @InjectView(R.id.settle_after_jiajia_money)
    TextView settle_after_jiajia_money;
    @InjectView(R.id.settle_pay_type_detail)
    TextView settle_pay_type_detail;
    @InjectView(R.id.settle_jiajia_container)
    LinearLayout settle_jiajia_container;
    @InjectView(R.id.settle_jiajia_icon)
    ImageView settle_jiajia_icon;
    @InjectView(R.id.settle_qbfee_container)
    RelativeLayout settle_qbfee_container;
    @InjectView(R.id.settle_timecost_container)
    RelativeLayout settle_timecost_container;
    @InjectView(R.id.settle_discost_container)
    RelativeLayout settle_discost_container;
    @InjectView(R.id.settle_btn)
    Button settle_btn;

    private PaoTuiOrderInfo order;
    /**
     * Set only by the radio listener. radio_btn_1 gives 0, radio_btn_2 gives 2 and radio_btn_3
     * gives 1, so the button order does not match the numeric order.
     */
    private int payType;//0现金  1签单  2余额支付
    /**
     * Shared by the member-info load and the settle request; each call replaces it, and every
     * callback dismisses it only if it is still showing.
     */
    ProgressHUD progressHUD;
    /**
     * Stays null until a member-info reply with code 0 parses into a MemberInfo; the balance radio
     * choice and the settle button refuse to use balance while it is null.
     */
    MemberInfo info;
    /**
     * True while markup mode is on; toggled by the markup container click, it decides whether
     * realCash is addAfterMoney or the plain shouldPay.
     */
    private boolean canJiajia =false;
    private boolean canYuE =false;
    /**
     * Equals shouldPay plus the parsed markup and is recomputed on each edit. It is kept even when
     * markup mode is switched off, but it is then ignored.
     */
    private double addAfterMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_settle);
        // Must follow setContentView, because the view ids are looked up in the inflated layout.
        ButterKnife.inject(this);

        // The "order" extra is required, since every later step reads its fields.
        order = (PaoTuiOrderInfo) getIntent().getSerializableExtra("order");
        order.checkNull();
        // Starts an async request and shows the progress HUD, while the views below are filled at
        // once from the order alone.
        loadCustomerInfo();

        settle_customer_phone.setText(order.passengerPhone);
        settle_customer_name.setText(order.passengerName);
        settle_order_number.setText(order.orderNo);
        settle_xiadan_type.setText("订单类型："+order.channelName);
        // The fare breakdown is shown only when the order carries a start price; otherwise the
        // start fee, time cost and distance cost rows are hidden.
        if(order.startPrice != null){
            settle_qbfee.setText(order.startPrice + "元");
            settle_distance.setText(order.mileage + "公里");
            settle_discost.setText("(" + order.mileagePrice + ")元");
            settle_server_time.setText(order.travelTime+"分钟");
            settle_timecost.setText("("+order.travelTimePrice+")元");
        }else{
            settle_qbfee_container.setVisibility(View.GONE);
            settle_timecost_container.setVisibility(View.GONE);
            settle_discost_container.setVisibility(View.GONE);
        }

        initCall();
        settle_before_should_pay.setText(order.shouldPay + "元");
        settle_after_jiajia_money.setText(order.shouldPay + "元");
        settle_pay_type_detail.setText("您已选择：现金" + order.shouldPay + "元");
        addAfterMoney = order.shouldPay;//默认加价后金额为应收金额
        initAddMoney();
        initRadioGroup();
        // Runs after initRadioGroup, so the listener fires, sets payType to 0 and writes the cash
        // summary.
        radio_btn_1.setChecked(true);
        initSettleBtn();
        // 点击刷新重新载入钱包信息
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomerInfo();

            }
        });
    }

    private void initCall() {
        settle_call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.call(PaotuiSettelActivity.this, order.passengerPhone);
            }
        });
    }

    /**
     * 结算
     */
    private void initSettleBtn() {
        settle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the radio listener: the marked-up total while markup is on, otherwise
                // shouldPay. For example, shouldPay 50 with markup 20 gives 70.
                double realCash ;

                if(canJiajia){
                    realCash = addAfterMoney;
                    // Rejects a markup above 1000: exactly 1000 passes, 1000.5 does not.
                    if(addAfterMoney - order.shouldPay>1000){
                        ToastUtil.showMessage(PaotuiSettelActivity.this,"加价金额不能高于1000元");
                        return;
                    }
                }else{
                    realCash = order.shouldPay;
                }
                // Balance payment needs the member's balance, so settling stops until a refresh
                // has filled info.
                if (payType == 2 && info == null) {
                    ToastUtil.showMessage(PaotuiSettelActivity.this, "请先刷新客户信息");
                    return;
                }
                // The HUD is not cancelable; each branch of the reply handlers dismisses it.
                progressHUD = ProgressHUD.show(PaotuiSettelActivity.this, "请稍候..", false, false, null);
                LiteHttpClient client = LiteHttpClient.newApacheHttpClient(PaotuiSettelActivity.this);
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", TokenUtils.now());
                paramMap.put("driverId", "" + DriverApp.getInstance().getDriverId());
                paramMap.put("orderId", "" + order.orderId);

                String payTypeDetails = null;
                // Each branch fills all three money keys so the server always gets cashMoney,
                // balanceMoney and signMoney, with only one or two of them nonzero.
                if (payType == 0) {
                    payTypeDetails = "cash";
                    paramMap.put("cashMoney", String.valueOf(realCash));
                    paramMap.put("balanceMoney", String.valueOf(0.0));
                    paramMap.put("signMoney", String.valueOf(0.0));

                } else if (payType == 1) {
                    payTypeDetails = "sign";
                    paramMap.put("signMoney", String.valueOf(realCash));
                    paramMap.put("balanceMoney", String.valueOf(0.0));
                    paramMap.put("cashMoney", String.valueOf(0.0));
                } else if (payType == 2) {
                    if(canJiajia){
                        // A balance smaller than the total is used up fully and the rest is paid
                        // in cash. For example, balance 30 and total 70 send balanceMoney 30 and
                        // cashMoney 40. A balance equal to or above the total sends the whole
                        // amount as balance.
                        if (info.virtual < addAfterMoney) {
                            payTypeDetails = "balance_cash";
                            paramMap.put("balanceMoney", String.valueOf(info.virtual));
                            paramMap.put("cashMoney", String.valueOf(realCash - info.virtual));//现金
                            paramMap.put("signMoney", String.valueOf(0.0));
                        } else {
                            payTypeDetails = "balance";
                            paramMap.put("balanceMoney", String.valueOf(realCash));
                            paramMap.put("signMoney", String.valueOf(0.0));
                            paramMap.put("cashMoney", String.valueOf(0.0));//现金
                        }
                    }else{
                        // Same split as above, but compared against the unmarked shouldPay, since
                        // realCash equals shouldPay here.
                        if (info.virtual < order.shouldPay) {
                            payTypeDetails = "balance_cash";
                            paramMap.put("balanceMoney", String.valueOf(info.virtual));
                            paramMap.put("cashMoney", String.valueOf(realCash - info.virtual));//现金
                            paramMap.put("signMoney", String.valueOf(0.0));
                        } else {
                            payTypeDetails = "balance";
                            paramMap.put("balanceMoney", String.valueOf(realCash));
                            paramMap.put("signMoney", String.valueOf(0.0));
                            paramMap.put("cashMoney", String.valueOf(0.0));//现金
                        }
                    }

                }
                // shouldCash keeps the original amount, while realCash carries the possibly
                // marked-up amount actually collected.
                paramMap.put("shouldCash", String.valueOf(order.shouldPay));
                paramMap.put("realCash", String.valueOf(realCash));
                paramMap.put("mileage", String.valueOf(order.mileage));
                // Waiting time is always sent as 0 for this order type.
                paramMap.put("waitedTime", String.valueOf(0));
                paramMap.put("travelTime", String.valueOf(order.travelTime));
                paramMap.put("payTypeDetails", payTypeDetails);


                // The token is computed over the map before it is inserted, so it is not part of
                // its own input.
                String token = TokenUtils.getToken(paramMap);
                paramMap.put("token", token);

                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    // 不输出密钥和签名
                    if ("appKey".equals(key) || "token".equals(key)) {
                        continue;
                    }
                    Log.e("datadata", key + "---" + val);
                }

                Request request = new Request(App.me().getApiV3("completePaotuiTask3"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(paramMap);
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
                asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {

                    // Only code 0 counts as success and closes the screen. A null reply or any
                    // other code leaves the screen open, so the driver can retry.
                    protected void onSuccess(ApiResult apiResult, Response response) {

                            if (apiResult == null) {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                ToastUtil.showMessage(PaotuiSettelActivity.this, "请稍后再试");
                            } else if(apiResult.code==0){
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                finish();
                            }else {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                Log.e("datadata","code error--->"+apiResult.code+"--msg"+apiResult.message);
                                ToastUtil.showMessage(PaotuiSettelActivity.this,"请稍后再试");
                            }


                    }

                    // On a transport failure the screen stays open with the same state, so
                    // pressing settle again resends a freshly signed request.
                    protected void onFailure(HttpException e, Response response) {
                        Toast.makeText(PaotuiSettelActivity.this, "当前无网络或网络不稳定", Toast.LENGTH_SHORT).show();
                        Log.e("datadata", e.toString() + response.getHttpStatus().getCode());
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                    }
                });

            }
        });
    }

    private void initRadioGroup() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Recomputes the amount the same way the settle button does, so the summary text
                // matches what would be sent.
                double realCash =0;
                if(canJiajia){
                    realCash = addAfterMoney;
                }else{
                    realCash = order.shouldPay;
                }
                switch (checkedId) {
                    case R.id.radio_btn_1:
                        payType = 0;
                        settle_pay_type_detail.setText("您已选择：现金" + realCash + "元");
                        break;
                    case R.id.radio_btn_2:
                        // Without member info the balance cannot be shown. Re-checking radio_btn_1
                        // fires this listener again, which resets payType to 0 and the cash text.
                        if (info == null) {
                            ToastUtil.showMessage(PaotuiSettelActivity.this, "请先刷新客户信息");
                            radio_btn_1.setChecked(true);
                            break;
                        }
                        payType = 2;

                        // A balance strictly above the amount pays it all. For example, balance 80
                        // and amount 50 show balance 50. Balance 30 and amount 50 show cash 20
                        // plus balance 30, and an equal balance shows cash 0.0 plus the balance.
                        if (info.virtual > realCash) {
                            settle_pay_type_detail.setText("您已选择：余额" + realCash + "元");
                        } else {
                            settle_pay_type_detail.setText("您已选择：现金" + (realCash - info.virtual) + "元+余额" + info.virtual +"元");
                        }
                        break;
                    case R.id.radio_btn_3:
                        payType = 1;
                        settle_pay_type_detail.setText("您已选择：签单" + realCash + "元");
                        break;
                }
            }
        });
    }

    /**
     * 实现加价功能
     */
    private void initAddMoney() {
        settle_jiajia_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off hides the field but keeps its text, so switching on again restores
                // the earlier markup without re-entering it.
                if(canJiajia){
                    //如果能加价

                    //edit恢复正常状态
                    settle_edit_add_money.setVisibility(View.GONE);
                    // Removing focusability keeps the hidden field from taking keyboard input.
                    settle_edit_add_money.setFocusable(false);
                    settle_edit_add_money.setFocusableInTouchMode(false);
                    //字体恢复正常
                    settle_after_jiajia_money.setTextColor(getResources().getColor(R.color.gray));
                    //icon图标恢复正常
                    settle_jiajia_icon.setImageResource(R.drawable.jiajia_normal);
                    //改变标记位
                    canJiajia =false;

                }else{
                    //开启加价

                    //显示输入框
                    settle_edit_add_money.setVisibility(View.VISIBLE);
                    settle_edit_add_money.setFocusable(true);
                    settle_edit_add_money.setFocusableInTouchMode(true);
                    //字体标红
                    settle_after_jiajia_money.setTextColor(getResources().getColor(R.color.red));
                    //icon图标高亮
                    settle_jiajia_icon.setImageResource(R.drawable.jiajia_onclick);
                    //改变标记位
                    canJiajia =true;


                }

            }
        });
        settle_edit_add_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or unparsable entry counts as 0. For example, "abc" gives 0 and "12.5"
                // gives 12.5 added to shouldPay.
                double addMoney = 0;
                if(StringUtils.isNotBlank(settle_edit_add_money.getText().toString())){
                    try {
                        addMoney = Double.parseDouble(settle_edit_add_money.getText().toString());
                    } catch (NumberFormatException e) {
                        addMoney = 0;
                    }
                }

                    addAfterMoney = order.shouldPay + addMoney;
                    // Shows shouldPay plus markup regardless of canJiajia; only realCash below
                    // depends on the flag.
                    settle_after_jiajia_money.setText((order.shouldPay + addMoney) + "元");
                    double realCash ;
                    if(canJiajia){
                        realCash = addAfterMoney;
                    }else{
                        realCash = order.shouldPay;
                    }


                    // Rewrites the summary for whichever payment button is checked, using the same
                    // texts as the radio listener, so typing a markup updates the split live.
                    if(radio_btn_1.isChecked()){
                        settle_pay_type_detail.setText("您已选择：现金" + realCash + "元");
                    }
                    if(radio_btn_2.isChecked()){
                        if (info.virtual > realCash) {
                            settle_pay_type_detail.setText("您已选择：余额" + realCash + "元");
                        } else {
                            settle_pay_type_detail.setText("您已选择：现金" + (realCash - info.virtual) + "元+余额" + info.virtual +"元");
                        }
                    }
                    if(radio_btn_3.isChecked()){
                        settle_pay_type_detail.setText("您已选择：签单" + realCash + "元");
                    }



            }
        });

    }

    /**
     * 加载乘客信息
     */
    private void loadCustomerInfo() {
        // Posts the order's fee data and receives the member's wallet details; the refresh label
        // calls this again after a failure.
        progressHUD = ProgressHUD.show(this, "请稍候..", false, false, null);
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderId", String.valueOf(order.orderId));
        com.litesuits.android.log.Log.e("datadata", "order.shouldPay--" + order.shouldPay);
        // The fee fields mirror what the order was shown with; waiting time and waiting money are
        // always sent as zero.
        paramMap.put("shouldPay", String.valueOf(order.shouldPay));
        paramMap.put("mileage", String.valueOf(order.mileage));
        paramMap.put("waitedTime", String.valueOf(0));
        paramMap.put("mileageMoney", String.valueOf(order.mileagePrice));
        paramMap.put("waitedMoney", String.valueOf(0.0));
        paramMap.put("qibuMoney", String.valueOf(order.startPrice));
        paramMap.put("travelBeginTime", String.valueOf(order.outsetTime));

        // As in settlement, the token is signed over the map before being added to it.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV3("completePaotuiTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            protected void onSuccess(ApiResult result, Response res) {
                if (result == null) {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    Log.e("datadata", "result is null");
                    ToastUtil.showMessage(PaotuiSettelActivity.this, "请稍后再试");
                } else if (result.code == 0) {
                    Log.e("datadata", "memberInfo---" + result.data.toString());
                    // info is replaced only on a code-0 reply; on failure the previous value,
                    // possibly null, is kept.
                    info = result.getData(MemberInfo.class);
                    if (info != null) {
                        // View changes are posted through runOnUiThread, and the HUD is dismissed
                        // inside that same runnable.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                // The signed-bill option (radio_btn_3) appears only for members
                                // allowed to overdraw.
                                if (info.isOverdraw) {
                                    radio_btn_3.setVisibility(View.VISIBLE);
                                    settle_customer_signing.setText("（可签单）");
                                } else {
                                    radio_btn_3.setVisibility(View.GONE);
                                    settle_customer_signing.setText("");
                                }
                                settle_balance.setText(info.virtual + "元");
                                settle_customer_type.setText(info.memberType);
                                if (StringUtils.isNotBlank(info.memberCompanyName)){
                                    settle_customer_company.setText("(" + info.memberCompanyName + ")");
                                }

                                settle_order_company.setText("所属公司：" + info.orderCompanyName);

                                // A zero or negative balance hides the balance option, so it can
                                // only be chosen when there is money to draw.
                                if(info.virtual<=0){
                                    radio_btn_2.setVisibility(View.GONE);
                                }else{
                                    radio_btn_2.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    }
                } else {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    Log.e("datadata","code error--->"+result.code);
                    ToastUtil.showMessage(PaotuiSettelActivity.this,"请稍后再试");
                }
            }

            protected void onFailure(HttpException e, Response res) {
                Toast.makeText(PaotuiSettelActivity.this, "当前无网络或网络不稳定,点击刷新重试", Toast.LENGTH_SHORT).show();
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Takes a View so it fits the android:onClick signature; it closes the screen without sending
     * anything.
     */
    public void backAction(View v){
        finish();
    }

}
