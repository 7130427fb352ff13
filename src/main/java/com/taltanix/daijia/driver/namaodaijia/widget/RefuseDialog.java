package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Toast;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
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
 * 拒绝工单对话框：填写拒单原因后提交
 */
public class RefuseDialog extends DialogFragment {

    public interface RefuseListener {
        void refuseSuccess();
    }

    private Activity context;
    private Long orderId;
    private String type;
    private RefuseListener listener;

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListener(RefuseListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText cause = new EditText(context);
        cause.setHint("拒单原因");
        return new AlertDialog.Builder(context).setTitle("拒绝工单").setView(cause)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refuse(cause.getText().toString());
                    }
                }).setNegativeButton("取消", null).create();
    }

    private void refuse(String cause) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("orderID", String.valueOf(orderId));
        paramMap.put("orderType", type);
        paramMap.put("cause", cause);
        paramMap.put("token", TokenUtils.getToken(paramMap));
        Request request = new Request(App.me().getApiV1("refuseTask"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(context)).execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                if (result.code == 0) {
                    listener.refuseSuccess();
                } else {
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
