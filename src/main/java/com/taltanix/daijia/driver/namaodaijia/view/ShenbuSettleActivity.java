package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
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

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

import butterknife.ButterKnife;

/**
 * 结算：计价器算出的各项费用，加上过路费、远程费、其他费用后提交
 */
public class ShenbuSettleActivity extends OrderBaseActivity implements View.OnClickListener {
    TextView customer_name;
    TextView customer_type;
    RelativeLayout customer_detail;
    TextView pre_money;
    TextView post_paid;
    TextView qb_money;
    TextView lc_money;
    TextView travel_time_money;
    TextView coupon_money;
    EditText guolu_fee;
    EditText yuanc_fee;
    EditText other_fee;
    ImageView guolu_sub;
    ImageView guolu_add;
    ImageView yuanc_sub;
    ImageView yuanc_add;
    ImageView other_sub;
    ImageView other_add;
    TextView drive_dis;
    TextView drive_time;
    ImageView qr_img;
    TextView hint_qr;
    Button btn_settle;
    TextView wait_time;
    TextView wait_time_money;
    EditText edit_remark;
    RelativeLayout couponContainer;

    private final DecimalFormat df = new DecimalFormat("0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenbu_settle);
        ButterKnife.bind(this);
        if (orderInfo == null) {
            ToastUtil.showMessage(this, "订单不存在");
            finish();
            return;
        }
        customer_name.setText(orderInfo.clientName);
        customer_type.setText(orderInfo.companyName);
        qb_money.setText(df.format(orderInfo.qbFee));
        lc_money.setText(df.format(orderInfo.disFee));
        travel_time_money.setText(df.format(orderInfo.travalTimeCost));
        wait_time.setText(orderInfo.waitedTime + "分钟");
        wait_time_money.setText(df.format(orderInfo.waitFee));
        drive_dis.setText(df.format(orderInfo.mileage) + "公里");
        drive_time.setText(orderInfo.travelTime / 60 + "分钟");
        pre_money.setText(df.format(orderInfo.budgetPay));
        couponContainer.setVisibility(View.GONE);
        qr_img.setVisibility(View.GONE);
        hint_qr.setVisibility(View.GONE);
        for (View v : new View[]{guolu_add, guolu_sub, yuanc_add, yuanc_sub, other_add, other_sub, btn_settle})
            v.setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                post_paid.setText(df.format(total()));
            }
        };
        for (EditText e : new EditText[]{guolu_fee, yuanc_fee, other_fee}) e.addTextChangedListener(watcher);
        post_paid.setText(df.format(total()));
    }

    private static double fee(EditText e) {
        try {
            return Double.parseDouble(e.getText().toString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private double total() {
        return orderInfo.shouldCash + fee(guolu_fee) + fee(yuanc_fee) + fee(other_fee);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_settle) {
            settle();
            return;
        }
        EditText e = v == guolu_add || v == guolu_sub ? guolu_fee : v == yuanc_add || v == yuanc_sub ? yuanc_fee : other_fee;
        boolean add = v == guolu_add || v == yuanc_add || v == other_add;
        e.setText(df.format(Math.max(0, fee(e) + (add ? 1 : -1))));
    }

    private void settle() {
        showLoading(false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderId", String.valueOf(orderID));
        paramMap.put("realCash", String.valueOf(total()));
        paramMap.put("mileage", String.valueOf(orderInfo.mileage));
        paramMap.put("waitedTime", String.valueOf(orderInfo.waitedTime));
        paramMap.put("travelTime", String.valueOf(orderInfo.travelTime));
        paramMap.put("guoluMoney", String.valueOf(fee(guolu_fee)));
        paramMap.put("yuanchengMoney", String.valueOf(fee(yuanc_fee)));
        paramMap.put("otherMoney", String.valueOf(fee(other_fee)));
        paramMap.put("memo", edit_remark.getText().toString());
        paramMap.put("token", TokenUtils.getToken(paramMap));
        Request request = new Request(App.me().getApiV3("completeTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(this)).execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                hideLoading();
                if (result.code == 0) {
                    OrderInfo.deleteByID(orderID);
                    ToastUtil.showMessage(ShenbuSettleActivity.this, "结算成功");
                    finish();
                } else {
                    ToastUtil.showMessage(ShenbuSettleActivity.this, result.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                hideLoading();
                ToastUtil.showMessage(ShenbuSettleActivity.this, "网络连接失败，请稍后再试");
            }
        });
    }
}
