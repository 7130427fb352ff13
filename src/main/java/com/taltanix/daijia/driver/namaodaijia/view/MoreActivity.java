/*
 * Builds the labels for a menu grid from string resources and hands them to a GridAdapter shown in
 * the activity's only bound view.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.GridAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {

    @Bind(R.id.grid_view)
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);
        setStateBar();
        // onInitView is empty, so the grid below is filled directly in onCreate after binding.
        onInitView();

        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.more_message));
        stringList.add(getString(R.string.more_operation));
        stringList.add(getString(R.string.more_fees));
        stringList.add(getString(R.string.more_help));
        // The insurance entry is added only when the stored setting allows it. When it is present,
        // every label after it sits one position further on; for example, the contact label moves
        // from index 4 to index 5.
        if (SettingInfo.findOne().insurancesShow) {
            stringList.add(getString(R.string.more_flow));
        }
        stringList.add(getString(R.string.more_contact2));
        stringList.add(getString(R.string.more_weather));
        stringList.add(getString(R.string.more_toilet));
        stringList.add(getString(R.string.near_driver));
        stringList.add(getString(R.string.notice_title));
        stringList.add(getString(R.string.more_setting));
        GridAdapter gridAdapter = new GridAdapter(this);
        gridAdapter.setStringList(stringList);
        gridView.setAdapter(gridAdapter);
    }

    protected void onInitView() {

    }
}
