/*
 * Hosts two errand-order lists in one container, switched by a radio group. The left button shows
 * PaoTuiOrderFragment.newInstance(0) and the right one shows newInstance(1). Each fragment is
 * created on first use, kept in a field, and swapped back into the container on later switches.
 * The "checkButtonId" launch extra picks the starting tab, and the static instance lets other code
 * switch tabs through setChecked.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.fragment.PaoTuiOrderFragment;

public class PaoTuiListMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        PaoTuiOrderFragment.MyListener {
    private RadioGroup radioGroup;
    private RadioButton radioButtonLeft;
    private RadioButton radioButtonRight;
    Fragment nearFragment;
    Fragment myFragment;
    private FrameLayout fragment;
    /**
     * The field is set in onCreate and never cleared here, so it points at the most recently
     * created instance.
     */
    public static PaoTuiListMainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_paotui_list);
        instance = this;
        radioGroup = (RadioGroup) findViewById(R.id.order_group);
        radioButtonLeft = (RadioButton) findViewById(R.id.near_order);
        radioButtonRight = (RadioButton) findViewById(R.id.my_order);
        fragment = (FrameLayout) findViewById(R.id.fragemnt);
        radioButtonLeft.setChecked(true);
        radioButtonRight.setChecked(false);
        // The first fragment goes in before the listener is registered, so checking the left
        // button above does not trigger a second replace.
        setDefaultFragment();
        radioGroup.setOnCheckedChangeListener(this);
        // An extra of 1 checks the right button, which fires onCheckedChanged and swaps in the
        // second list. Any other value, or none, re-checks the already checked left button, which
        // fires no change.
        int checkId = getIntent().getIntExtra("checkButtonId", 0);
        if (checkId == 1) {
            radioButtonRight.setChecked(true);
        } else {
            radioButtonLeft.setChecked(true);
        }

    }

    /**
     * 设置默认的Fragment
     */
    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        nearFragment = PaoTuiOrderFragment.newInstance(0);
        transaction.replace(R.id.fragemnt, nearFragment);
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (checkedId == R.id.near_order) {
            if (nearFragment == null) {
                nearFragment = PaoTuiOrderFragment.newInstance(0);
            }
            // 使用当前Fragment替换fragemnt容器中的内容
            transaction.replace(R.id.fragemnt, nearFragment);
        } else if (checkedId == R.id.my_order) {
            if (myFragment == null) {
                myFragment = PaoTuiOrderFragment.newInstance(1);
            }
            transaction.replace(R.id.fragemnt, myFragment);
        }
        // 事务提交
        transaction.commit();
    }

    /**
     * Notifications from the fragments cause no change on this screen.
     */
    @Override
    public void showNotify(int code, int number) {

    }

    /**
     * 设置选中的订单列表
     *
     * @param checkId 0 附近订单，1 我的订单
     */
    public void setChecked(int checkId) {
        // Values other than 0 and 1 leave the selection as it is.
        if (checkId == 0) {
            radioButtonLeft.setChecked(true);
        } else if (checkId == 1) {
            radioButtonRight.setChecked(true);
        }
    }

    @Override
    public void backAction(View v) {
        finish();
    }
}
