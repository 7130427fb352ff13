package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 取消订单: 填写原因后提交
 */
public class CancelActivity extends OrderBaseActivity {

    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cancel);
        setStateBar();
        reasonEdit = (EditText) findViewById(R.id.cancel_reason);
        findViewById(R.id.cancel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cancel_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(reasonEdit.getText().toString().trim());
            }
        });
    }

    private void cancelOrder(String cause) {
        if (cause.length() == 0) {
            ToastUtil.showMessage(this, getString(R.string.please_input_content));
            return;
        }
        showLoading(false);
        DriverInfo driver = DriverApp.getInstance().getDriverInfo();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(orderId));
        String sign = Utils.getMapKV(paramMap);
        ApiService api = RetrofitUtilsWx.createApi(ApiService.class);
        Call<NormalBody> call;
        if (orderType.equals("zhuanche")) {
            call = api.zcCancel("YOUR_APP_KEY", orderId, cause, "YOUR_WX_APP_ID", sign);
        } else if (orderType.equals("errand")) {
            call = api.ptCancel("YOUR_APP_KEY", orderId, cause, "YOUR_WX_APP_ID", sign);
        } else if (orderType.equals("freight")) {
            call = api.hyCancel(orderId, cause, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID", true);
        } else if (orderType.equals("zhuanxian")) {
            call = RetrofitUtils.createApi(ApiService.class).zxCancel(orderId, driver.id, driver.realName, driver.phone,
                    driver.companyId, driver.userName, driver.photo, driver.starLevel, cause, "YOUR_APP_KEY");
        } else {
            call = RetrofitUtils.createApi(ApiService.class).djCancel(driver.employToken, orderId, cause);
        }
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    dynamicOrder.delete();
                    OrderRelevantDelete.delete(orderId, orderType);
                    AppManager.getAppManager().finishAllOrderActivity();
                    finish();
                } else {
                    ToastUtil.showMessage(CancelActivity.this, RetrofitUtils.codeString(CancelActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(CancelActivity.this, RetrofitUtils.codeString(CancelActivity.this, -100));
            }
        });
    }
}
