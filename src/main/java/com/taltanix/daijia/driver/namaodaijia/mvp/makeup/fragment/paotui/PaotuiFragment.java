/*
 * Drives the form for making up an errand order: picking an order type, time, start and end
 * places, customer phone and name, goods content and weight, then creating the order through
 * PaotuiPresenter. Place picks feed presenter.queryDistance, whose answer comes back in
 * showDistance; that method stores distance and travelTime and asks for a price estimate, which
 * returns in showEstimatedMoney. The weight watcher and type clicks reuse the stored distance and
 * travelTime, so their estimates reflect the latest route. The shared field selectedType gates
 * most handlers, and each of them shows a toast and stops while it is null. The presenter calls
 * back into the View2 methods below to show the passenger, estimated money, loading state and type
 * list, and to move on to the order flow.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.paotui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.namaodaijia.AppHolder;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.namaodaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ConfirmDialog;

import adapter.SubMenuAdapter;

import helper.ActionBarHelper;

import util.StringUtils;
import util.ToastUtils;

import java.util.List;

/**
 * Acts as the PaotuiContract.View2 that PaotuiPresenter is built with in initView, so every
 * presenter result reaches the screen through the overridden methods here.
 */
public class PaotuiFragment extends RxLazyFragment implements PaotuiContract.View2 {

    @BindView(R.id.order_content)
    Button orderContentBtn;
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
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.es_money_txt)
    TextView esMoenyText;
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    @BindView(R.id.order_create)
    Button orderCreateBtn;
    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;
    @BindView(R.id.input_good_weight)
    EditText inputGoodWeight;

    /**
     * Holds the raw phone text copied on each edit by the phone watcher; it is passed to
     * createOrder, and it stays null until that field is first edited.
     */
    private String phone;
    /**
     * Holds the last passenger lookup result, which may be null; while it is non-null and
     * inBlackList, the create button refuses to submit.
     */
    private PassengerBean passenger;
    private AnimationDrawable loadingAnimation;
    /**
     * A start or end coordinate of 0 is treated as "not chosen" by onLocationSelected and
     * showEstimatedMoney; initView seeds the start from the app's current location when one
     * exists.
     */
    private double startLat;
    private double startLng;
    private String startAddress;
    private double endLat;
    private double endLng;
    private String endAddress;
    private PaotuiPresenter presenter;
    private Long orderId;
    private SubMenuAdapter subMenuAdapter;
    /**
     * Set by showTypeList; adapter click positions index into it.
     */
    private List<ZCAndPTType> typeList;
    /**
     * Assigned only by the sub-menu item click listener, so it stays null until the user taps a
     * type.
     */
    private ZCAndPTType selectedType;//选择类型

    /**
     * Reset to 0 along with travelTime whenever a location pick leaves any coordinate at 0, so
     * estimates then carry no route.
     */
    private double distance = 0;    //距离
    private int travelTime = 0; //行车时间

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_make_up_paotui_frame;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The presenter must exist before loadData and before any watcher or click listener below
        // can fire, since they all call it.
        presenter = new PaotuiPresenter(getActivity(), this);
        initSubMenu();

        presenter.loadData();

        bindPhoneWatcher();

        //物品重量文本变化监听
        inputGoodWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so with no type chosen each edit shows the toast and no
                // estimate is requested.
                if (selectedType == null){
                    ToastUtils.showToast(getActivity(), getString(R.string.no_paotui_type));
                    return;
                }
                // An empty weight is sent as "0"; for example, clearing the field re-estimates
                // with weight "0" and the stored distance and travelTime.
                if (TextUtils.isEmpty(inputGoodWeight.getText().toString())) {
                    presenter.estimatePrice(distance, travelTime, selectedType.areaId, "0");
                } else {
                    presenter.estimatePrice(distance, travelTime, selectedType.areaId, inputGoodWeight.getText().toString());
                }

            }
        });

        // 预约下单
        orderTimeBtn.setOnClickListener(view -> presenter.showTimePicker(orderTimeBtn));

        //上车地点
        orderLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.choice_start_position));
            // Request code 16 marks a start pick and is matched in onActivityResult.
            startActivityForResult(intent, 16);
        });

        //填写物品名称
        orderContentBtn.setOnClickListener(v ->showRemarkDialog());

        // The start address comes from the stored "lastAddr" value and defaults to the
        // choice_start text; if that default is used, the submit check on startAddress rejects the
        // order until a real start is picked.
        BDLocation bdLocation = DriverApp.getInstance().getLocation();
        if (bdLocation != null) {
            startAddress = AppHolder.getInstance().getString("lastAddr", getString(R.string.choice_start));
            startLat = bdLocation.getLatitude();
            startLng = bdLocation.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        //终点
        endLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.choice_start_position));
            // Request code 17 marks an end pick and is matched in onActivityResult.
            startActivityForResult(intent, 17);
        });

        //确定下单
        orderCreateBtn.setOnClickListener(v -> {
            // The checks run in order: type, time (the button still showing the order_time text
            // means none was picked), start, non-blank phone, non-blank name, then content,
            // required end, blacklist, phone format and name length; the first failure shows a
            // toast and stops.
            if (selectedType == null){
                ToastUtils.showToast(getActivity(), getString(R.string.no_paotui_type));
                return;
            }
            if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
                ToastUtils.showToast(getActivity(), getString(R.string.choice_time));
                return;
            }

            if (startAddress == null || startAddress.equals(getString(R.string.choice_start))) {
                ToastUtils.showToast(getActivity(), getString(R.string.please_choice_start));
                return;
            }
            if (StringUtils.isBlank(orderPhone.getText().toString())) {
                ToastUtils.showToast(getActivity(), getString(R.string.input_user_phone));
                return;
            }
            if (StringUtils.isBlank(orderContractEdit.getText().toString())) {
                ToastUtils.showToast(getActivity(), getString(R.string.input_user_name));
                return;
            }
            // Goods content counts as filled only when the button text is non-blank and differs
            // from the input_content placeholder.
            if (!StringUtils.isBlank(orderContentBtn.getText().toString()) &&
                    !orderContentBtn.getText().toString().equals(getString(R.string.input_content))) {

                // The end is missing while its button still shows the choice_end text; that blocks
                // the order only when the chosen type has endAddress set.
                if (endLocBtn.getText().toString().equals(getString(R.string.choice_end))) {//没有选终点
                    if (selectedType.endAddress) {//必须要有终点，才能下单
                        ToastUtils.showToast(getActivity(), getString(R.string.please_choice_end));
                        return;
                    }
                }

                // A blacklisted passenger only gets a toast; the else branch is what keeps
                // submission from running.
                if (passenger != null && passenger.inBlackList) { //黑名单不能下单
                    ToastUtils.showToast(getActivity(), getString(R.string.black_list_phone));
                } else {

                    //判断手机号长度
                    if (StringUtils.isBlank(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
                        ToastUtils.showToast(getActivity(), getString(R.string.input_legal_phone));
                        return;
                    }

                    //判断下单人名字长度
                    if (orderContractEdit.getText().toString().length() > 16) {
                        ToastUtils.showToast(getActivity(), getString(R.string.max_16));
                        return;
                    }

                    if (endLocBtn.getText().toString().equals(getString(R.string.choice_end))) {//没有选终点
                        if (selectedType.endAddress) {//必须要有终点，才能下单
                            ToastUtils.showToast(getActivity(), getString(R.string.please_choice_end));
                            return;
                        }
                    }

                    submitOrder();
                }
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.please_input_content));
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks the type again because submitOrder reads selectedType.id directly.
        if (selectedType == null){
            ToastUtils.showToast(getActivity(), getString(R.string.no_paotui_type));
            return;
        }
        // Unlike the estimate path, the weight goes through as typed and may be an empty string;
        // endAddress stays null when no end was ever picked.
        presenter.createOrder(startAddress, startLng, startLat, endAddress, endLng, endLat,
                orderContractEdit.getText().toString(), phone, orderContentBtn.getText().toString(), selectedType.id, inputGoodWeight.getText().toString());
    }

    /**
     * 绑定输入手机号监听
     */
    private void bindPhoneWatcher() {
        //手机号输入完成后获取人员资料
        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone is stored before the type check, so it is kept even when the toast
                // fires.
                phone = s.toString();
                if (selectedType == null){
                    ToastUtils.showToast(getActivity(), getString(R.string.no_paotui_type));
                    return;
                }
                // A lookup runs only when the text is exactly 11 characters; at any other length
                // the previous result stays in passenger.
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    presenter.queryPassenger(phone);
                }
            }
        });
    }

    /**
     * 子菜单选择
     */
    @Override
    public void initSubMenu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Lays the type menu out as a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(layoutManager);
        subMenuAdapter = new SubMenuAdapter(getActivity());
        subMenuRecycler.setAdapter(subMenuAdapter);
        subMenuAdapter.setOnItemClickListener(position -> {
            // Relies on typeList having been filled by showTypeList; the estimate here passes the
            // weight text raw, so it may be empty.
            selectedType = typeList.get(position);
            presenter.estimatePrice(distance, travelTime, selectedType.areaId, inputGoodWeight.getText().toString());
        });
    }

    @Override
    public ActionBarHelper getLifecycleProvider() {
        // Returns the actionBarHelper held by the base fragment.
        return actionBarHelper;
    }

    @Override
    public void showPassenger(PassengerBean passengerBean) {
        // A null result clears passenger, which lifts the blacklist block, but it leaves the name
        // field as it was.
        this.passenger = passengerBean;
        if (passengerBean != null) {
            orderContractEdit.setText(passengerBean.passengerName);
        }
    }

    @Override
    public void showEstimatedMoney(Double money) {
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(money));

        // If either end coordinate is 0 (no end chosen), the approximate label is hidden and the
        // unit switches to the yuan_qi text; once both are set, the da_yue label and the yuan unit
        // are shown.
        if (endLat == 0 || endLng == 0){
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));//元起
        }else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
    }

    @Override
    public void showLoading() {
        // Stops any previous animation before the drawable is replaced, so at most one spinner
        // runs; the money row is hidden while loading.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        loadingAnimation = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void hideLoading() {
        // The container is hidden only when an animation was ever started; a hideLoading call
        // before any showLoading leaves it untouched.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void showDistance(Double distance, int travelTime) {
        // Stored so that later weight edits and type clicks estimate with this route.
        this.distance = distance;
        this.travelTime = travelTime;

        mileageText.setVisibility(View.VISIBLE);
        mileageText.setText(getString(R.string.da_yue) + distance + getString(R.string.gongli2));

        // The mileage text is already shown by this point, so it updates even when no type is
        // chosen and no estimate follows.
        if (selectedType == null){
            ToastUtils.showToast(getActivity(), getString(R.string.no_paotui_type));
            return;
        }

        if (TextUtils.isEmpty(inputGoodWeight.getText().toString())) {
            presenter.estimatePrice(distance, travelTime, selectedType.areaId, "0");
        } else {
            presenter.estimatePrice(distance, travelTime, selectedType.areaId, inputGoodWeight.getText().toString());
        }
    }

    @Override
    public void showTypeList(List<ZCAndPTType> list) {
        this.typeList = list;
        // Only the adapter is told about position 0; selectedType is set only through the item
        // click listener.
        subMenuAdapter.setData(typeList);
        subMenuAdapter.setSelection(0);
    }

    @Override
    public void onLocationSelected(PoiInfo item) {
        String typeName = selectedType.typeName;
        // The type name picks which end this place fills: the first two literal names set the
        // start, the other two set the end, and any other name changes neither coordinate.
        if (typeName.equals("接机") || typeName.equals("接站")){
            startLat = item.location.latitude;
            startLng = item.location.longitude;
            startAddress = item.name;
            orderLocBtn.setText(startAddress);

        }else if (typeName.equals("送机") || typeName.equals("送站")){
            endLat = item.location.latitude;
            endLng = item.location.longitude;
            endAddress = item.name;
            endLocBtn.setText(endAddress);
        }

        // With all four coordinates set, a route query follows and its answer comes back in
        // showDistance; otherwise distance and time reset to 0 and the estimate runs without a
        // route, for example when only the start is set and the end is still (0,0).
        if (startLat != 0 && startLng != 0 && endLat != 0 && endLng != 0) {//位置全都获取到了
            presenter.queryDistance(startLat, startLng, endLat, endLng);//获取距离
        }else {
            distance = 0;   //距离
            travelTime = 0;
            presenter.estimatePrice(distance, travelTime, selectedType.areaId, inputGoodWeight.getText().toString());
        }
    }

    @Override
    public boolean isLoading() {
        // Reports loading as true only while the spinner animation is actually running.
        return loadingAnimation != null && loadingAnimation.isRunning();
    }

    @Override
    public void gotoOrderFlow(Long orderId) {
        Intent intent = new Intent(getActivity(), PtUpFlowActivity.class);
        intent.putExtra("orderId", orderId);
        // Marks the new order as type "errand" for PtUpFlowActivity; finishing the host activity
        // keeps Back from returning to this filled form.
        intent.putExtra("orderType", "errand");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showRemarkDialog() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
        // Prefills the dialog only with real content, not with either the input_content or the
        // huowu_remark placeholder.
        if (!orderContentBtn.getText().toString().equals(getString(R.string.input_content)) && !orderContentBtn.getText().toString().equals(getString(R.string.huowu_remark))) {
            builder.setContent(orderContentBtn.getText().toString());
        }
        builder.setTitle(getString(R.string.please_input_content));
        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            // The button text changes only on OK; closing the dialog by touching outside keeps the
            // old text.
            orderContentBtn.setText(builder.getContent());
        });
        ConfirmDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled picks are ignored; a missing "lat" or "lng" extra reads as 0, which counts as
        // "not chosen".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {//上车地点
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                // Prefers "business" over "detail"; if both are blank, the coordinates still
                // update but startAddress keeps its previous value.
                if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                    startAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                    startAddress = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddress);

                // Asks for the route even if the end is still 0, with no check like the one in
                // onLocationSelected.
                presenter.queryDistance(startLat, startLng, endLat, endLng);//获取距离
            } else if (requestCode == 17) {//终点
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                    endAddress = data.getStringExtra("business");
                } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                    endAddress = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddress);

                // Uses the current start, which may be the one seeded in initView.
                presenter.queryDistance(startLat, startLng, endLat, endLng);//获取距离
            }
        }

    }
}
