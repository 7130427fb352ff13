/*
 * Runs the driver's screen for one special-car order: accepting or refusing it, driving to the
 * pickup point, waiting there, running the meter, and handing off to settlement. The stored
 * DynamicOrder sub-status decides which panel is shown. onResume calls showWhatBySubStatus, which
 * picks one show method per status; each of those sets the three marker flags, redraws markers
 * through QDAdapter and usually plans a driving route. Button handlers write the new sub-status
 * back to the local order record and call FlowPresenter, which reports back through the DJFlowView
 * methods. Location callbacks move the driver marker and refresh mileage and fee from a fresh
 * CalcUtils.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.presenter.FlowPresenter;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.EMCoordinateConvert;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专车的流程页面
 */

public class ZCFlowActivity extends OrderBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener {

    /**
     * Shown only by showToAppointBtn (status 0); every other state method in this class hides it,
     * and tapping it leads to toAppoint.
     */
    @Bind(R.id.to_appointment)
    Button beginGO;//到约定地点按钮

    @Bind(R.id.f_container)
    LinearLayout f_container;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.slider)
    SlideView slideView;

    /**
     * Meter panel with travel time, wait time, fee and mileage; only taximeter makes it visible.
     */
    @Bind(R.id.go_layout)//跑表布局
            RelativeLayout timeberLayout;

    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;

    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;

    /**
     * Shown only by showOutOrWait, the status 7 display used while the order is accepted but the
     * appointed time has not come.
     */
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;//还没到约定时间的时候的布局


    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.begin_type)
    TextView begin_type;//服务类型
    @Bind(R.id.appoint_time)
    TextView appoint_time;//预计用车时间

    @Bind(R.id.go_run_time)
    TextView go_run_time;//行程用时
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;//等待时间
    @Bind(R.id.go_service_money)
    TextView go_service_money;//应收费用
    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;//行驶里程

    @Bind(R.id.call_client)
    ImageView call_client;//点击打电话

    @Bind(R.id.from_place)
    TextView from_place;//上车地址
    @Bind(R.id.to_place)
    TextView to_place;//下车地址
    @Bind(R.id.flight_no)
    TextView flight_no;//航班（车次）
    @Bind(R.id.order_remark)
    TextView order_remark;//订单备注
    @Bind(R.id.order_company)
    TextView order_company;//公司
    @Bind(R.id.order_number)
    TextView order_number;//订单编号
    @Bind(R.id.order_name)
    TextView orderName;//乘客姓名
    @Bind(R.id.modify)
    ImageView changeEnd;//修改终点的按钮

    @Bind(R.id.wait_time)
    TextView wait_time;//等待时长
    @Bind(R.id.wait_money)
    TextView wait_money;//等待费用

    @Bind(R.id.begin_menu)
    ImageView menu;

    @Bind(R.id.b_location)
    ImageView endIcon;

    InfoWindow infoWindow;

    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    private BeginOrderPopupWindow popupWindow;

    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;

    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;

    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;

    /**
     * Driver coordinates, seeded in onCreate from the app's last location and overwritten on each
     * location callback; navigation passes them to the route dialog as the origin, and they stay 0
     * until one of those sources supplies a fix.
     */
    private double myLat;
    private double myLng;
    private CalcUtils calcUtils;
    private FlowPresenter presenter;
    /**
     * Loaded from the local store by orderId in onInitView and reloaded after a destination
     * change; every panel, route and marker reads its coordinates and texts.
     */
    public ZCOrder zcOrder;
    /**
     * Last fix, converted to an android Location in changeMapLocAndMeterMoney; taximeter writes it
     * as the first track point when the order has none stored yet.
     */
    private Location lastLocation;
    /**
     * True while the detail menu is collapsed; it starts true, so onResume schedules beginXiaLa,
     * which flips it to false and expands the menu.
     */
    private boolean isHide = true;
    private BaiduMap baiduMap;
    /**
     * These three flags are passed together to QDAdapter.addSomeMarkerToMap; each state method
     * sets them before redrawing, and changeEndSuccess reuses whatever the current state left in
     * them.
     */
    private boolean needVisionStart = true;// 控制开始点的标识物是否可见
    private boolean needVisionEnd = true;// 控制终点点的标识物是否可见
    private boolean startCanShow = true;//决定是否显示起点标识物

    @Bind(R.id.current_fee)
    TextView currentFee;
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    private Timer timer;
    private TimerTask timerTask;
    @Bind(R.id.fee_top)
    View feeTop;
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    /**
     * Working values parsed from the two edit boxes; mileage is in whole kilometres here and is
     * multiplied by 1000 when stored, so an entry of 3 becomes 3000 in
     * dynamicOrder.changedMileage.
     */
    private int changedMileage;
    private int changedFee;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;// 修改里程的编辑框

    /**
     * Request code for ManuallyLocateActivity; onActivityResult only reacts to results that carry
     * it.
     */
    public static final int END_CODE = 1;//修改终点时候需要的code
    /**
     * Pending destination held between onActivityResult and changeEndSuccess, which copies these
     * three values into zcOrder and saves them.
     */
    private String toPlace;//到达地名
    private Double toLat;//到达地点的坐标
    private Double toLng;//到达地点的坐标


    /**
     * Starts the trip from the pickup point; when checkGps returns false no request is sent, and
     * no local state is changed before the presenter answers.
     */
    @OnClick(2131689659)
        //出发，开始行程
    void startGo() {
        if (checkGps()) {
            presenter.ZCuploadStartDrive(orderId);
        }
    }

    @OnClick(R.id.turn_wait_layout)//到约定地点等待
    void startWait() {
        // zcOrder.time is compared with epoch milliseconds; for an appointment at 10:00, a tap at
        // 9:50 only shows the toast, while a tap at 10:05 starts a recorded wait through
        // beforeOutWait(true).
        if (System.currentTimeMillis() < zcOrder.time) {
            ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
        } else {
            beforeOutWait(true);
        }
    }

    @OnClick(R.id.expand_btn)//点击伸展菜单
    void beginXiaLa() {
        // The flag is flipped first and the new value is passed on, so true collapses the menu and
        // false expands it; collapse below works the same way.
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    @OnClick(R.id.collapse_btn)//点击伸缩菜单
    void collapse() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    @OnClick(R.id.gps_layout)//点击导航
    void navigation() {
        WayPoint toPoint = null;
        // Statuses -1, 0 and 1 navigate to the pickup point; 2, 3, 5 and 7 navigate to the
        // destination; any other status, such as 4, leaves toPoint null and shows the
        // invalid-place toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPoint = new WayPoint();
            toPoint.address = zcOrder.fromPlace;
            toPoint.lat = zcOrder.startLat;
            toPoint.lng = zcOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            toPoint = new WayPoint();
            toPoint.address = zcOrder.toPlace;
            toPoint.lat = zcOrder.endLat;
            toPoint.lng = zcOrder.endLng;
        }
        if (toPoint != null) {
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // Keys read by SelectDaohangDialog; the origin comes from myLat and myLng, and the
            // target from the chosen WayPoint.
            bundle.putDouble("myLat", myLat);
            bundle.putDouble("myLng", myLng);
            bundle.putDouble("endLat", toPoint.lat);
            bundle.putDouble("endLng", toPoint.lng);
            selectDaohangDialog.setToPlace(toPoint.address);
            selectDaohangDialog.setContext(this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    //接单
    @OnClick(R.id.jiedan)
    void jiedan() {
        // Shows loading, then asks the server to accept the order; a 200 reply with body code 0
        // marks the local record as accepted (subStatus 0) and switches to the go button, while
        // any other body code shows its mapped message.
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() == 200) {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        // Reloads the record from the local store by id and type, rather than
                        // using the field, before writing the new status.
                        DynamicOrder dj = DynamicOrder.findByIDAndType(orderId, orderType);
                        dj.subStatus = 0;
                        dj.isCheck = 1;
                        dj.updateSubStatusAndCheck();
                        showToAppointBtn();//显示出发按钮
                    } else {
                        ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, normalBody.code));
                    }
                } else {
                    // A non-200 HTTP reply goes to onFailure with nulls, so both failure kinds
                    // show the message for code -100.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, -100));
            }
        });
    }

    //拒绝
    @OnClick(R.id.refuse)
    void refuse() {
        // Collects a refusal reason in a dialog; the positive button closes the dialog, sends the
        // reason with the order id and type, and finishes this screen when the reply is 200 with
        // body code 0.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WorkActivity.doRefuse(orderId, orderType, inputBuilder.getEditStr(), new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        if (response.code() == 200) {
                            NormalBody normalBody = response.body();
                            if (normalBody.code == 0) {
                                // A successful refusal closes the screen without touching the
                                // local order record.
                                finish();
                            } else {
                                ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, normalBody.code));
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, -100));
                    }
                });
            }
        });
        final InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //去结算
    @OnClick(R.id.go_settle)
    void goSettle() {
        showConfirmDialog();
    }


    @OnClick(R.id.wait_go)
    void go_wait() {
        // Switches straight to the waiting panel with status 5 and a fresh wait timestamp; the
        // click_go label set here is what waitOrSettle checks later to resume driving.
        beginGO.setVisibility(View.GONE);//到约定地点
        slideView.setVisibility(View.GONE);//滑动到达
        timeberLayout.setVisibility(View.GONE);//跑表
        settleLayout.setVisibility(View.VISIBLE);//等待布局
        wait_layout_btn.setText(getString(R.string.click_go));

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();

        dynamicOrder.waitTimeStamp = System.currentTimeMillis();//这个时间需要和开始等待的时间一致！
        dynamicOrder.updateWaitTimestamp();
        // The third argument true asks the presenter to record this wait, unlike the false that
        // showMidWait passes.
        presenter.startWait(orderId, orderType, true);
    }


    //去预约地点
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // toAppointment only redraws the screen; status 1 is saved afterwards, and onDone needs
        // that status before it reports arrival.
        toAppointment();

        dynamicOrder.subStatus = 1;// 前往预约地点，不是订单开始
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
    }

    // 等待后者结算
    @OnClick(R.id.wait_layout_btn)
    void waitOrSettle() {
        // The button's current label serves as its mode: click_go starts or resumes the drive,
        // jiesuan goes to settlement, and any other label does nothing.
        String msg = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (msg.equals(getString(R.string.click_go))) {

            // The travel start is stored at the tap, before either branch. From status 2 (waiting
            // at pickup) the start must be confirmed by the server first; from any other status,
            // such as the mid-way wait 5, the meter resumes locally through startDriveSuccess.
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();
            if (dynamicOrder.subStatus == 2) {
                if (checkGps()) {
                    // 需要改变接单后等待的状态
                    presenter.ZCuploadStartDrive(orderId);
                }
            } else {
                startDriveSuccess();
            }
        } else if (msg.equals(getString(R.string.jiesuan))) {
            // Settles with status 4 and isCheck 2 and stops the presenter before opening
            // SettleActivity. Unlike showConfirmDialog, this path adds no pause time and does not
            // call TimeHelper.adjustingTime.
            dynamicOrder.subStatus = 4;
            dynamicOrder.isCheck = 2;
            dynamicOrder.updateSubStatusAndCheck();
            presenter.onPause();
            Intent intent = new Intent(this, SettleActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        // The chosen point comes back to onActivityResult under END_CODE; the hint text is shown
        // by the picker.
        Intent changeEndIntent = new Intent(this, ManuallyLocateActivity.class);
        changeEndIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(changeEndIntent, END_CODE);
    }

    //初始化界面的控件
    protected void onInitView() {
        // Keeps the screen on for as long as this window is shown, so the meter stays visible
        // while driving.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        zcOrder = ZCOrder.findByID(orderId);
        presenter = new FlowPresenter(this, this);
        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);
        // Maps the serviceType code to its label; an unmatched code leaves begin_type with
        // whatever text the layout gives it.
        if (zcOrder.serviceType.equals("tangzu")) {
            begin_type.setText(getString(R.string.tangzu));
        } else if (zcOrder.serviceType.equals("rizu")) {
            begin_type.setText(getString(R.string.rizu));
        } else if (zcOrder.serviceType.equals("banrizu")) {
            begin_type.setText(getString(R.string.banrizu));
        } else if (zcOrder.serviceType.equals("jieji")) {
            begin_type.setText(getString(R.string.jieji));
        } else if (zcOrder.serviceType.equals("songji")) {
            begin_type.setText(getString(R.string.songji));
        } else if (zcOrder.serviceType.equals("jiezhan")) {
            begin_type.setText(getString(R.string.jiezhan));
        } else if (zcOrder.serviceType.equals("songzhan")) {
            begin_type.setText(getString(R.string.songzhan));
        }


        // When both are set, the flight number wins over the train number; when neither is set,
        // the whole row is hidden.
        if (StringUtils.isNotBlank(zcOrder.flightNo) || StringUtils.isNotBlank(zcOrder.trainNo)) {
            f_container.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(zcOrder.flightNo)) {
                flight_txt.setText(getString(R.string.flight_no_txt));
                flight_no.setText(zcOrder.flightNo);
            } else {
                flight_txt.setText(getString(R.string.train_no_txt));
                flight_no.setText(zcOrder.trainNo);
            }

        } else {
            f_container.setVisibility(View.GONE);
        }

        order_remark.setText(zcOrder.memo);
        order_company.setText(zcOrder.companyAbbreviation);
        order_number.setText(zcOrder.orderNumber);
        orderName.setText(zcOrder.passengerName);
        // A blank destination hides the end text and icon; onActivityResult shows them again once
        // a destination is picked.
        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        call_client.setOnClickListener(this);
        // A completed slide reaches onDone, which reports arrival only while the order is in
        // status 1.
        slideView.setSlideListener(this);// 滑动到达业务
        map.showZoomControls(false);// 刻度尺
        initPopupWindow();
        loadTextFont();
        // Needs the bound MapView, so it has to run after ButterKnife.bind; later state methods
        // rely on baiduMap being set here.
        initBaiduMap();
    }

    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);// 设置地图标识物的点击事件
        baiduMap.setBuildingsEnabled(true);// 设置是否显示建筑物
        baiduMap.setMyLocationEnabled(true);
    }

    // 向地图添加点起终点
    private void addOverlyToMap() {
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // canNext is inherited and checked right after super.onCreate; when it is false, every
        // order activity is closed and this method returns before any view is inflated or bound.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }

        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();

        // Gives navigation an origin before the first location callback arrives; without a last
        // fix the coordinates stay 0.
        BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastBDLocation != null) {
            myLat = lastBDLocation.getLatitude();
            myLng = lastBDLocation.getLongitude();
        }
    }

    // 加载自定义字体
    private void loadTextFont() {
        // Applies the digital-style font from assets to the six meter and wait readouts.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeFace);// 行程用时
        go_wait_time.setTypeface(typeFace);// 等待时长
        go_service_money.setTypeface(typeFace);// 应收费用
        go_run_mileage.setTypeface(typeFace);// 行驶公里
        wait_time.setTypeface(typeFace);// 等待时长
        wait_money.setTypeface(typeFace);// 等待费用
    }

    @Bind(R.id.flight_no_txt)
    TextView flight_txt;// 航班信息

    private void initPopupWindow() {
        // The popup is built with the sub-status current at that moment, which is why taximeter
        // builds it again after the order starts running.
        popupWindow = new BeginOrderPopupWindow(this, "zhuanche", dynamicOrder.subStatus);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show(v);
            }
        });
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                // Cancel opens CancelActivity for this order, transfer only shows a toast, and
                // contact dials the company telephone from the driver's profile.
                switch (view.getId()) {
                    case R.id.begin_cancel_order:
                        Intent cancelIntent = new Intent(ZCFlowActivity.this, CancelActivity.class);
                        cancelIntent.putExtra("orderId", orderId);
                        cancelIntent.putExtra("orderType", orderType);
                        startActivity(cancelIntent);
                        break;
                    case R.id.begin_assignment_order:
                        Toast.makeText(ZCFlowActivity.this, getString(R.string.turn_order), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.begin_contact:
                        Utils.call(ZCFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_client:
                // Only the call_client view has this class as its listener; it dials the
                // passenger's phone.
                Utils.call(this, zcOrder.passengerPhone);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under END_CODE is handled; missing lat or lng extras default to 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    // The business name is preferred, with the detail address as fallback; for a
                    // blank business and a detail of "X Road", toPlace becomes "X Road".
                    toPlace = "";
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    presenter.ZCchangeEnd(orderId, toPlace, toLng, toLat);
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    // zcOrder is reloaded while the presenter's change request is still pending;
                    // changeEndSuccess later copies the pending values onto this reloaded object.
                    zcOrder = ZCOrder.findByID(orderId);// 修改成功之后，更新数据
                    break;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unhandled here, so the map keeps its default marker
        // behaviour.
        return false;
    }

    // 去约定地点的界面
    @Override
    public void toAppointment() {
        // Status 1 display: only the pickup marker is shown and the route runs from the driver to
        // the pickup point. The status itself is not saved here; toAppoint does that.
        needVisionStart = true;// 地图上显示开始点
        needVisionEnd = false;// 地图上不显示终点
        startCanShow = true;// 表示显示起点标识物

        changeEnd.setVisibility(View.VISIBLE);// 终点修改按钮可见
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);// 到达地点按钮不可见
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        // Every state method clears the map before adding markers, so overlays from the previous
        // state never stack up.
        baiduMap.clear();// 清除地图标识物
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();// 显示路线


    }

    @Override
    public void startDriveSuccess() {// 开始跑表
        // Called once the start of the drive is accepted, or directly when resuming from a mid-way
        // wait. It starts the presenter's meter, makes sure the timing fields have values, then
        // fills the meter readouts and switches to the meter panel.
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // When no wait was ever recorded (waitTimeStamp 0), the current time is stored as the wait
        // timestamp and also added as a pause time.
        if (dynamicOrder.waitTimeStamp == 0) {
            long pauseTimestamp = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = pauseTimestamp;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(pauseTimestamp);
        }
        // outsetTime is written only the first time, so resuming after a mid-way wait keeps the
        // original start.
        if (0 == dynamicOrder.outsetTime) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }
        calcUtils = new CalcUtils(orderId, orderType);

        go_service_money.setText(String.valueOf(calcUtils.shouldCash));// 应收费用
        // The current fee leaves out the manual fee change: with shouldCash 120 and changedFee 20
        // it shows 100. Mileage is shown in kilometres including the change, so 12500 m plus 3000
        // m is shown as 15.5 through Utils.format.
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));// 当前费用
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));// 行驶公里
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));// 等待时长
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));// 行程用时
        taximeter();
    }

    // 中途等待
    public void showMidWait() {

        // Status 5 display: the destination marker is shown and the route runs to the end. Each
        // call, including the one from showWhatBySubStatus on resume, saves status 5 and rewrites
        // waitTimeStamp with the current time before the presenter starts the unrecorded wait.
        needVisionStart = false;// 地图上不显示起点
        needVisionEnd = true;// 地图上显示终点
        startCanShow = true;// 表示显示起点标识物

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();

        dynamicOrder.waitTimeStamp = System.currentTimeMillis();//这个时间需要和开始等待的时间一致！
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, false);

        changeEnd.setVisibility(View.VISIBLE);// 终点修改按钮可见
        title.setText(getString(R.string.midway_wait));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();// 清除地图标识物
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();// 显示路线
    }

    @Override
    public void adjustComplete(DynamicOrder dj) {
        // The presenter hands over the adjusted order; a new CalcUtils is built from the stored
        // order so that both the meter and the wait readouts match it.
        dynamicOrder = dj;
        calcUtils = new CalcUtils(orderId, orderType);

        go_service_money.setText(String.valueOf(calcUtils.shouldCash));// 应收费用
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));// 当前费用
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));// 行驶公里
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));// 等待时长
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));// 行程用时

        // The wait panel is refreshed as well, since this callback can arrive while either panel
        // is visible.
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void showOutOrWait() {

        // Status 7 display, shown before the appointed time: both markers are drawn, no route is
        // planned, and only the not-yet-time layout is visible.
        needVisionStart = true;// 地图上显示起点
        needVisionEnd = true;// 地图上显示终点
        startCanShow = true;// 表示显示起点标识物

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        // The record is written only when the status actually changes, so repeated resumes in
        // status 7 do not rewrite isCheck.
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }

        changeEnd.setVisibility(View.VISIBLE);// 终点修改按钮可见
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));

        baiduMap.clear();// 清除地图标识物
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }


    //到约定地点等待
    @Override
    public void beforeOutWait(boolean needrecored) {

        // Status 2 display: waiting at the pickup point. The needrecored flag goes straight to
        // presenter.startWait; startWait passes true from the button, and showWhatBySubStatus
        // passes false on resume.
        needVisionStart = true;// 地图上显示起点
        needVisionEnd = true;// 地图上显示终点
        startCanShow = true;// 表示显示起点标识物
        presenter.startWait(orderId, orderType, needrecored);

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The status and isCheck are saved only on a change from another status.
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }

        changeEnd.setVisibility(View.VISIBLE);// 终点修改按钮可见
        title.setText(getString(R.string.wait_user));
        wait_layout_btn.setText(getString(R.string.click_go));

        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();// 清除地图标识物
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showWaitSec(long sec) {
    }

    @Override
    public void actShowLoading() {
        // Loading is shown with false, as jiedan does; the presenter uses these two methods to
        // wrap its requests.
        showLoading(false);
    }

    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    public void arriveFailed() {
        // Puts the slider back to its start so the driver can slide again after a failed arrival
        // report.
        slideView.reset();
    }

    @Override
    public void startDriveFailed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is paused together with the map view; settlement paths also call
        // presenter.onPause before leaving.
        presenter.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        // Order matters here: the map resumes, the panel is rebuilt from the stored status (this
        // also reloads dynamicOrder), and then the presenter resumes for this order. Markers and
        // the route are drawn again once the map reports it has loaded.
        super.onResume();
        map.onResume();
        showWhatBySubStatus();
        presenter.onResume(orderId, orderType);
        // A fresh callback is set on each resume; when it fires, it draws with the flags left by
        // the panel that showWhatBySubStatus just chose.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addOverlyToMap();// 向地图添加点位信息
                routeLine();// 画路线
            }
        });

        // While the menu is collapsed, it is expanded automatically two seconds after resuming.
        if (isHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginXiaLa();
                }
            }, 2000);
        }
        // 未接单时隐藏打电话按钮
        if (dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }

    // 画路线
    private void routeLine() {
// 进入页面判断当前订单的状态
        if (dynamicOrder.subStatus == 0) {// 已接单
            // Chooses the route by status. Statuses 0 and -1 go from the driver past the pickup
            // point to the end, 1 goes to the pickup point, and 3 and 5 go to the destination.
            // Status 2 and any other status, 7 included, get no route.
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {// 前往约定地点
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {// 约好时间后等待的状态，不画路线
        } else if (dynamicOrder.subStatus == 3) {// 接到乘客之后
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {// 接到乘客之后等待的状态
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {// 未接单，画经过起点到终点的路线
            routeLineToEndPassStart();
        }
    }

    // 起步价之后的 跑表
    private void taximeter() {

        // Status 3 display: the meter panel, with the destination marker and a route to the end.
        // The popup menu is rebuilt for the running order, and the last fix is stored as a track
        // point when this driver, order and type have none yet.
        needVisionStart = false;// 地图上不显示开始点
        needVisionEnd = true;// 地图上显示终点
        startCanShow = true;// 表示显示起点标识物

        changeEnd.setVisibility(View.VISIBLE);// 终点修改按钮可见
        beginGO.setVisibility(View.GONE);// 到约定地点按钮不可见
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));

        baiduMap.clear();// 清除地图标识物
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
        initPopupWindow();

        LocationInfo locationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(
                DriverApp.getInstance().getDriverId(), orderId, orderType);
        // 还没有轨迹点时，先记录最后一次定位
        if (locationInfo == null && lastLocation != null) {
            LocService.insertLocationToDB(lastLocation, dynamicOrder);
        }
    }

    // 根据订单状态显示当前订单该显示什么
    private void showWhatBySubStatus() {
        // Fills every readout from the stored order before choosing a panel, so whichever panel
        // ends up visible shows current numbers. The current mileage leaves out the manual change:
        // with 8000 m and a change of 2000 m, currentMileage shows 8 while go_run_mileage shows
        // 10.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));// 行驶公里
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));// 等待时长
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));// 行程用时

        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));

        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));// 当前里程
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));// 当前费用

        // Each status goes to the method that draws it; the -1 case is handled inline, and status
        // 4 or an unknown value leaves the layout as it was.
        if (dynamicOrder.subStatus == 0) {// 已接单
            showToAppointBtn();// 显示到约定地点按钮
        } else if (dynamicOrder.subStatus == 1) {// 前往约定地点
            toAppointment();
        } else if (dynamicOrder.subStatus == 2) {// 出发之前的界面
            beforeOutWait(false);
        } else if (dynamicOrder.subStatus == 3) {// 跑表
            taximeter();
        } else if (dynamicOrder.subStatus == 5) {// 中途等待
            showMidWait();
        } else if (dynamicOrder.subStatus == -1) {// 未接单
            // The unaccepted order cannot have its end changed. Both markers are drawn without
            // clearing the map, and the route passes the pickup point.
            changeEnd.setVisibility(View.GONE);
            routeLineToEndPassStart();
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            title.setText(getString(R.string.wei_jie_dan));
            QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {// 还没到约定时间
            showOutOrWait();
        }

    }

    private void showToAppointBtn() {
        // Status 0 display: the order is accepted, the go button and call button are visible, and
        // the route runs from the driver through the pickup point to the end.
        needVisionStart = true;// 地图上显示起点
        needVisionEnd = true;// 地图上显示终点
        startCanShow = true;// 表示显示起点标识物

        changeEnd.setVisibility(View.VISIBLE);// 终点修改按钮可见
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));

        baiduMap.clear();// 清除地图标识物
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void changeWaitTimeAndFee(int sec) {
        // The seconds value from the presenter is shown as it is, while the wait fee is recomputed
        // from the stored order.
        wait_time.setText(String.valueOf(sec));
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    @Override
    public void showTravelTimeAndFee(int sec) {
        // Each call reloads the order and rebuilds CalcUtils, so the fee readouts follow whatever
        // the presenter has just saved.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(sec));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));// 应收费用
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));// 当前费用
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void changeEndSuccess() {
        // Copies the pending destination into zcOrder, saves it, then redraws markers with the
        // current flags and reruns routeLine so the route matches the new end.
        zcOrder.endLat = toLat;
        zcOrder.endLng = toLng;
        zcOrder.toPlace = toPlace;
        zcOrder.updateEndAddr();
        to_place.setText(toPlace);
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void changeEndFailed() {

    }

    @Override
    public void onDone() {
        // Reached when the slider completes; arrival is reported only in status 1, and in any
        // other status the slide has no effect.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {
            presenter.ZCarrivePlace(orderId);
        }
    }

    // 如果hide==true 将菜单隐藏。如果hide==false,将菜单显示出来。
    private void setSubMenuDisplay(boolean hide) {
        // Collapsing installs a listener that swaps the arrow icons only once the layout is fully
        // closed (fraction 0.0). Expanding swaps them at once and replaces that listener with an
        // empty one, so it cannot flip the icons back while the layout opens.
        if (hide) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
                    if (expansionFraction == 0.0f) {
                        Log.e("expansionFraction", "expansionFraction a -->" + expansionFraction);
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                }
            });
            rotateView(shouqiImv, 0, 180);
            expandableLayout.expand();
        }
    }

    /**
     * 旋转一个View
     *
     * @param view       待旋转的View
     * @param fromDegree 起始角度
     * @param toDegree   转至角度
     */
    private void rotateView(View view, int fromDegree, int toDegree) {
        // Rotates the view about its centre for 100 ms; fillAfter keeps the final angle, so the
        // arrow stays turned after the animation.
        if (view != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * Called for each location fix: it keeps a converted copy for track seeding, moves the driver
     * icon with its heading, and refreshes mileage and fee.
     */
    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        lastLocation = EMCoordinateConvert.formatToLocation(location);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // 改变司机当前的位置
        if (null != baiduMap) {
            // Position and icon are updated only once baiduMap exists, so fixes that arrive before
            // initBaiduMap do not update myLat and myLng.
            myLat = location.getLatitude();
            myLng = location.getLongitude();
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection()).build();
            // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            // The camera follows the driver only while the meter runs (3) or during a mid-way wait
            // (5); in other states the driver can pan freely.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
            }
        }
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));

        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));// 当前费用
    }

    /**
     * Without a last fix nothing is planned. When the end has both coordinates non-zero, the route
     * goes from the driver to the end with the pickup point as a pass-by node; otherwise it stops
     * at the pickup point, for example when endLat is 0.
     */
    private void routeLineToEndPassStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            // 先设置司机当前的位置，然后判断是否设置了终点的位置
            option.from(PlanNode.withLocation(latlng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();// 路经点
                passBy.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * Plans the route from the driver's last fix to the pickup point; with no fix, nothing is
     * drawn.
     */
    private void routeLineToStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * Plans the route from the driver to the destination only when both end coordinates are
     * non-zero; otherwise no route is requested.
     */
    private void routeLineToEnd() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();// 路经点
                passBy.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    //===========================change  fee  and mileage===========================

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Starts from the value in the box (0 if it does not parse) and steps mileage by 1 km; the
        // fee buttons step by 10. The text watchers added in initEdit then clamp the result.
        getChangedMileage();
        changedMileage = changedMileage + 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        getChangedMileage();
        changedMileage = changedMileage - 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        getChangedFee();
        changedFee = changedFee + 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        getChangedFee();
        changedFee = changedFee - 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        // Both boxes are parsed and checked against the stored totals: with 2500 m driven, a
        // change of -3 km gives -500 and is rejected. On success the mileage change is stored in
        // metres, the fee change is added to shouldCash, and the panel closes.
        getChangedFee();
        getChangedMileage();
        if (dynamicOrder.mileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash = dynamicOrder.shouldCash + changedFee;
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            calcUtils = new CalcUtils(orderId, orderType);

            go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes the adjustment panel without storing anything; the values typed in the boxes are
        // dropped.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @OnLongClick(R.id.current_fee)
    boolean toCheating() {
        // A long press opens the adjustment panel only when the order is not fixed-price and the
        // setting's justPrice is on. The boxes show the stored changes, with mileage in whole
        // kilometres (3500 m shows as 3). The press counts as handled in every case.
        if (!zcOrder.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initEdit();
        }
        return true;
    }

    /**
     * Any parse failure, including an empty box, gives 0; getChangedFee below follows the same
     * rule.
     */
    private void getChangedMileage() {
        try {
            changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            changedMileage = 0;
        }
    }

    private void getChangedFee() {
        try {
            changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            changedFee = 0;
        }
    }

    private void initEdit() {
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting text from inside the watcher runs it again, but the new text then passes
                // unchanged. Leading zeros are dropped by reparsing ("007" becomes "7"), and
                // values are clamped to 0..1000 km, or 0..10000 for the fee.
                if (StringUtils.isNotBlank(s.toString())) {
                    int value = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(value));
                    }
                    if (value > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (value < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // The cursor is moved to the end; an IndexOutOfBoundsException from a
                        // length that no longer fits the replaced text is ignored.
                        mileageEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int value = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(value));
                    }
                    if (value > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (value < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mileage overlay hides it for 500 ms, after which the menu collapses
                // and the overlay shows again. A pending restore is cancelled first, so only the
                // latest tap schedules one.
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer task runs off the main thread, so the view changes are posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSubMenuDisplay(true);
                                mileageTop.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same hide-and-restore as for mileage, sharing the same timer fields, so a
                // tap on either overlay cancels a pending restore for the other.
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSubMenuDisplay(true);
                                feeTop.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
    }


    /**
     * Asks for confirmation before settling; cancelling only closes the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog confirmDialog = new AlertDialog.Builder(this).setTitle(getResources()
                .getString(R.string.hint)).setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On confirmation the order gets a final pause time and status 4,
                                // and the presenter stops. Times are adjusted, and CalcUtils is
                                // then built for this order without the instance being kept,
                                // before SettleActivity opens. A fixed phrase is spoken when
                                // Utils.canVoice allows, and the screen then finishes.
                                long pauseTime = System.currentTimeMillis();
                                dynamicOrder.addPauseTime(pauseTime);
                                dynamicOrder.subStatus = 4;
                                dynamicOrder.isCheck = 2;
                                dynamicOrder.updateSubStatusAndCheck();
                                presenter.onPause();
                                TimeHelper.adjustingTime(dynamicOrder);
                                new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                                Intent intent = new Intent(ZCFlowActivity.this, SettleActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                startActivity(intent);
                                if(Utils.canVoice()){
                                    DriverApp.getInstance().syntheticVoice("完成服务");
                                }
                                finish();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

}
