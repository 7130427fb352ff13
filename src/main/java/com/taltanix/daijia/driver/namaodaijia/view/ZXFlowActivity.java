package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.presenter.FlowPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.DJFlowView;
import com.taltanix.daijia.driver.namaodaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.namaodaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import net.cachapa.expandablelayout.ExpandableLayout;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专线(城际)订单流程
 */
public class ZXFlowActivity extends OrderBaseActivity implements DJFlowView, SlideView.SlideListener {

    ImageView menu;
    SlideView slideView;
    TextView title;
    Button beginGO;
    RelativeLayout settleLayout;
    RelativeLayout timeberLayout;
    TextView appoint_time;
    TextView from_place;
    TextView to_place;
    TextView begin_type;
    ImageView call_client;
    TextView wait_time;
    TextView wait_money;
    Button wait_layout_btn;
    TextView go_run_time;
    TextView go_wait_time;
    TextView go_service_money;
    TextView go_run_mileage;
    TextView order_remark;
    TextView order_company;
    TextView orderName;
    TextView order_number;
    LinearLayout jiedanLayout;
    ImageView endIcon;
    LinearLayout notTimeLayout;
    ExpandableLayout expandableLayout;
    ImageView xiaLaImv;
    ImageView shouqiImv;
    TextView person_no;
    LinearLayout p_container;
    ImageView modify;
    MapView map;
    EditText mileageEdit;
    EditText feeEdit;
    TextView currentMileage;
    TextView currentFee;
    LinearLayout cheatingLayout;
    View mileageTop;
    View feeTop;

    public static final int END_CODE = 1;

    private ZXOrder zxOrder;
    private FlowPresenter presenter;
    private BaiduMap baiduMap;
    private boolean isHide = true;
    private double myLat;
    private double myLng;
    private String toPlace;
    private Double toLat;
    private Double toLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        setStateBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        zxOrder = ZXOrder.findByID(orderId);
        presenter = new FlowPresenter(this, this);
        appoint_time.setText(Utils.DateFormatUtils.format(zxOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zxOrder.fromPlace);
        to_place.setText(zxOrder.toPlace);
        begin_type.setText(zxOrder.getZxOrderType(this));
        order_remark.setText(zxOrder.memo);
        order_company.setText(zxOrder.companyAbbreviation);
        order_number.setText(zxOrder.orderNumber);
        orderName.setText(zxOrder.passengerName);
        p_container.setVisibility(View.VISIBLE);
        person_no.setText(String.valueOf(zxOrder.peopleNumber));
        int endVisible = StringUtils.isBlank(zxOrder.toPlace) ? View.INVISIBLE : View.VISIBLE;
        to_place.setVisibility(endVisible);
        endIcon.setVisibility(endVisible);
        slideView.setSlideListener(this);
        call_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.call(ZXFlowActivity.this, zxOrder.passengerPhone);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        map.showZoomControls(false);
        baiduMap = map.getMap();
        baiduMap.setMyLocationEnabled(true);
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            myLat = loc.getLatitude();
            myLng = loc.getLongitude();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
        showWhatBySubStatus();
        presenter.onResume(orderId, orderType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (map != null) {
            map.onDestroy();
        }
        super.onDestroy();
    }

    private void showMenu(View anchor) {
        BeginOrderPopupWindow popupWindow = new BeginOrderPopupWindow(this, "zhuanxian", dynamicOrder.subStatus);
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                switch (view.getId()) {
                    case R.id.begin_cancel_order:
                        Intent cancelIntent = new Intent(ZXFlowActivity.this, CancelActivity.class);
                        cancelIntent.putExtra("orderId", orderId);
                        cancelIntent.putExtra("orderType", orderType);
                        startActivity(cancelIntent);
                        break;
                    case R.id.begin_same_driver:
                        Intent intent = new Intent(ZXFlowActivity.this, SameOrderDriverActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                    case R.id.begin_contact:
                        Utils.call(ZXFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                }
            }
        });
        popupWindow.show(anchor);
    }

    /*************************************************************** 按钮 **/

    void jiedan() {
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new StepCallback() {
            @Override
            void onSuccess() {
                setSubStatus(0);
                showWhatBySubStatus();
            }
        });
    }

    void refuse() {
        final InputRemarkDialog.Builder builder = new InputRemarkDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading(false);
                WorkActivity.doRefuse(orderId, orderType, builder.getEditStr(), new StepCallback() {
                    @Override
                    void onSuccess() {
                        AppManager.getAppManager().finishAllOrderActivity();
                        finish();
                    }
                });
            }
        });
        InputRemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    void toAppoint() {
        setSubStatus(1);
        toAppointment();
    }

    void startWait() {
        if (System.currentTimeMillis() < zxOrder.time) {
            ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
        } else {
            beforeOutWait(true);
        }
    }

    void startGo() {
        if (checkGps()) {
            presenter.ZXuploadStartDrive(orderId);
        }
    }

    void waitOrSettle() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        if (dynamicOrder.subStatus == 2) {
            if (checkGps()) {
                presenter.ZXuploadStartDrive(orderId);
            }
        } else {
            startDriveSuccess();
        }
    }

    void go_wait() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        setSubStatus(5);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, true);
        showWaitLayout(R.string.midway_wait);
    }

    void arrive() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.settle_hint))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        dynamicOrder.addPauseTime(System.currentTimeMillis());
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        presenter.onPause();
                        TimeHelper.adjustingTime(dynamicOrder);
                        new CalcUtils(orderId, orderType);
                        Intent intent = new Intent(ZXFlowActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(getString(R.string.cancel), null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getString(R.string.please_choice_end));
        startActivityForResult(intent, END_CODE);
    }

    void navigation() {
        boolean toStart = dynamicOrder.subStatus <= 1;
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", myLat);
        bundle.putDouble("myLng", myLng);
        bundle.putDouble("endLat", toStart ? zxOrder.startLat : zxOrder.endLat);
        bundle.putDouble("endLng", toStart ? zxOrder.startLng : zxOrder.endLng);
        dialog.setToPlace(toStart ? zxOrder.fromPlace : zxOrder.toPlace);
        dialog.setContext(this);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "snai");
    }

    void beginXiaLa() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    void collapse() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    private void setSubMenuDisplay(boolean hide) {
        xiaLaImv.setVisibility(hide ? View.VISIBLE : View.GONE);
        shouqiImv.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (hide) {
            expandableLayout.collapse();
        } else {
            expandableLayout.expand();
        }
    }

    /*************************************************************** 调价 **/

    boolean toCheating() {
        if (!zxOrder.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            mileageTop.setVisibility(View.GONE);
            feeTop.setVisibility(View.GONE);
        }
        return true;
    }

    void mileageAdd() {
        mileageEdit.setText(String.valueOf(parse(mileageEdit) + 1));
    }

    void mileageSub() {
        mileageEdit.setText(String.valueOf(parse(mileageEdit) - 1));
    }

    void feeAdd() {
        feeEdit.setText(String.valueOf(parse(feeEdit) + 10));
    }

    void feeSub() {
        feeEdit.setText(String.valueOf(parse(feeEdit) - 10));
    }

    void sureChange() {
        int changedMileage = parse(mileageEdit);
        int changedFee = parse(feeEdit);
        if (dynamicOrder.mileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            cancelChange();
            showFees();
        }
    }

    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    private int parse(EditText edit) {
        try {
            return Integer.parseInt(edit.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /*************************************************************** 界面状态 **/

    private void setSubStatus(int subStatus) {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = subStatus;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
    }

    private void showWhatBySubStatus() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        showFees();
        call_client.setVisibility(dynamicOrder.subStatus == -1 ? View.GONE : View.VISIBLE);
        switch (dynamicOrder.subStatus) {
            case -1:
                showOnly(jiedanLayout, R.string.wei_jie_dan);
                modify.setVisibility(View.GONE);
                break;
            case 0:
                showOnly(beginGO, R.string.yi_jiedan);
                break;
            case 1:
                toAppointment();
                break;
            case 2:
                beforeOutWait(false);
                break;
            case 3:
                showOnly(timeberLayout, R.string.zhi_xing_zhong);
                break;
            case 5:
                presenter.startWait(orderId, orderType, false);
                showWaitLayout(R.string.midway_wait);
                break;
            case 7:
                showOutOrWait();
                break;
        }
        routeLine();
    }

    private void showOnly(View visible, int titleRes) {
        View[] all = {jiedanLayout, beginGO, slideView, notTimeLayout, settleLayout, timeberLayout};
        for (View v : all) {
            v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
        }
        modify.setVisibility(View.VISIBLE);
        title.setText(getString(titleRes));
    }

    private void showWaitLayout(int titleRes) {
        showOnly(settleLayout, titleRes);
        wait_layout_btn.setText(getString(R.string.click_go));
    }

    private void showFees() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        CalcUtils calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
    }

    private void routeLine() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, true, true, true);
        if (loc == null) {
            return;
        }
        boolean toStart = dynamicOrder.subStatus == 1;
        LatLng to = toStart || zxOrder.endLat == 0 ? new LatLng(zxOrder.startLat, zxOrder.startLng)
                : new LatLng(zxOrder.endLat, zxOrder.endLng);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.from(PlanNode.withLocation(new LatLng(loc.getLatitude(), loc.getLongitude())));
        option.to(PlanNode.withLocation(to));
        searchLine(option, baiduMap);
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        myLat = location.getLatitude();
        myLng = location.getLongitude();
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(myLat).longitude(myLng)
                .direction(location.getDirection()).build());
        showFees();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == END_CODE && resultCode == Activity.RESULT_OK) {
            toLat = data.getDoubleExtra("lat", 0);
            toLng = data.getDoubleExtra("lng", 0);
            String business = data.getStringExtra("business");
            toPlace = StringUtils.isNotBlank(business) ? business : data.getStringExtra("detail");
            presenter.ZXchangeEnd(orderId, toPlace, toLng, toLat);
        }
    }

    @Override
    public void onDone() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {
            presenter.ZXarrivePlace(orderId);
        }
    }

    /*************************************************************** DJFlowView **/

    @Override
    public void toAppointment() {
        showOnly(slideView, R.string.go_place);
        slideView.reset();
        slideView.setText(getString(R.string.huadongdaoda));
    }

    @Override
    public void startDriveSuccess() {
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.waitTimeStamp == 0) {
            long now = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = now;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(now);
        }
        if (dynamicOrder.outsetTime == 0) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }
        showFees();
        showOnly(timeberLayout, R.string.zhi_xing_zhong);
        routeLine();
    }

    @Override
    public void startDriveFailed() {
    }

    @Override
    public void arriveFailed() {
        slideView.reset();
    }

    @Override
    public void changeEndSuccess() {
        zxOrder.endLat = toLat;
        zxOrder.endLng = toLng;
        zxOrder.toPlace = toPlace;
        zxOrder.updateEndAddr();
        to_place.setText(toPlace);
        to_place.setVisibility(View.VISIBLE);
        endIcon.setVisibility(View.VISIBLE);
        routeLine();
    }

    @Override
    public void changeEndFailed() {
    }

    @Override
    public void actShowLoading() {
        showLoading(false);
    }

    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        showFees();
    }

    @Override
    public void showWaitSec(long waitTime) {
    }

    @Override
    public void showOutOrWait() {
        if (dynamicOrder.subStatus != 7) {
            setSubStatus(7);
        }
        showOnly(notTimeLayout, R.string.yi_jiedan);
    }

    @Override
    public void beforeOutWait(boolean isNormal) {
        presenter.startWait(orderId, orderType, isNormal);
        if (dynamicOrder.subStatus != 2) {
            setSubStatus(2);
        }
        showWaitLayout(R.string.wait_user);
    }

    @Override
    public void showTravelTimeAndFee(int time) {
        showFees();
    }

    @Override
    public void adjustComplete(DynamicOrder order) {
        dynamicOrder = order;
        showFees();
    }

    private abstract class StepCallback implements Callback<NormalBody> {
        abstract void onSuccess();

        @Override
        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
            hideLoading();
            if (response.code() != 200) {
                onFailure(call, null);
            } else if (response.body().code == 0) {
                onSuccess();
            } else {
                ToastUtil.showMessage(ZXFlowActivity.this, RetrofitUtils.codeString(ZXFlowActivity.this, response.body().code));
            }
        }

        @Override
        public void onFailure(Call<NormalBody> call, Throwable t) {
            hideLoading();
            ToastUtil.showMessage(ZXFlowActivity.this, RetrofitUtils.codeString(ZXFlowActivity.this, -100));
        }
    }
}
