/*
 * Login screen: logging in needs the agreement box checked and both fields non-blank, and saved
 * credentials are filled in at start. A single location fix feeds the agreement link and the
 * register screen. A login runs three chained async calls, login then getEmploy then getSetting.
 * Each stage starts the next one on success. On any failure it shows a toast, hides the loading
 * view and stays on the screen. The results go to SharedPreferences and to the stored DriverInfo
 * and SettingInfo records. toWorkActivity opens WorkActivity and closes this screen only after
 * both success flags are set.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.LoginResult;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录及登录成功数据加载
 */

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener,BDLocationListener{
    /**
     * The view fields have package access so LoginActivity$$ViewBinder can assign them and clear
     * them in unbind.
     */
    @Bind(R.id.login_et_account)
    EditText et_account;//用户名

    @Bind(R.id.login_et_password)
    EditText et_password;//密码

    @Bind(R.id.login_button)
    Button btn_login;

    @Bind(R.id.checkbox_agreement)
    CheckBox agreeCheck;//同意协议check

    @Bind(R.id.checkbox_remember)
    CheckBox remberPsw;//记住密码

    /**
     * username and password follow the two edit texts through their text watchers, and initEvents
     * fills them first from SharedPreferences.
     */
    private String username;
    private String password;

    /**
     * getEmploy sets employSuc and getSetting sets settingSuc; toWorkActivity leaves the screen
     * only when both are true.
     */
    private boolean settingSuc = false;
    private boolean employSuc = false;
    /**
     * lat and lng stay 0.0 until onReceiveLocation gets a fix, so the agreement URL and the
     * register intent may carry zeros.
     */
    private double lat;//纬度;
    private double lng;//经度;

    @OnClick(R.id.login_button)
    void userLogin(){
        // Without the agreement box checked, the only result is a toast and no request is sent.
        if(!agreeCheck.isChecked()){
            ToastUtil.showMessage(LoginActivity.this,getString(R.string.tongyixieyi));
        }else{
            login();
        }
    }

    @OnClick(R.id.text_agreement)
    void userAgreement(){
        Intent intent = new Intent(LoginActivity.this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.fuwuxieyi));
        StringBuilder sBuilder = new StringBuilder();
        // The query carries the coordinates and, for a logged-in driver, the token. With lng 120.1
        // and lat 30.2 the query is "longitude=120.1&latitude=30.2" after the server base.
        sBuilder.append(App.me().getServer() + "/driver/api/rest/v4/agreement?");
        if (StringUtils.isNotBlank(""))
            sBuilder.append("acKey=&");
        sBuilder.append("longitude=" + lng + "&latitude=" + lat);
        // isLogin is set to true by a successful login() response.
        boolean isLogin = App.me().getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            sBuilder.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        }
        intent.putExtra("url", sBuilder.toString());
        startActivity(intent);
    }

    @OnClick(R.id.login_forget)
    void userForget(){
        ToastUtil.showMessage(LoginActivity.this, getResources().getString(R.string.call_houtai));
    }

    @OnClick(R.id.login_register)
    void register(){
        Intent intent = new Intent(this,RegisterActivityRetrofit.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        startActivity(intent);
    }
    protected void onInitView() {
        initViews();
        initEvents();
        // initViews disables the button before initEvents fills in saved credentials. That fill
        // fires the text watchers, which may enable the button again.
        startLoc();
    }

    /**
     * 开启定位
     */
    private void startLoc() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for Baidu latitude/longitude coordinates, which are stored as is in lat and
        // lng.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for one fix rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setNeedDeviceDirect(false);
        option.SetIgnoreCacheException(false);
        option.setIsNeedLocationPoiList(false);
        option.setProdName("em_driver");
        option.setOpenGps(true);
        // The client is local to this method and reports to this activity through
        // onReceiveLocation.
        LocationClient mLocClient = new LocationClient(this);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);
        mLocClient.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before onInitView, because initViews and initEvents use the bound
        // fields.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void initViews() {
        btn_login.setEnabled(false);//按钮不可点击
    }

    private void initEvents() {
        et_account.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                username = s.toString();
                // The button is enabled with the normal background only when both fields are
                // non-blank. Otherwise it is disabled with the pressed-style background. The
                // password watcher applies the same rule.
                if(StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)){
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                }else{
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                if(StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)){
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                }else{
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });

        // Saved credentials are filled in only if both are non-blank. The password field is loaded
        // before setText, so the account watcher already sees both values and enables the button.
        SharedPreferences pre = App.me().getSharedPreferences();
        password= pre.getString("password", "");
        username = pre.getString("account", "");
        if(StringUtils.isNotBlank(password)&&StringUtils.isNotBlank(username)){
            et_account.setText(username);
            et_password.setText(password);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast holds because only the two edit texts register this listener.
        EditText et = (EditText)v;
        if (hasFocus){
            // The hint is replaced by a space while the field has focus. On focus loss it comes
            // back only if the field is still blank.
            et.setHint(" ");
        }else {
            String str = et.getText().toString();
            switch (v.getId()) {
                case R.id.login_et_account:
                    if(StringUtils.isBlank(str)){
                        et.setHint(getString(R.string.login_et_account));//设置hint
                    }
                    break;
                case R.id.login_et_password:
                    if(StringUtils.isBlank(str)){
                        et.setHint(getString(R.string.login_et_password));//设置hint
                    }
                    break;
            }
        }
    }


    /**
     * 登录
     */
    private void login(){
        // Every failure branch in the chain calls hideLoading. On success, toWorkActivity hides
        // it.
        showLoading(false);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        String uuid = Utils.getUDID(LoginActivity.this);
        String userName = et_account.getText().toString();
        String passWord = et_password.getText().toString();
        String clientType="3";
        Build build = new Build();
        String devModelinfo = build.MODEL;
        // The push client id and the JPush registration id go with the login request.
        String clientidstr = PushManager.getInstance().getClientid(this);
        String registrationid = JPushInterface.getRegistrationID(this);
        // appversion stays an empty string if the package lookup fails.
        String appversion="";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
            appversion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Call<NormalBody> call = api.login(uuid,userName,passWord,clientType,devModelinfo,clientidstr,registrationid,appversion);
        call.enqueue(new Callback<NormalBody>(){
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 status goes through onFailure with null arguments, so it shows the
                // same message as a network failure.
                if(response.code() != 200){
                    onFailure(null, null);
                }else{
                    NormalBody normalBody = response.body();
                    // Server code 0 means success. data is then parsed as LoginResult for the
                    // token and its validity time.
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        LoginResult loginResult = gson.fromJson(normalBody.data, LoginResult.class);
                        String employToken = loginResult.employToken;
                        int refreshTokenTime = loginResult.refreshTokenTime;//凭证有效时长;
                        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();//创建sp对象
                        editor.putBoolean("isLogin",true);
                        editor.putBoolean("exit_flag", false);
                        // With remember checked, the credentials are saved for the prefill in
                        // initEvents. Unchecked, they are blanked so the next launch fills in
                        // nothing.
                        if(remberPsw.isChecked()){
                            editor.putString("password", password);//存入password
                            editor.putString("account", userName);
                        }else{
                            editor.putString("password","");
                            editor.putString("account", "");
                        }
                        // The preferences are written before getEmploy starts the second stage,
                        // using the token from this response.
                        editor.apply();
                        //登陆成功获取司机信息并持久化缓存
                        getEmploy(employToken, refreshTokenTime);
                    } else {
                        // A non-zero server code becomes a message through codeString. The user
                        // stays on the login screen.
                        ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, normalBody.code));
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Code -100 gives the message used for network errors and non-200 responses.
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
                hideLoading();
            }
        });
    }


    /**
     * 登陆成功获取司机信息并持久化缓存
     * @param employToken
     */
    public void getEmploy(String employToken,int refreshTokenTime){
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = api.getEmploy(employToken);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if(response.code() != 200){
                    onFailure(null, null);
                }else{
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        DriverInfo driverInfo = gson.fromJson(normalBody.data, DriverInfo.class);
                        // The employ response has no token or validity time, so they are copied
                        // from the login result. updateTime records when they were stored.
                        driverInfo.employToken = employToken;
                        driverInfo.refreshTokenTime = refreshTokenTime;
                        driverInfo.updateTime = System.currentTimeMillis();
                        // The record is saved and its id written under "driverID". getSetting
                        // later loads the driver record through DriverApp's driver id.
                        driverInfo.saveOrUpdate();
                        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();//创建sp对象
                        editor.putLong("driverID", driverInfo.id);
                        editor.apply();
                        employSuc = true;
                        //加载成功 获取运营配置
                        getSetting(employToken);

                    } else {
                        ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, normalBody.code));
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
                hideLoading();
            }
        });
    }

    /**
     * 获取运营配置
     * @param employToken
     */
    public void getSetting(String employToken){
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = api.getSettings(employToken);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if(response.code() != 200){
                    onFailure(null, null);
                }else{
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        // The settings record is saved, and its workCar and driverJobType are
                        // copied onto the stored driver record.
                        SettingInfo settingInfo = gson.fromJson(normalBody.data, SettingInfo.class);
                        settingInfo.save();
                        // findByID relies on the record saved in getEmploy, since this stage runs
                        // only after that one succeeds.
                        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        driverInfo.workCar = settingInfo.workCar;
                        driverInfo.driverJobType = settingInfo.driverJobType ;
                        driverInfo.updateWorkTypeWorkCar();
                        settingSuc = true;
                        toWorkActivity();
                    } else {
                        ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, normalBody.code));
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
                hideLoading();
            }
        });
    }


    /**
     * 当前获取的设置信息和司机信息都有值时，跳转；
     */
    public void toWorkActivity() {
        // In this chain getSetting runs only after getEmploy succeeds, so both flags are true when
        // it calls here.
        if (settingSuc && employSuc) {
            hideLoading();
            // The widget broadcast is sent, then WorkActivity opens and finish() removes the login
            // screen, so Back does not return to it.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            Intent intent = new Intent(LoginActivity.this, WorkActivity.class);
            startActivity(intent);
            finish();
        }
    }



    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only a non-null fix updates the coordinates; otherwise the last values, 0.0 at first,
        // stay.
        if (bdLocation != null) {
            lat = bdLocation.getLatitude();
            lng = bdLocation.getLongitude();
        }
    }
}
