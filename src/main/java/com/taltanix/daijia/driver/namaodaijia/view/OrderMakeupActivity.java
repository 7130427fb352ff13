/*
 * Form for entering a makeup order: customer, contact and address fields, a start time and, when
 * needed, a service type. onCreate prefills the time with the current moment and derives the type
 * from the driver's stored driverJobType. It shows the type radio group only for drivers who can
 * take both services or whose type is "all". The create button is handled by an
 * OrderMakeupPresenter built with this activity, and redirectToAccept opens the accept screen for
 * a given order and closes the form.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderMakeupPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.taltanix.daijia.driver.namaodaijia.widget.DateTimePicker;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

/**
 * 补录订单
 */
public class OrderMakeupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public, so code holding this activity, such as the OrderMakeupPresenter that receives it in
     * its constructor, can reach the form.
     */
    public EditText consumerEditView, phoneEditView, addressEditView;
    public TextView dateChoicer;
    private Button button;
    public DriverInfo driverInfo;
    /**
     * True only in the branch where both service types are possible and the radio group is shown.
     */
    public boolean radioGroupIsShow = false ;
    public RadioGroup radioGroup;
    /**
     * Service type derived from driverJobType. It is left empty when the radio group is shown, in
     * which case the checked button carries the choice.
     */
    public String type;
    public TextView  tv_xuanzhe ;
    public RadioButton daijia_type,zhuanche_type;
    private OrderMakeupPresenter orderMakeupPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_makeup_activity);
        dateChoicer = (TextView) findViewById(R.id.makeup_call_tx);
        consumerEditView = (EditText) findViewById(R.id.makeup_cusphone_edt);
        phoneEditView = (EditText) findViewById(R.id.makeup_contact_edt);
        addressEditView = (EditText) findViewById(R.id.makeup_cusadd_edt);
        daijia_type = (RadioButton) findViewById(R.id.type_daijia);
        zhuanche_type = (RadioButton) findViewById(R.id.type_zhuanche);
        tv_xuanzhe = (TextView) findViewById(R.id.tv_xuanzhe);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        button = (Button) findViewById(R.id.makeup_create_btn);
        // Starts as the current time in yyyy-MM-dd HH:mm form. Tapping it opens the picker in
        // onClick.
        dateChoicer.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        dateChoicer.setOnClickListener(this);
        driverInfo = DriverInfo.findByID(mApp.getDriverId());
        Log.d("driverInfo", "----" + driverInfo.driverJobType + "----" + driverInfo.name);
        // The four branches together cover every string. Example: "daijia" alone gives type daijia
        // with the group hidden. "daijia,zhuanche" or "all" shows the group with daijia checked. A
        // string naming neither, such as "paotui", falls to the last branch.
        if (driverInfo.driverJobType.contains("daijia") && !driverInfo.driverJobType.contains("zhuanche")) {
            tv_xuanzhe.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            radioGroupIsShow = false;
            type = "daijia";
        } else if (!driverInfo.driverJobType.contains("daijia") && driverInfo.driverJobType.contains("zhuanche")) {
            tv_xuanzhe.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            radioGroupIsShow = false;
            type = "zhuanche";
        } else if ((driverInfo.driverJobType.contains("daijia") && driverInfo.driverJobType.contains("zhuanche")) || driverInfo.driverJobType.equals("all")) {
            tv_xuanzhe.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            daijia_type.setChecked(true);
            radioGroupIsShow = true;
            type = "";
        } else if (!driverInfo.driverJobType.contains("daijia") && !driverInfo.driverJobType.contains("zhuanche") && !driverInfo.driverJobType.equals("all")) {
            tv_xuanzhe.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            radioGroupIsShow = false;
            type = "paotui";
        }
        // Created once per activity instance and used as the create button's click listener.
        if(orderMakeupPresenter  == null){
            orderMakeupPresenter = new OrderMakeupPresenter(this);
        }
        button.setOnClickListener(orderMakeupPresenter);


    }

    // 获取我的位置信息
    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so the address field is reset to the app's
        // current address, replacing anything typed before the screen was left.
        String address = mApp.getMyAddress();
        addressEditView.setText(address);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.makeup_call_tx){
            DateTimePicker dateTimePicKDialog = new DateTimePicker(this);
            // The picker writes the chosen date and time back into dateChoicer.
            dateTimePicKDialog.dateTimePicKDialog(dateChoicer,3);
        }
    }

    /**
     * Finishing after the redirect keeps the form off the back stack.
     */
    public void redirectToAccept(Long orderId){
        UIHelper.redirectToAccept(this,orderId);
        finish();
    }
}
