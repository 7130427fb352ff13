package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.fragment.NearDriver;

/**
 * 附近司机: 地图和列表 (NearDriver)
 */
public class NearDriverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_driver);
        setStateBar();
        getSupportFragmentManager().beginTransaction().replace(R.id.near_driver_container, new NearDriver()).commit();
    }
}
