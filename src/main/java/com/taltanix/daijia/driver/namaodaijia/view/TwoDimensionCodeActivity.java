package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * 我的推广码：显示“更多”页预先取好的二维码图片和说明
 */
public class TwoDimensionCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_dimension_code);
        SharedPreferences preferences = getSharedPreferences("twocode", MODE_PRIVATE);
        ((TextView) findViewById(R.id.two_code_content)).setText(preferences.getString("showContent", ""));
        String picture = preferences.getString("urlpicture", "");
        if (!picture.isEmpty()) {
            Glide.with(this).load(picture).into((ImageView) findViewById(R.id.two_code_img));
        }
    }
}
