/*
 * Settings screen. Two switches save the voice and shake flags to the app's shared preferences, a
 * text shows the installed version name, and two actions open the language screen or run an update
 * check. onCreate binds the views before onInitView, which reads the stored flags, attaches the
 * listeners and fills in the version. A static flag records whether the screen is between onStart
 * and onStop.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.UpdateManager;

public class SetUpActivity extends BaseActivity implements UpdateManager.CusDialogLinsenter{
    @Bind(R.id.voice_switch)
    Switch voiceSwitch;
    @Bind(R.id.shake_switch)
    Switch shakeSwitch;
    @Bind(R.id.version_name)
    TextView version_name;

    /**
     * Static, so other code can read it without a reference to the activity. It is true only
     * between onStart and onStop.
     */
    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }
    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;

    }
    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }
    private void onInitView(){
        final SharedPreferences preferences = App.me().getSharedPreferences();
        final SharedPreferences.Editor editor = preferences.edit();
        // Both flags default to true when their key has never been written.
        boolean shake  = preferences.getBoolean("shake",true);
        boolean voice=preferences.getBoolean("voice",true);
        // The switches are set before their listeners are attached, so loading the saved state
        // does not write it straight back.
        voiceSwitch.setChecked(voice);
        shakeSwitch.setChecked(shake);
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same editor serves both switch listeners. apply commits asynchronously and
                // returns without waiting for the write.
                editor.putBoolean("voice",isChecked);
                editor.apply();
            }
        });
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("shake",isChecked);
                editor.apply();
            }
        });
        try {
            // Reads this app's own package info. If the lookup throws, the version text keeps
            // whatever the layout gives it.
            String appversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version_name .setText(appversion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.change_language)
    void changeLanguage(){
        Intent intent=new Intent(SetUpActivity.this,ChangeLanguageActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.check_update)
    void checkUpdate(){
        // This activity is passed twice, once as the Context and once as the dialog listener, so
        // UpdateManager calls back into onDismiss and notShow, which both do nothing here.
        new UpdateManager(this,this).checkUpdate(false);
    }
    @Override
    public void onDismiss(boolean startLoaded) {

    }


    @Override
    public void notShow() {

    }
}
