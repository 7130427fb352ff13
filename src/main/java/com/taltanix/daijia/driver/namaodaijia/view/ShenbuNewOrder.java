package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.RefuseDialog;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

/**
 * 新工单：查看订单后接单或拒单，接单后前往预约地
 */
public class ShenbuNewOrder extends BaseActivity implements View.OnClickListener {
    protected long orderID;
    protected OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenbu_new_order);
        orderID = getIntent().getLongExtra("orderID", 0);
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null) {
            ToastUtil.showMessage(this, "订单不存在");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.new_order_number)).setText(orderInfo.orderNumber);
        ((TextView) findViewById(R.id.new_order_time)).setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", orderInfo.serverTime));
        ((TextView) findViewById(R.id.new_order_customer)).setText(orderInfo.clientName + " " + orderInfo.clientPhone);
        ((TextView) findViewById(R.id.new_order_from)).setText(orderInfo.fromPlace);
        ((TextView) findViewById(R.id.new_order_to)).setText(orderInfo.toPlace);
        ((TextView) findViewById(R.id.new_order_memo)).setText(orderInfo.memo);
        findViewById(R.id.new_order_accept).setOnClickListener(this);
        findViewById(R.id.new_order_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_order_accept) {
            accept();
        } else {
            RefuseDialog refuseDialog = new RefuseDialog();
            refuseDialog.setContext(this);
            refuseDialog.setOrderId(orderID);
            refuseDialog.setType(orderInfo.orderType);
            refuseDialog.setListener(new RefuseDialog.RefuseListener() {
                @Override
                public void refuseSuccess() {
                    OrderInfo.deleteByID(orderID);
                    finish();
                }
            });
            refuseDialog.show(getSupportFragmentManager(), "refuse");
        }
    }

    private void accept() {
        showLoading(false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderID", String.valueOf(orderID));
        paramMap.put("token", TokenUtils.getToken(paramMap));
        Request request = new Request(App.me().getApiV1("acceptTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(this)).execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                hideLoading();
                if (result.code == 0) {
                    OrderInfo.saveJson(result.data);
                    Intent next = new Intent(ShenbuNewOrder.this, nextScreen());
                    next.putExtra("orderID", orderID);
                    startActivity(next);
                    finish();
                } else {
                    ToastUtil.showMessage(ShenbuNewOrder.this, result.message);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                hideLoading();
                ToastUtil.showMessage(ShenbuNewOrder.this, "接单失败,请稍后再试");
            }
        });
    }

    /** 接单后进入的界面 */
    protected Class<?> nextScreen() {
        return ShenbuOrderToAppoint.class;
    }
}
