/*
 * Shows the driver login screen, restores remembered credentials for up to 30 days, and sends a
 * signed login request whose outcome reaches the UI through MyHandler. onClick checks the input,
 * builds a parameter map signed by TokenUtils.getToken and runs it asynchronously with
 * LiteHttpClient. On success it saves the server's driver and settings records, writes login state
 * to shared preferences, binds the push client id through bindDevice when the stored flag is
 * unset, and opens MainActivity in place of this screen. The network callbacks never touch the
 * progress HUD directly: they send messages 0, 1 or 2, which MyHandler turns into dismissals and
 * toasts, and onDestroy clears that queue.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.LoginResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
import com.igexin.sdk.PushManager;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    private ProgressHUD progressHUD;
    private EditText userNameEdit, passwordEdit;
    /**
     * Hold the last values read from the edit fields at click time, or restored from preferences
     * in onCreate.
     */
    private String username = null, password = null;
    private Button loginBtn, registerBtn;
    private CheckBox rememberPassword;
    /**
     * Mirrors the "frist" preference; stays true until the first successful login writes false.
     */
    private boolean isFrist = true;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        loginBtn = (Button) findViewById(R.id.login_login);
        loginBtn.setOnClickListener(this);
        registerBtn = (Button) findViewById(R.id.login_register);
        registerBtn.setOnClickListener(this);
        userNameEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        rememberPassword = (CheckBox) findViewById(R.id.remember_password);

        SharedPreferences sharedPreferences = App.me().getSharedPreferences();

        // Defaults to true on a fresh install, where the key is missing.
        isFrist = sharedPreferences.getBoolean("frist", true);
        boolean rememberLogin = sharedPreferences.getBoolean("rememberLogin", false);
        if (rememberLogin) {
            // A missing time defaults to 0, which is older than any limit, so it counts as
            // expired.
            Long loginTimeLong = sharedPreferences.getLong("remember_time", 0);
            // 1000L * 60 * 60 * 24 * 30 = 2,592,000,000 ms, or 30 days; the L keeps the product in
            // long, since as an int it would pass 2,147,483,647 and wrap.
            if (System.currentTimeMillis() - loginTimeLong > 1000L * 60 * 60 * 24 * 30) {
                // Only the fields are cleared; the stored preferences stay as they are until the
                // next successful login overwrites them.
                userNameEdit.setText("");
                passwordEdit.setText("");
                rememberPassword.setChecked(false);
                ToastUtil.showMessage(this, "您记住的密码已过期，请重新输入");
            } else {
                username = sharedPreferences.getString("login_name", "");
                password = sharedPreferences.getString("login_password", "");
                userNameEdit.setText(username);
                passwordEdit.setText(password);
                rememberPassword.setChecked(true);
            }
        }

        // Created on the main thread, so the Handler binds to the main looper and its messages and
        // retries run there.
        handler = new MyHandler(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        // Analytics page tracking closes before super.onPause, mirroring onResume, which opens it
        // after super.onResume.
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismiss a HUD that is still showing so its dialog does not outlive the activity's
        // window.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        // A null token removes every pending message and Runnable, dropping late login results and
        // any queued bindDevice retries.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        if (view == loginBtn) {
            username = userNameEdit.getText().toString();
            password = passwordEdit.getText().toString();

            // Password is checked first, so with both fields empty only the password message
            // shows.
            if (TextUtils.isEmpty(password)) {
                toast("密码不能为空");
            } else if (TextUtils.isEmpty(username)) {
                toast("账号不能为空");
            } else {
                // Shown before the request; each success or failure path sends a message that
                // dismisses it.
                progressHUD = ProgressHUD.show(this, "登录中", false, false, null);
                // LinkedHashMap keeps insertion order, so the keys reach getToken and the request
                // in the order they are put.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", TokenUtils.now());
                paramMap.put("username", username);
                paramMap.put("password", password);
                paramMap.put("appversion", Utils.getAppVersion(this));
                paramMap.put("udid", Utils.getUDID(getApplicationContext()));
                // The token is computed over the six entries above and added afterwards, so it is
                // not part of its own input.
                String token = TokenUtils.getToken(paramMap);
                paramMap.put("token", token);

                Request request = new Request(App.me().getApiV1("login"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(paramMap);
                final LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
                final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
                asyncExcutor.execute(request, new HttpModelHandler<LoginResult>() {
                    @Override
                    protected void onFailure(HttpException e, Response resp) {
                        // Message 0 only hides the HUD; the error is reported by HttpExcept
                        // instead.
                        handler.sendEmptyMessage(0);
                        new HttpExcept(LoginActivity.this).handleException(e);
                    }

                    @Override
                    protected void onSuccess(LoginResult result, Response resp) {
                        Message msg = handler.obtainMessage();
                        // Starts as 1, failure with a toast, and becomes 2 only when the result is
                        // non-null with code 0.
                        msg.what = 1;

                        if (result != null && result.code == 0) {
                            msg.what = 2;
                            msg.obj = "登录成功";

                            // With code 0, data and settings must be non-null, since both are
                            // dereferenced and saved locally before any preference is written.
                            DriverInfo driverInfo = result.data;
                            String phone = driverInfo.phone;
                            driverInfo.saveOrUpdate();

                            SettingInfo settingInfo = result.settings;
                            settingInfo.save();

                            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                            // Reads the fields as they are when the response arrives, not the
                            // username and password captured at click time.
                            editor.putString("login_name", userNameEdit.getText().
                                    toString());
                            // With the box unchecked, an empty password and rememberLogin false
                            // are stored, so onCreate restores nothing on the next launch.
                            editor.putString("login_password", rememberPassword.isChecked() ? passwordEdit.getText().
                                    toString() : "");
                            editor.putBoolean("rememberLogin", rememberPassword.
                                    isChecked());
                            // Starts the 30-day window that onCreate checks.
                            editor.putLong("remember_time", System.currentTimeMillis());
                            editor.putString("paoTuiDriverPhone", phone);
                            // Runs only on the first successful login; later logins leave these
                            // three keys as they are.
                            if (isFrist) {
                                editor.putBoolean("frist", false);
                                editor.putBoolean("isFristUsed", true);
                                editor.putInt("number", 0);
                            }
                            // These session flags are reset on every successful login.
                            editor.putBoolean("exit_flag", false);
                            editor.putBoolean("order_ongoing", false);
                            editor.putLong("driverID", driverInfo.id);
                            editor.apply();

                            //根据个推的clientId绑定设备
                            String clientId = PushManager.getInstance().getClientid(LoginActivity.this);
                            // Binding needs both a push client id and a nonzero driver id;
                            // otherwise it is skipped for this login.
                            if (clientId != null && driverInfo.id != 0) {
                                bindDevice(driverInfo.id, clientId);
                            }

                            // 启动界面
                            Intent localIntent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(localIntent);
                            // Finishing removes the login screen from the back stack, so going
                            // back from MainActivity does not return here.
                            finish();
                        } else if (result == null) {
                            // A null result gets fixed fallback text; a non-null result with a
                            // nonzero code shows the server's own message.
                            msg.obj = "登陆失败，请稍后再试";
                        } else {
                            msg.obj = result.message;
                        }

                        // Delivered to MyHandler on the main thread, where the HUD and toast are
                        // handled.
                        msg.sendToTarget();
                    }
                });
            }
        } else if (view == registerBtn) {
            // Register opens without finishing this screen, so going back returns to login.
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            startActivity(intent);
        }
    }

    private void toast(String messaage) {
        ToastUtil.showMessage(this, messaage);
    }

    /**
     * 登陆的时候，绑定clientId
     *
     * @param driverId 司机id
     * @param clientId 个推的clientId
     */
    private void bindDevice(final Long driverId, final String clientId) {
        // The flag persists across launches, so once the server accepts a binding, later logins
        // send nothing.
        boolean bindDevice = App.me().getSharedPreferences().getBoolean("bindDevice", false);

        if (!bindDevice) {
            LinkedHashMap<String, String> paramMap = new LinkedHashMap();
            paramMap.put("appKey", "YOUR_APP_KEY");
            paramMap.put("timestamp", TokenUtils.now());
            // The driver id is sent as a decimal string; deviceType and channelID are fixed
            // values.
            paramMap.put("driverID", String.valueOf(driverId));
            paramMap.put("deviceType", "3");
            paramMap.put("channelID", "123");
            paramMap.put("userID", clientId);
            String token = TokenUtils.getToken(paramMap);
            paramMap.put("token", token);

            LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
            Request request = new Request(App.me().getApiV1("bindDevice"));
            request.setMethod(HttpMethod.Post);
            request.setParamMap(paramMap);
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {

                @Override
                protected void onSuccess(ApiResult data, Response res) {
                    // Code 0 marks the device bound; any other code schedules a retry after 1000
                    // ms, which rebuilds the timestamp and token and rechecks the flag.
                    if (data.code == 0) {
                        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                        editor.putBoolean("bindDevice", true);
                        editor.apply();
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindDevice(driverId, clientId);
                            }
                        }, 1000);
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    // A network failure retries on the same 1-second delay; retries stop on
                    // success or when onDestroy clears the handler queue.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindDevice(driverId, clientId);
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive; if it has been collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mOuter;

        public MyHandler(LoginActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity outer = mOuter.get();
            if (outer != null) {
                // 0 only dismisses the HUD; 1 and 2 both dismiss it and toast the text in msg.obj.
                switch (msg.what) {
                    case 0:
                        if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
                            outer.progressHUD.dismiss();
                        }
                        break;
                    case 1:
                        if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
                            outer.progressHUD.dismiss();
                        }
                        // msg.obj is always a String when what is 1 or 2, as set in onSuccess.
                        Toast.makeText(outer, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
                            outer.progressHUD.dismiss();
                        }
                        Toast.makeText(outer, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

}
