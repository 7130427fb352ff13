package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 修改密码对话框：原密码、新密码、确认密码
 */
public class PwdDialog extends DialogFragment {
    private FragmentActivity mContext;

    public void setmContext(FragmentActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText[] edits = new EditText[3];
        String[] hints = {"原密码", "新密码", "确认新密码"};
        for (int i = 0; i < 3; i++) {
            edits[i] = new EditText(mContext);
            edits[i].setHint(hints[i]);
            edits[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layout.addView(edits[i]);
        }
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("修改密码").setView(layout)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    String old = edits[0].getText().toString(), pwd = edits[1].getText().toString();
                    if (old.isEmpty() || pwd.isEmpty()) {
                        Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (!pwd.equals(edits[2].getText().toString())) {
                        Toast.makeText(mContext, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        modifyPass(old, pwd);
                    }
                });
            }
        });
        return dialog;
    }

    private void modifyPass(String old, String pwd) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("oldPass", old);
        paramMap.put("newPass", pwd);
        paramMap.put("token", TokenUtils.getToken(paramMap));
        Request request = new Request(App.me().getApiV1("modifyPass"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(mContext)).execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                Toast.makeText(mContext, result.code == 0 ? "密码修改成功" : result.message, Toast.LENGTH_SHORT).show();
                if (result.code == 0) dismiss();
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
