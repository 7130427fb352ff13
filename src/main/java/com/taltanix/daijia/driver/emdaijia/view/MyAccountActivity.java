/*
 * Shows the driver's balance and two record lists, consumed and recharge, of which only one is
 * visible at a time. Each XListView gets its own adapter and a presenter that also serves as its
 * pull listener. The RadioGroup switches the visible list and refreshes it. onResume refreshes the
 * balance through MyAccountPresenter and reloads whichever list is selected. setBalance writes the
 * balance text with a 元 suffix.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.MyAccountConsumedAdapter;
import com.taltanix.daijia.driver.emdaijia.adapter.MyAccountRechargeAdapter;
import com.taltanix.daijia.driver.emdaijia.presenters.MyAccountConsumedPresenter;
import com.taltanix.daijia.driver.emdaijia.presenters.MyAccountPresenter;
import com.taltanix.daijia.driver.emdaijia.presenters.MyAccountRechargePresenter;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class MyAccountActivity extends Activity {
    private XListView consumed;
    private XListView recharge;
    public MyAccountRechargeAdapter rechargeadapter;
    public MyAccountConsumedAdapter consumedadapter;
    private MyAccountConsumedPresenter accountConsumedPresenter;
    private MyAccountRechargePresenter accountRechargePresenter;
    private MyAccountPresenter accountPresenter;
    private TextView balance;
    private RadioGroup record_group;
    private TextView no_content;
    private TextView no_content2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        balance = (TextView) findViewById(R.id.balance);
        no_content = (TextView) findViewById(R.id.no_content);
        no_content2 = (TextView) findViewById(R.id.no_content2);
        accountPresenter = new MyAccountPresenter(this);

        consumed = (XListView) findViewById(R.id.consumed);
        // Pull-to-load-more starts off for both lists.
        consumed.setPullLoadEnable(false);
        consumedadapter = new MyAccountConsumedAdapter(this);
        consumed.setAdapter(consumedadapter);
        // The consumed presenter receives the two empty-state views in the order no_content,
        // no_content2; the recharge presenter below receives them in reverse order.
        accountConsumedPresenter = new MyAccountConsumedPresenter(this, consumed, no_content, no_content2);
        consumed.setXListViewListener(accountConsumedPresenter);

        recharge = (XListView) findViewById(R.id.recharge);
        recharge.setPullLoadEnable(false);
        rechargeadapter = new MyAccountRechargeAdapter(this);
        recharge.setAdapter(rechargeadapter);
        accountRechargePresenter = new MyAccountRechargePresenter(this, recharge, no_content2, no_content);
        recharge.setXListViewListener(accountRechargePresenter);

        record_group = (RadioGroup) findViewById(R.id.record_group);
        record_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch both swaps visibility and triggers a fresh load of the list being
                // shown.
                if (R.id.record_left == checkedId) {
                    consumed.setVisibility(View.VISIBLE);
                    recharge.setVisibility(View.GONE);
                    consumed.refresh();
                } else if (R.id.record_right == checkedId) {
                    recharge.setVisibility(View.VISIBLE);
                    consumed.setVisibility(View.GONE);
                    recharge.refresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views here are reported under the name "SplashScreen", matched by the same name in
        // onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        accountPresenter.refresh();
        // Any state other than the left button, including no checked button (-1), refreshes the
        // recharge list.
        if (record_group.getCheckedRadioButtonId() == R.id.record_left) {
            consumed.refresh();
        } else {
            recharge.refresh();
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    public void setBalance(String money) {
        // The string is inserted unchanged, so "12.50" is shown as "12.50元".
        balance.setText(String.format(Locale.CHINESE, "%s元", money));
    }
}
