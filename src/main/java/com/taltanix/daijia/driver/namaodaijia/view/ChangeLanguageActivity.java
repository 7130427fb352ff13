package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * 切换语言: 跟随系统 / 简体中文 / 繁體中文, 存为 user_choice_language, 重新启动后生效
 */
public class ChangeLanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        setStateBar();
        final int[] ids = {R.id.language_auto, R.id.language_simplified, R.id.language_traditional};
        RadioGroup group = (RadioGroup) findViewById(R.id.language_group);
        group.check(ids[App.me().getSharedPreferences().getInt("user_choice_language", 1) - 1]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == checkedId) {
                        App.me().getSharedPreferences().edit().putInt("user_choice_language", i + 1).apply();
                    }
                }
                Intent intent = new Intent(ChangeLanguageActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
