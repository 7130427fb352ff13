/*
 * Collects the details of an order entered by hand (time, passenger phone and name, start and end
 * points, optional fee rule and insurance) and passes them to DaijiaPresenter, which calls back
 * through the DaijiaContract.DaijiaView methods here. Picking either endpoint asks the presenter
 * for mileage. showMileage stores that mileage and requests a fee estimate, which arrives in
 * showEsMoney; an 11-character phone or a newly chosen fee rule also requests one. The location
 * and rule pickers report back through onActivityResult under request codes 16, 17 and 105. The
 * create button checks the form in a fixed order before calling presenter.createOrder, and
 * openOrderFlow then starts DJFlowActivity and finishes the host activity.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.daijia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.AppHolder;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.namaodaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.FeeChoiceActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.FeeDetailDialog;

import helper.ActionBarHelper;

import util.StringUtils;
import util.ToastUtils;

/**
 * 补单代驾界面
 */
public class DaijiaFragment extends RxLazyFragment implements DaijiaContract.DaijiaView {

    /**
     * 规则id
     */
    private Long ruleAreaId = null;

    /**
     * Set only by the phone TextWatcher on each change, so it follows the phone field and is the
     * value createOrder receives. It is null until the field first changes.
     */
    private String phoneNumber;
    /**
     * 开始地点
     */
    private String startAddress;

    /**
     * 经纬度
     */
    private double latitude;
    private double longitude;

    /**
     * 结束位置
     */
    private String endAddress;
    /**
     * 结束坐标
     */
    private double endLatitude;
    private double endLongitude;

    /**
     * 开始时间
     */
    private Long startTime;

    @BindView(R.id.order_time)
    Button orderTimeBtn;
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.order_contact)
    EditText orderContractEdit;
    @BindView(R.id.order_location)
    Button orderLocBtn;
    @BindView(R.id.end_location)
    Button endLocBtn;
    @BindView(R.id.change_calc_con)
    RelativeLayout changeCalcCon;
    @BindView(R.id.rule_name)
    TextView ruleName;
    @BindView(R.id.change_calc)
    Button changeCalc;
    @BindView(R.id.daijia_xian_con)
    LinearLayout daijiaXianCon;
    @BindView(R.id.djx_check_box)
    CheckBox djxCheckBox;
    @BindView(R.id.ywx_check_box)
    CheckBox ywxCheckBox;
    @BindView(R.id.baoxian_detail)
    ImageView baoxianDetail;
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.es_money_txt)
    TextView esMoenyText;
    /**
     * 元
     */
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    /**
     * Taken from loadingCashImg in showLoading and null until the first load; isLoading and
     * hideLoading both depend on that null check.
     */
    private AnimationDrawable loadingDrawable;
    @BindView(R.id.order_create)
    Button orderCreateBtn;

    private DaijiaPresenter presenter;
    private PassengerBean passenger;
    /**
     * Latest estimate delivered to showEsMoney. Its money value is sent with the order, or 0 when
     * no estimate has arrived yet.
     */
    private EsMoneyResult esMoneyResult;

    /**
     * 里程
     */
    private double mileage = 0.0;

    /**
     * Set only in showMileage and passed back unchanged to every estimateMoney call along with
     * mileage.
     */
    private int mileageType = 0;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_make_up_daijia_frame;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The presenter must exist before the listeners below are attached, because the phone
        // watcher and the click handlers all call it.
        presenter = new DaijiaPresenter(getActivity(), this);

        initPhoneWatcher();
        // 默认的手机号
        orderPhone.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // Focus swaps the eleven-digit default out and back in. Gaining focus clears it and
            // switches to white text; losing focus with an empty field restores it in dark gray.
            // Each setText runs the phone watcher, so the restored default becomes phoneNumber
            // and, being 11 characters, starts a passenger lookup and a fee estimate.
            if (hasFocus && orderPhone.getText().toString().equals("11111111111")) {
                orderPhone.setText("");
                orderPhone.setTextColor(getResources().getColor(R.color.white));
            } else if (!hasFocus && StringUtils.isEmpty(orderPhone.getText().toString())) {
                orderPhone.setTextColor(getResources().getColor(R.color.dark_gray));
                orderPhone.setText("11111111111");
            }
        });
        // 录单时间
        orderTimeBtn.setOnClickListener(v -> presenter.chooseOrderTime(orderTimeBtn));

        // 起点位置
        orderLocBtn.setOnClickListener(v -> {
            // Request code 16 marks the start-point picker; onActivityResult reads lat, lng and an
            // address back under that code.
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.choice_start_position));
            startActivityForResult(intent, 16);
        });

        // With a location fix, the start defaults to the current coordinates and the saved
        // "lastAddr" address. If no address is saved, the choice_start text is stored instead, and
        // the create button still rejects that as an unchosen start.
        BDLocation location = DriverApp.getInstance().getLocation();
        if (location != null) {
            startAddress = AppHolder.getInstance().getString("lastAddr", getString(R.string.choice_start));
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        // 终点位置
        endLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.please_choice_end));
            startActivityForResult(intent, 17);
        });
        // 收费规则
        if (SettingInfo.findOne().allowPayRule) {
            changeCalcCon.setVisibility(View.VISIBLE);
        } else {
            changeCalcCon.setVisibility(View.GONE);
        }
        changeCalc.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FeeChoiceActivity.class);
            intent.putExtra("fromMakeUp", true);
            // The current rule id, null until a rule is picked, is passed to the picker; its
            // answer comes back under code 105.
            intent.putExtra("daijiaAreaId", ruleAreaId);
            startActivityForResult(intent, 105);
        });
        // 是否是择配置代驾险
        if (SettingInfo.findOne().allowDjx || SettingInfo.findOne().allowYwx) {
            // The insurance row appears if either kind is allowed. Each allowed box starts checked
            // and each disallowed box is hidden, and createOrder later receives both boxes'
            // isChecked values as they stand.
            daijiaXianCon.setVisibility(View.VISIBLE);
            if (!SettingInfo.findOne().allowDjx) {
                djxCheckBox.setVisibility(View.GONE);
            } else {
                djxCheckBox.setChecked(true);
            }
            if (!SettingInfo.findOne().allowYwx) {
                ywxCheckBox.setVisibility(View.GONE);
            } else {
                ywxCheckBox.setChecked(true);
            }
        } else {
            daijiaXianCon.setVisibility(View.GONE);
        }
        // 保险详情
        baoxianDetail.setOnClickListener(v -> showInsuranceDialog());

        // The checks run in order and stop at the first failure with a toast: time still showing
        // the order_time text, start missing or still choice_start, empty phone, passenger flagged
        // as blacklisted, phone shorter than 11 or not all digits, contact longer than 16
        // characters, or any stored DynamicOrder.
        orderCreateBtn.setOnClickListener(v -> {
            if (orderTimeBtn.getText().toString().equals(getResources()
                    .getString(R.string.order_time))) {
                ToastUtils.showToast(getActivity(), getString(R.string.choice_time));
            } else if (startAddress == null || startAddress.equals(getString(R.string.choice_start))) {
                ToastUtils.showToast(getActivity(), getString(R.string.please_choice_start));
            } else if (StringUtils.isEmpty(orderPhone.getText().toString())) {
                ToastUtils.showToast(getActivity(), getString(R.string.input_user_phone));
            } else if (passenger != null && passenger.inBlackList) {
                ToastUtils.showToast(getActivity(), getString(R.string.black_list_phone));
            } else if (StringUtils.isEmpty(orderPhone.getText().toString())
                    || orderPhone.getText().toString().length() < 11 ||
                    !orderPhone.getText().toString().matches("[0-9]+")) {
                ToastUtils.showToast(getActivity(), getString(R.string.input_legal_phone));
            } else if (orderContractEdit.getText().toString().length() > 16) {
                ToastUtils.showToast(getActivity(), getString(R.string.max_16));
            } else if (DynamicOrder.findAll().size() > 0) {
                // A non-empty DynamicOrder table blocks a new order.
                ToastUtils.showToast(getActivity(), getResources()
                        .getString(R.string.order_yet));
            } else {
                // Uses the current time when setStartTime was never called and 0 money when no
                // estimate exists. The end point may still be null with 0.0 coordinates.
                presenter.createOrder(startAddress, longitude, latitude,
                        orderContractEdit.getText().toString(), phoneNumber,
                        startTime == null ? System.currentTimeMillis() : startTime,
                        endAddress, endLongitude, endLatitude, djxCheckBox.isChecked(),
                        ywxCheckBox.isChecked()
                        ,esMoneyResult == null ? 0:esMoneyResult.money,ruleAreaId);
            }
        });
    }

    /**
     * The watcher fires on every change, including setText from code.
     */
    private void initPhoneWatcher() {
        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = s.toString();
                // Lookups run only at exactly 11 characters; a 10-character entry updates
                // phoneNumber but queries nothing. The estimate uses the stored mileage, which is
                // 0.0 until a route has been measured.
                if (StringUtils.isNotEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    presenter.queryPassenger(phoneNumber);
                    presenter.estimateMoney(mileage,mileageType,ruleAreaId,phoneNumber);
                }
            }
        });
    }

    @Override
    public ActionBarHelper createPresenter() {
        return actionBarHelper;
    }

    @Override
    public void showPassenger(PassengerBean passengerBean) {
        // Stored even when null, which clears an earlier blacklist result; the contact name is
        // overwritten only when a passenger is found.
        this.passenger = passengerBean;
        if(passengerBean != null){
            orderContractEdit.setText(passengerBean.passengerName);
        }
    }

    @Override
    public void showEsMoney(EsMoneyResult esMoneyResult) {
        this.esMoneyResult = esMoneyResult;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(esMoneyResult.money));
        // Non-zero end coordinates count as an end having been chosen. Only then is the amount
        // shown with the da_yue prefix and the yuan unit; otherwise the prefix is hidden and the
        // yuan_qi unit is used.
        if(endLatitude != 0.0 && endLongitude != 0.0){
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }else{
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        }
        // The listener is rebound on each result, so the detail dialog always shows the newest
        // estimate.
        feeDetailimg.setOnClickListener(v -> showFeeDetailDialog(esMoneyResult));
    }

    @Override
    public void showLoading() {
        // Any earlier spinner is stopped before a new one starts, and the money row stays hidden
        // while loading.
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        // The cast requires b_spinner to resolve to an AnimationDrawable.
        loadingDrawable = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingDrawable.start();
    }

    @Override
    public void hideLoading() {
        // If showLoading was never called, the drawable is null and the container is left as it
        // is.
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void showMileage(Double mileage, int mileageType) {
        // Keeps the route values for later estimates triggered by phone or rule changes, then
        // estimates straight away.
        this.mileage = mileage;
        this.mileageType = mileageType;
        mileageText.setVisibility(View.VISIBLE);
        mileageText.setText(getString(R.string.da_yue) + mileage + getString(R.string.gongli2));
        presenter.estimateMoney(mileage,mileageType,ruleAreaId,phoneNumber);
    }

    @Override
    public boolean isLoading() {
        // Returns false before the first load.
        return loadingDrawable != null ? loadingDrawable.isRunning() : false;
    }

    @Override
    public void openOrderFlow(Long orderId) {
        Intent tIntent = new Intent(getActivity(), DJFlowActivity.class);
        tIntent.putExtra("orderId", orderId);
        tIntent.putExtra("orderType", "daijia");
        startActivity(tIntent);
        // Finishing the host activity means the form is not returned to once the order flow has
        // opened.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                // Missing coordinates come back as 0.
                latitude = data.getDoubleExtra("lat", 0);
                longitude = data.getDoubleExtra("lng", 0);
                // The business address is preferred over detail; when both are empty, the previous
                // address and button text are kept.
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    startAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    startAddress = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddress);
                // Mileage is requested after either endpoint changes, even while the other
                // endpoint is still 0.0.
                presenter.queryMileage(latitude, longitude, endLatitude, endLongitude);
            } else if (requestCode == 17) {
                endLatitude = data.getDoubleExtra("lat", 0);
                endLongitude = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                    endAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                    endAddress = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddress);
                 presenter.queryMileage(latitude, longitude, endLatitude, endLongitude);
            }else if(requestCode == 105){
                // -1 is the fallback when no id is returned. It is mapped back to null with the
                // default rule name, so "no rule" reaches estimateMoney and createOrder as null.
                ruleAreaId = data.getLongExtra("ruleAreaId", -1);
                if (ruleAreaId == -1) {
                    ruleAreaId = null;
                    ruleName.setText(getString(R.string.rule_name_default));
                }else{
                    ruleName.setText(data.getStringExtra("ruleName"));
                }
                // Re-estimates with the stored mileage, so choosing a rule alone updates the
                // price.
                presenter.estimateMoney(mileage,mileageType,ruleAreaId,phoneNumber);
            }
        }
    }

    /**
     * 保险展示的Dialog
     */
    private void showInsuranceDialog() {
        // Each tap inflates a new dialog and content view.
        final FeeDetailDialog feeDetailDialog = new FeeDetailDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.baoxian_detail_layout, null);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_dialog);
        TextView daijiaText = (TextView) view.findViewById(R.id.daijiaxian_detail);
        TextView yiwaiText = (TextView) view.findViewById(R.id.yiwaixian_detail);
        TextView djsmtxt = (TextView) view.findViewById(R.id.djx_sm);
        TextView ywxsmtxt = (TextView) view.findViewById(R.id.ywx_sm);

        daijiaText.setText(SettingInfo.findOne().djxContent);
        yiwaiText.setText(SettingInfo.findOne().ywxContent);

        // Sections for insurance kinds that SettingInfo disallows are hidden, matching the hidden
        // checkboxes.
        if (!SettingInfo.findOne().allowYwx) {
            yiwaiText.setVisibility(View.GONE);
            ywxsmtxt.setVisibility(View.GONE);
        }
        if (!SettingInfo.findOne().allowDjx) {
            daijiaText.setVisibility(View.GONE);
            djsmtxt.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(v -> feeDetailDialog.dismiss());
        feeDetailDialog.setContentView(view);
        feeDetailDialog.show();
    }

    /**
     * 详情Dialog
     */
    private void showFeeDetailDialog(EsMoneyResult esMoneyResult) {
        final FeeDetailDialog feeDetailDialog = new FeeDetailDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.shoufei_detail_layout, null);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_dialog);
        TextView qbPriceText = (TextView) view.findViewById(R.id.qb_fee);
        TextView lcPriceText = (TextView) view.findViewById(R.id.lc_fee);
        TextView timePriceText = (TextView) view.findViewById(R.id.travle_time_fee);
        // With a null result the layout's own texts stay; each price is shown after a "¥ " prefix
        // exactly as it arrives.
        if (esMoneyResult != null) {
            qbPriceText.setText("¥ " + esMoneyResult.startPrice);
            lcPriceText.setText("¥ " + esMoneyResult.mileagePrice);
            timePriceText.setText("¥ " + esMoneyResult.travelTimePrice);
        }
        closeBtn.setOnClickListener(v -> feeDetailDialog.dismiss());
        feeDetailDialog.setContentView(view);
        feeDetailDialog.show();
    }
}
