/*
 * Launch screen that decides where the app goes first. onCreate goes fullscreen, applies the
 * stored language and starts the GeTui push service. Every onResume resumes JPush and runs an
 * update check whose UpdateManager calls back into onDismiss or notShow, and those call geSetting.
 * geSetting fetches settings, stores them, copies the car and job type onto the saved driver and
 * retries failures, then either shows the volume hint dialog, whose dismissal posts START, or
 * posts START directly. The START handler raises media volume to maximum, maps a shortcut flag and
 * opens the work or login screen before finishing this one.
 */
package com.taltanix.daijia.driver.namaodaijia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.namaodaijia.adapter.UpdateManager;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.service.EMPushService;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.view.LoginActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements UpdateManager.CusDialogLinsenter {
    /**
     * Message code handled by handler; sending it runs the routing step that leaves this screen.
     */
    private static final int START = 1;
    private ApiService apiService;
    private UpdateManager updateManager;
    /**
     * An incoming "flag" extra with this value or SHORT_CUT_NEAR_DRIVER is translated by the START
     * handler into the flag the next screen receives; other values are passed through unchanged.
     */
    public static final int SHORT_CUT_MAKE_UP = 6;// 重要订单
    public static final int SHORT_CUT_NEAR_DRIVER = 7;// 查看周围代驾
    // 判断首页是否运行
    public static boolean isRunning = false;
    /**
     * Built on the thread that creates the activity, so START is handled there; returning true
     * marks each message as consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case START: {
                    setMaxValue();
                    boolean isLogin = App.me().getSharedPreferences().getBoolean("isLogin", false);
                    int flag = 0;
                    if (MainActivity.this.getIntent() != null) {
                        flag = MainActivity.this.getIntent().getIntExtra("flag", 0);
                    }
                    // With a stored driver whose status is 0, SHORT_CUT_MAKE_UP (6) becomes 4 and
                    // SHORT_CUT_NEAR_DRIVER (7) becomes 3; any other status turns 6 into 1 and 7
                    // into 3; with no stored driver both become 2.
                    if (isLogin) {
                        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        if (null == driverInfo) {
                            if (flag == SHORT_CUT_MAKE_UP) {
                                flag = 2;
                            } else if (flag == SHORT_CUT_NEAR_DRIVER) {
                                flag = 2;
                            }
                        } else if (driverInfo.status == 0) {
                            if (flag == SHORT_CUT_MAKE_UP) {
                                flag = 4;
                            } else if (flag == SHORT_CUT_NEAR_DRIVER) {
                                flag = 3;
                            }
                        } else {
                            if (flag == SHORT_CUT_MAKE_UP) {
                                flag = 1;
                            } else if (flag == SHORT_CUT_NEAR_DRIVER) {
                                flag = 3;
                            }
                        }
                        intent = new Intent(MainActivity.this, WorkActivity.class);
                        intent.putExtra("flag", flag);
                        MainActivity.this.startActivity(intent);
                    } else {
                        // When not logged in, either shortcut becomes 2 before going to the login
                        // screen.
                        if (flag == SHORT_CUT_MAKE_UP || flag == SHORT_CUT_NEAR_DRIVER) {
                            flag = 2;
                        }
                        intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("flag", flag);
                        MainActivity.this.startActivity(intent);
                    }
                    // Finishing takes the launch screen off the back stack, so Back does not
                    // return to it.
                    MainActivity.this.finish();
                }
                break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Retry budget for the settings request: onFailure retries while it is at least 0, so starting
     * from 3 there are four retries, five attempts in all, before giving up.
     */
    int reloadTime = 3;
    /**
     * Service class handed to the GeTui PushManager at start-up.
     */
    private Class userPushService = EMPushService.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requestWindowFeature is rejected once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        loadLanguage();
        if (App.me().getSharedPreferences().getBoolean("isFirst", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

        }
        initGeTui();

    }
    private void initGeTui() {
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isRunning stays true only between onStart and onStop.
        isRunning = true;
    }

    @Override
    protected void onStop() {
        isRunning = false;
        super.onStop();
    }

    private void checkForUpdate() {
        // A new UpdateManager is made on each call, with this activity passed as the listener that
        // receives onDismiss or notShow.
        updateManager = new UpdateManager(this, MainActivity.this);
        updateManager.checkUpdate(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // The update check runs on every resume, not only at creation.
        checkForUpdate();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public void onDismiss(boolean startLoaded) {
        // Settings load only when startLoaded is false; when it is true nothing more happens here.
        if (!startLoaded) {
            geSetting();
        }
    }

    @Override
    public void notShow() {
        geSetting();
    }

    /**
     * Uses the token-bearing request when logged in, otherwise the one without a token; every
     * outcome (success, error code or exhausted retries) ends in the volume hint or a START
     * message.
     */
    public void geSetting() {
        apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> request = null;
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            // Assumes DriverApp holds driver info whenever isLogin is true.
            request = apiService.getSettings(DriverApp.getInstance().getDriverInfo().employToken);
        } else {
            request = apiService.getSettings();
        }
        request.enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 HTTP replies go through onFailure, so they share the retry counter.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody settings = response.body();
                    // Code 0 is success: data is parsed into SettingInfo and saved.
                    if (settings.code == 0) {
                        Gson gson = new Gson();
                        SettingInfo settingInfo = gson.fromJson(settings.data, SettingInfo.class);
                        settingInfo.save();
                        //保存workCar 和 司机更新 车子
                        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        // The car and job type from settings are copied onto the stored driver,
                        // but only if one exists for the current id.
                        if (driverInfo != null) {
                            driverInfo.workCar = settingInfo.workCar;
                            driverInfo.driverJobType = settingInfo.driverJobType;
                            driverInfo.updateWorkTypeWorkCar();

                        }
                        // isFirstIn defaults to true when it was never stored, so a first run
                        // shows the volume hint before routing.
                        boolean isFirstIn = App.me().getSharedPreferences().getBoolean("isFirstIn", true);
                        if (isFirstIn) {
                            showMaxVolHint();
                        } else {
                            handler.sendEmptyMessage(START);
                        }
                    } else {
                        // A non-zero code shows its message but still continues to routing.
                        ToastUtil.showMessage(MainActivity.this, RetrofitUtils.codeString(MainActivity.this, settings.code));
                        boolean isFirstIn = App.me().getSharedPreferences().getBoolean("isFirstIn", true);
                        if (isFirstIn) {
                            showMaxVolHint();
                        } else {
                            handler.sendEmptyMessage(START);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                if (reloadTime >= 0) {
                    // Retries reuse this same callback and the request without the token.
                    apiService.getSettings().enqueue(this);
                    reloadTime--;
                } else {
                    // Once retries run out, shows the message for code -100 and routes anyway.
                    ToastUtil.showMessage(MainActivity.this, RetrofitUtils.codeString(MainActivity.this, -100));
                    boolean isFirstIn = App.me().getSharedPreferences().getBoolean("isFirstIn", true);
                    if (isFirstIn) {
                        showMaxVolHint();
                    } else {
                        handler.sendEmptyMessage(START);
                    }
                }
            }
        });
    }

    private void setMaxValue() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream only when it is not already at maximum; the flags show the volume
        // UI and play a sound.
        if (currentVolume != maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    private void showMaxVolHint() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setTitle(getString(R.string.hint)).setMessage(getString(R.string.will_max_value)).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Dismissal by the OK button and dismissal by an outside touch both post START.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //跳转
                handler.sendEmptyMessage(START);
            }
        });
        // If the activity is finishing, the dialog is not shown, so no START is posted from it.
        if (!this.isFinishing()) {
            alertDialog.show();
        }
    }

    private void loadLanguage() {
        Configuration config = getResources().getConfiguration();
        // Stored choice: 1 (the default) and any unknown value use the system locale, 2 uses
        // simplified Chinese and 3 uses Taiwan.
        int language = App.me().getSharedPreferences().getInt("user_choice_language", 1);
        switch (language) {
            case 1:
                config.locale = Locale.getDefault();
                break;
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        // Applies the chosen locale to the base context's resources.
        getBaseContext().getResources().updateConfiguration(config, null);
    }
}
