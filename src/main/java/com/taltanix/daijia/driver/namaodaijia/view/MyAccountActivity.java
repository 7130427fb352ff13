/*
 * Shows the driver's account balance and two pull-to-refresh lists, one of consumption records and
 * one of recharge records, with a radio group choosing which list is visible. Each list gets its
 * own adapter and presenter, and that presenter also serves as the list's refresh listener.
 * MyAccountPresenter fills the balance through setBalance. On every resume the balance and the
 * currently chosen list are reloaded.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.MyAccountConsumedAdapter;
import com.taltanix.daijia.driver.namaodaijia.adapter.MyAccountRechargeAdapter;
import com.taltanix.daijia.driver.namaodaijia.presenters.MyAccountConsumedPresenter;
import com.taltanix.daijia.driver.namaodaijia.presenters.MyAccountPresenter;
import com.taltanix.daijia.driver.namaodaijia.presenters.MyAccountRechargePresenter;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class MyAccountActivity extends Activity {
    private TextView balance, no_content, no_content2;

    private RadioGroup record_group;
    private XListView consumed;
    private XListView recharge;
    private MyAccountPresenter accountPresenter;
    private MyAccountConsumedPresenter accountConsumedPresenter;
    private MyAccountRechargePresenter accountRechargePresenter;

    /**
     * The adapters are public fields, so code holding the activity can reach them.
     */
    public MyAccountConsumedAdapter consumedadapter;
    public  MyAccountRechargeAdapter rechargeadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        balance = (TextView) findViewById(R.id.balance);
        no_content = (TextView) findViewById(R.id.no_content);
        no_content2 = (TextView) findViewById(R.id.no_content2);
        accountPresenter = new MyAccountPresenter(this);
        consumed = (XListView) findViewById(R.id.consumed);
        consumed.setPullLoadEnable(false);
        consumedadapter = new MyAccountConsumedAdapter(this);
        consumed.setAdapter(consumedadapter);
        // The two empty-state labels are passed to this presenter and to the recharge presenter in
        // opposite orders.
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
            public void onCheckedChanged(RadioGroup group, int checkID) {
                // Switching tabs hides the other list and refreshes the one shown, so its records
                // are reloaded on every switch.
                if (R.id.record_left == checkID){
                    consumed.setVisibility(View.VISIBLE);
                    recharge.setVisibility(View.GONE);
                    consumed.refresh();
                } else if(R.id.record_right == checkID) {
                    recharge.setVisibility(View.VISIBLE);
                    consumed.setVisibility(View.GONE);
                    recharge.refresh();
                }
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        accountPresenter.refresh();
        // Any id other than the left button falls to the recharge list, including the case where
        // nothing is checked.
        if (record_group.getCheckedRadioButtonId() == R.id.record_left){
            //消费记录
            consumed.refresh();
        } else {
            //充值记录
            recharge.refresh();
        }

    }
    @Override
    public void onPause(){
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 设置余额
     *
     */
    public void setBalance(String virtual) {
        // For example, a value of 12.50 shows as 12.50元. The string is used as given, with no
        // number formatting.
        balance.setText(String.format(Locale.CHINESE, "%s元", virtual));
    }

}
