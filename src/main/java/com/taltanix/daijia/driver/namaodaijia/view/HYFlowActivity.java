/*
 * An order-flow screen that walks a driver through one multi-stop order, keyed on the order's
 * `subStatus` in the local DynamicOrder record: accept or refuse, head to the pickup point, wait
 * there, drive stop by stop with a running meter, wait at each stop, then confirm settlement. Each
 * state has a `show…` method that toggles the same set of layouts (the appointment button, slider,
 * meter panel, wait/settle panel, accept panel and not-time panel) and redraws the Baidu map
 * markers and route. `onResume` reloads the record and picks the state through
 * `showWhatBySubStatus`. Button handlers and the FlowPresenter callbacks write the new sub-status,
 * `isCheck` flag, timestamps and `pointNo` back to the database before changing the screen. The
 * `allPoints` list orders the stops so index 0 is the start and the last index is the end, and
 * `pointNo` indexes the stop last reached.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.presenter.FlowPresenter;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.namaodaijia.utils.LogUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.DJFlowView;
import com.taltanix.daijia.driver.namaodaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.namaodaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.namaodaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HYFlowActivity extends OrderBaseActivity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener, BaiduMap.OnMapClickListener {

    /**
     * Request code checked in `onActivityResult`. On `RESULT_OK` the returned intent carries the
     * new end point's lat, lng, business and detail extras.
     */
    public static final int END_CODE = 1;

    public HYOrder hyOrder;

    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.cus_name)
    TextView cus_name;
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.call_client)
    ImageView call_client;

    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.to_appointment)
    Button beginGO;   //去预约
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;


    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;

    //    taximeter
    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;
    @Bind(R.id.go_run_time)
    TextView go_run_time;
    @Bind(R.id.go_service_money)
    TextView go_service_money;
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    @Bind(R.id.current_fee)
    TextView currentFee;

    @Bind(R.id.go_settle)
    Button taxiGoSettle;
    @Bind(R.id.go_wait)
    TextView goWaitTxt;

    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;

    //    特殊订单
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Values typed into the manual adjustment editors. Mileage is held in whole kilometres and
     * multiplied by 1000 when stored on the order; the fee is stored unchanged.
     */
    private int changedFee;
    private int changedMileage;


    /**
     * True while the expandable detail panel is collapsed. Both the expand and the collapse
     * buttons flip it, and `onResume` opens the panel only while it is still true.
     */
    private boolean isHide = true;
    /**
     * End point chosen in the picker screen. `onActivityResult` fills these three fields and
     * `changeEndSuccess` then writes them to the order and to the next waypoint.
     */
    private String toPlace;
    private Double toLat;
    private Double toLng;
    private CalcUtils calcUtils;

    /**
     * Marker display flags. Each screen state sets all three, and only the QDAdapter marker
     * drawing used by the wait and not-time states reads them.
     */
    private boolean needVisionStart = true;
    private boolean needVisionEnd = true;
    private boolean startCanShow = true;
    private BaiduMap baiduMap;
    private FlowPresenter presenter;
    /**
     * Last known position. It starts from the app's last Baidu location and is refreshed on every
     * location callback. Navigation uses it as the trip origin, and map bounds include it.
     */
    private double myLat;
    private double myLng;
    /**
     * Stops of this order loaded from the database. Index 0 is the start and the last index is the
     * end. It is reloaded only after the end point changes.
     */
    private List<WayPoint> allPoints;
    InfoWindow infoWindow;
    private BeginOrderPopupWindow popupWindow;
    private Handler handler;
    /**
     * Most recent fix converted to an Android Location. `taximeter` stores it as the first track
     * point when none has been recorded for the order yet.
     */
    private Location lastLocation;

    //    hyuan
    @Bind(R.id.need_move)
    TextView need_move;
    @Bind(R.id.need_huidan)
    TextView need_huidan;
    @Bind(R.id.need_huikuan)
    LinearLayout need_huikuan;
    @Bind(R.id.huikuan_money)
    TextView huikuanMoney;

    @Bind(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;


    /**
     * Starts the trip from the pickup point. The server is told only after `checkGps` passes, and
     * the presenter handles the reply.
     */
    @OnClick(R.id.begin_start_turn)
    void startGo() {
        if (checkGps()) {
            presenter.hyUploadStartDrive(orderId);
        }
    }

    @OnClick(R.id.begin_start_wait)
    void startWait() {
        // Waiting cannot begin before the order's scheduled time, which is compared in the same
        // unit as `System.currentTimeMillis()`. Otherwise the screen switches to the waiting state
        // and records the wait start stamp.
        if (System.currentTimeMillis() < hyOrder.time) {
            ToastUtil.showMessage(HYFlowActivity.this, getString(R.string.not_time_cant_wait));
        } else {
            beforeOutWait(true);
        }
    }


    /**
     * Accepts the order through the shared `WorkActivity` request.
     */
    @OnClick(R.id.begin_start_agree)
    void jiedan() {
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {

            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                // A non-200 HTTP reply goes through the same path as a network failure, so the
                // user sees the message for code -100.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // After a successful accept the local record moves to sub-status 0 and is
                        // marked unchecked. Then the "go to appointment" button is shown.
                        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                        order.subStatus = 0;
                        order.isCheck = 1; //获取新的数据时将标记为未核对
                        order.updateSubStatusAndCheck();
                        showToAppointBtn();
                    } else {
                        ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, -100));
            }
        });
    }

    /**
     * Asks for a refusal remark in a dialog. Only the dialog's OK button sends the refusal, with
     * whatever text was entered.
     */
    @OnClick(R.id.begin_start_cancel)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WorkActivity.doRefuse(orderId, orderType, inputBuilder.getEditStr(), new Callback<NormalBody>() {

                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        if (response.code() != 200) {
                            onFailure(null, null);
                        } else {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                // A successful refusal closes every order screen, including this
                                // one.
                                AppManager.getAppManager().finishAllOrderActivity();
                            } else {
                                ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, body.code));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, -100));
                    }
                });
            }
        });
        final InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Expand and collapse are bound to two buttons, but both simply toggle `isHide`, so either one
     * reverses the current state.
     */
    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    /**
     * Marks arrival at the current stop and starts the wait. The screen shows the wait/settle
     * panel with its button labelled "go". The record moves to sub-status 5 with a fresh wait
     * stamp, and the presenter is asked to record the stamp (`true`).
     */
    @OnClick(R.id.go_wait_timer)
    void arrive() {
        //去预约
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        wait_layout_btn.setText(getString(R.string.click_go));
        //当出发地点时先到达在出发
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1; //获取新的数据时将标记为未核对
        dynamicOrder.updateSubStatusAndCheck();
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, true);
    }

    /**
     * Confirms settlement. On OK the open interval is closed first: a pause time for a moving trip
     * (3) or an out time for a stop wait (5). Then the order moves to sub-status 4 with `isCheck`
     * 2, the presenter's timers stop, times are adjusted and fees recomputed. Finally the settle
     * screen opens and this one finishes.
     */
    private void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(HYFlowActivity.this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //记录最后一个暂停点时间
                                if (dynamicOrder.subStatus == 3) {
                                    // Closing the running interval with the current time keeps the
                                    // time totals from running on past the settlement point.
                                    long pauseTime = System.currentTimeMillis();
                                    dynamicOrder.addPauseTime(pauseTime);
                                } else if (dynamicOrder.subStatus == 5) {
                                    long outTime = System.currentTimeMillis();
                                    dynamicOrder.addOutTime(outTime);
                                }
                                // The state is saved before the settle screen is started, so that
                                // screen reads an order that is already in settlement.
                                dynamicOrder.subStatus = 4;
                                dynamicOrder.isCheck = 2;
                                dynamicOrder.updateSubStatusAndCheck();
                                // The presenter is paused before `TimeHelper.adjustingTime`, so no
                                // timer tick changes the record while its times are being
                                // adjusted.
                                presenter.onPause();
                                TimeHelper.adjustingTime(dynamicOrder);
                                new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                                Intent intent = new Intent(HYFlowActivity.this, SettleActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                startActivity(intent);
                                if (Utils.canVoice()) {
                                    DriverApp.getInstance().syntheticVoice("完成服务");
                                }
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 第一步：到达第二站，并发起计时费
     * 已到达中途经停点
     */
    @OnClick(R.id.go_arrive_timer)
    void go_wait() {
        // Arrival at the next stop during the trip. It is routed through `arriveJingPoint`, which
        // skips the server call for the final stop.
        arriveJingPoint();
    }

    /**
     * 去预约开始计时费或者直接开始接
     * 第一步：预约去客户地点
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // Sets sub-status 1, heading to the pickup point, and saves it before switching the screen
        // to the slider state.
        dynamicOrder.subStatus = 1; //1:去往预约地点的状态
        dynamicOrder.isCheck = 1; //获取新的数据时将标记为未核对
        dynamicOrder.updateSubStatusAndCheck();
        toAppointment();
    }

    /**
     * 第二步：到达上车地点 开始计时
     * 到达上车地点
     */
    @OnClick(R.id.turn_go_wait)
    void waitOrSettle() {
        // The button's action is chosen from its current label. The "go" label starts or resumes
        // driving, and the settle label opens the settlement confirmation. Any other label does
        // nothing.
        String str = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (str.equals(getString(R.string.click_go))) {
            //代表是点击的 开始行程按钮（有两种状态，一种是接单状态，一种是中途等待状态）
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();
            // At the pickup point (2) the start is uploaded first and the presenter drives the
            // rest. At a midway stop, driving resumes locally through `startDriveSuccess`.
            if (dynamicOrder.subStatus == 2) {
                //当出发地点时先到达在出发
                if (checkGps()) {
                    presenter.hyUploadStartDrive(orderId);
                }
            } else {
                //已开始行程控制  1.把出发时间存本地库 2.开始计算费用
                startDriveSuccess();
            }
        } else if (str.equals(getString(R.string.jiesuan))) {
            //点击的，到中途站时，停止计费按钮
            showConfirmDialog();
        }
    }

    @OnClick(R.id.begin_navigation)
    void navigation() {
        // Picks the navigation target from the sub-status. States 1, 0 and -1 target the order's
        // pickup point. States 3, 7 and 2 target the stop after `pointNo`, and state 5 targets the
        // stop at `pointNo`. Any other state leaves the target null, which shows an invalid-place
        // message.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        WayPoint toPoint = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0
                || dynamicOrder.subStatus == -1) {
            //开始导航数据(刚开始的时候从起点)
            toPoint = new WayPoint();
            toPoint.address = hyOrder.fromPlace;
            toPoint.lat = hyOrder.startLat;
            toPoint.lng = hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3
                || dynamicOrder.subStatus == 7
                || dynamicOrder.subStatus == 2) {
            //下一站地点
            List<WayPoint> points = WayPoint.findByOrderId(orderId);
            // The loop keeps the last waypoint whose sequence matches, so duplicate sequences
            // resolve to the later entry. For example, with `pointNo` 1 it looks for sequence 2.
            for (WayPoint pt : points) {
                if (pt.sequence == dynamicOrder.pointNo + 1) {
                    toPoint = pt;
                }
            }
        } else if (dynamicOrder.subStatus == 5) {
            //当前地点
            List<WayPoint> points = WayPoint.findByOrderId(orderId);
            for (WayPoint pt : points) {
                if (pt.sequence == dynamicOrder.pointNo) {
                    toPoint = pt;
                }
            }
        }
        // The navigation chooser receives the driver's position and the target coordinates as
        // fragment arguments. The address is passed separately.
        if (toPoint != null) {
            //开始导航
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", myLat);
            bundle.putDouble("myLng", myLng);
            bundle.putDouble("endLat", toPoint.lat);
            bundle.putDouble("endLng", toPoint.lng);
            selectDaohangDialog.setToPlace(toPoint.address);
            selectDaohangDialog.setContext(HYFlowActivity.this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(HYFlowActivity.this, getString(R.string.invalid_place));
        }
    }

    /**
     * Fills the header from the locally stored order and creates the presenter. It must run after
     * ButterKnife binding because every view field used here is injected.
     */
    protected void onInitView() {
        // The screen is kept on while this activity is in the foreground, so the meter stays
        // visible during the trip.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new Handler();
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            myLat = location.getLatitude();
            myLng = location.getLongitude();
        }
        taxiGoSettle.setText(getResources().getString(R.string.click_wait));
        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);
        presenter = new FlowPresenter(this, this);
        cus_name.setText(hyOrder.passengerName);
        to_place.setText(hyOrder.fromPlace);
        begin_type.setText(hyOrder.getOrderType(HYFlowActivity.this));
        order_remark.setText(hyOrder.memo);
        order_number.setText(hyOrder.orderNumber);
        if (hyOrder.flitting) {
            //搬迁单
            need_move.setVisibility(View.VISIBLE);
        } else {
            need_move.setVisibility(View.GONE);
        }
        if (hyOrder.receipt) {
            //需要回单
            need_huidan.setVisibility(View.VISIBLE);
        } else {
            need_huidan.setVisibility(View.GONE);
        }
        // The collect-payment row shows its amount in brackets when required. Otherwise the whole
        // row is hidden.
        if (hyOrder.receivedPay) {
            //需要回款
            huikuanMoney.setText("(" + hyOrder.payMount + "元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }
        call_client.setOnClickListener(this);

        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();
        initBaiduMap();
        // The destination line and its icon are hidden when the order has no `toPlace` text.
        // `onActivityResult` shows them again once an end is picked.
        if (StringUtils.isBlank(hyOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        // The popup is rebuilt on every tap so its menu reflects the current sub-status.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initPopupWindow();
                popupWindow.show(v);
            }
        });
    }

    /**
     * Registers this activity for marker and map clicks and turns on the my-location layer, which
     * the location callbacks then feed.
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Only forwards to the marker drawing, which also requests the route for the current state.
     */
    private void addOverlyToMap() {
        hyAddSomeMarkerToMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `canNext` comes from the base class. When it is false there is no order to show, so
        // every order screen is closed before any view is inflated.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_freight_flow);
        // Binding must precede `onInitView`, which reads the injected views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        // Reads the last location again after setup. This gives `myLat` and `myLng` the same
        // values `onInitView` already set when a location exists.
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            myLat = DriverApp.getInstance().getmLastBDLocation().getLatitude();
            myLng = DriverApp.getInstance().getmLastBDLocation().getLongitude();
        }
    }

    /**
     * 加载自定义字体
     */
    private void loadTextFont() {
        // Applies the bundled digital font to the six meter and wait numbers.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeFace);
        go_wait_time.setTypeface(typeFace);
        go_service_money.setTypeface(typeFace);
        go_run_mileage.setTypeface(typeFace);
        wait_time.setTypeface(typeFace);
        wait_money.setTypeface(typeFace);
    }

    /**
     * menu菜单
     */
    private void initPopupWindow() {
        // The popup's items are passed the current sub-status, so `dynamicOrder` must already be
        // loaded, as `onResume` does. Cancel, transfer and same-order-driver open screens with the
        // order id; contact dials the company phone from the driver info.
        popupWindow = new BeginOrderPopupWindow(this, "freight", dynamicOrder.subStatus);
        popupWindow
                .setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
                    @Override
                    public void setMenuOnClickListener(View view) {
                        switch (view.getId()) {
                            case R.id.begin_cancel_order:
                                Intent cancelIntent = new Intent(HYFlowActivity.this, CancelActivity.class);
                                cancelIntent.putExtra("orderId", orderId);
                                cancelIntent.putExtra("orderType", orderType);
                                startActivity(cancelIntent);
                                break;
                            case R.id.begin_assignment_order:
                                //派单
                                Intent turnIntent = new Intent(HYFlowActivity.this, TurnOrderActivity.class);
                                turnIntent.putExtra("orderId", orderId);
                                turnIntent.putExtra("orderType", orderType);
                                startActivity(turnIntent);
                                break;
                            case R.id.begin_same_driver:
                                Intent intent = new Intent(HYFlowActivity.this, SameOrderDriverActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                                break;
                            case R.id.begin_contact:
                                Utils.call(HYFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_client:
                // Chooses whom to call. States 1, 2, 7, 0 and -1 dial the order's passenger phone.
                // State 3 dials the contact of the stop after `pointNo`, and state 5 the contact
                // of the current stop.
                WayPoint toPoint = new WayPoint();
                dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                // If no branch matches, or no waypoint has the wanted sequence, `toPoint` stays
                // the freshly created WayPoint and the phone check below decides whether to dial.
                if (dynamicOrder.subStatus == 1
                        || dynamicOrder.subStatus == 2
                        || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 0
                        || dynamicOrder.subStatus == -1) {
                    //开始导航数据(刚开始的时候)
                    toPoint.phone = hyOrder.passengerPhone;
                } else if (dynamicOrder.subStatus == 3) {
                    List<WayPoint> points = WayPoint.findByOrderId(orderId);
                    // As in navigation, the last waypoint with the matching sequence wins.
                    for (WayPoint pt : points) {
                        if (pt.sequence == dynamicOrder.pointNo + 1) {
                            toPoint = pt;
                        }
                    }
                } else if (dynamicOrder.subStatus == 5) {
                    List<WayPoint> points = WayPoint.findByOrderId(orderId);
                    for (WayPoint pt : points) {
                        if (pt.sequence == dynamicOrder.pointNo) {
                            toPoint = pt;
                        }
                    }
                }
                // A blank phone means no call is placed and nothing is shown to the user.
                if (StringUtils.isNotBlank(toPoint.phone)) {
                    Utils.call(this, toPoint.phone);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful end-point pick is handled. Missing coordinates default to 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    toPlace = "";
                    // The business name is preferred as the place label. The detail text is used
                    // only when the business name is blank.
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    // The new end is applied locally through `changeEndSuccess`. The order is then
                    // reread so `hyOrder` matches what was saved.
                    changeEndSuccess();
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    hyOrder = HYOrder.findByID(orderId);
                    break;

            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are identified by z-index as set in `hyAddSomeMarkerToMap`: 1 is the start, 2 is
        // the end, and i+2 is intermediate stop i.
        baiduMap.hideInfoWindow();
        List<WayPoint> points = WayPoint.findByOrderId(orderId);
        // The start and end markers are looked up by waypoint sequence, 0 and size-1, rather than
        // by list index.
        if (marker.getZIndex() == 1) {
            for (WayPoint pt : points) {
                if (pt.sequence == 0) {
                    showAddress(pt.address, pt.contacts, pt.lat, pt.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            for (WayPoint pt : points) {
                if (pt.sequence == points.size() - 1) {
                    showAddress(pt.address, pt.contacts, pt.lat, pt.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= allPoints.size()) {
            // Intermediate stop i was drawn with z-index i+2, so subtracting 2 gives its list
            // index. For example, with four stops, stop 2 has z-index 4, which passes the `<= 4`
            // check and maps back to `allPoints.get(2)`.
            WayPoint pt = allPoints.get(marker.getZIndex() - 2);
            showAddress(pt.address, pt.contacts, pt.lat, pt.lng, baiduMap);
        }
        // Returning false lets the map continue its default marker-click handling after the info
        // window is shown.
        return false;
    }

    @Override
    public void toAppointment() {
        // Screen state for driving to the pickup point (sub-status 1). Only the slider is visible,
        // and sliding it to the end triggers `onDone`.
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }


    /**
     * 第二步： ，已到达上车地点 开始计时和计费
     */
    @Override
    public void startDriveSuccess() {
        //开始行程 (此时显示需要的东西)
        presenter.startDrive(orderId, orderType);
        // Screen state for a moving trip. The presenter starts its drive timers, missing
        // timestamps are filled in, and the meter fields are refreshed before `taximeter` switches
        // the layout.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        //获取上次计算计时开始时间
        if (dynamicOrder.waitTimeStamp == 0) {
            // The first start of a trip has no wait stamp yet, so one is created and also logged
            // as a pause time.
            long pauseTimestamp = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = pauseTimestamp;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(pauseTimestamp);
        }
        // If the start time was never stored, the current time is used, so fee and time
        // calculations have a trip start.
        if (0 == dynamicOrder.outsetTime) {
            //防止开始行程时没有上传开始行程的时间
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }
        // CalcUtils is rebuilt from the stored order each time, so `shouldCash` reflects the
        // latest saved mileage and times.
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        // The current fee shown excludes the manual fee change. For example, `shouldCash` 120 with
        // `changedFee` 20 shows 100.
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        // Mileage is kept in metres and the manual change is added before dividing by 1000. For
        // example, 12500 + 2000 metres is formatted from 14.5.
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));

        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        taximeter();
    }

    @Override
    public void startDriveFailed() {
    }

    /**
     * 第三步：中途等待 继续继续行程
     */
    public void showMidWait() {
        // Screen state for waiting at a midway stop (sub-status 5). The state and a fresh wait
        // stamp are saved, and the wait is started without recording a presenter stamp (`false`).
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1; //获取新的数据时将标记为未核对
        dynamicOrder.updateSubStatusAndCheck();
        //等待计时
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, false);
        title.setText(getString(R.string.midway_wait));
        // When `pointNo` is the last index the driver is at the final stop, so the button offers
        // settlement instead of continuing. For example, with four stops that happens at `pointNo`
        // 3.
        if (dynamicOrder.pointNo == (allPoints.size() - 1)) {
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            wait_layout_btn.setText(getResources().getString(R.string.click_go));
        }
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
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
    public void arriveFailed() {
        // Called when the arrival upload fails. The slider is reset so the driver can slide again.
        slideView.reset();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the presenter's timers while the screen is hidden. The map view is paused as the
        // SDK lifecycle expects.
        presenter.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is rebuilt from the database first, so the layout is correct before the map
        // and presenter resume.
        showWhatBySubStatus();
        map.onResume();
        presenter.onResume(orderId, orderType);

        // Overlays and the route are drawn again once the map has loaded, because drawing earlier
        // may run before the map is ready.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addOverlyToMap();
                routeLine();
            }
        });
        // The detail panel is opened 200 ms after resume when the order has a memo or any of the
        // receipt, moving or payment flags, and only while it is collapsed.
        if ((StringUtils.isNotBlank(hyOrder.memo))
                || hyOrder.receipt || hyOrder.flitting || hyOrder.receivedPay) {
            if (isHide) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 展开
                        beginXiaLa();
                    }
                }, 200);
            }
        }
        // The call button is hidden for an order that has not been accepted (-1). This runs after
        // `showWhatBySubStatus`, so it overrides the visibility `showToAppointBtn` sets.
        if (dynamicOrder != null && dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }

    private void routeLine() {
        // Chooses the route from the sub-status. States 0 and -1 use the whole trip, 1 goes to the
        // pickup point, and 3 and 5 cover the remaining stops. State 2 and any other state request
        // no route.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }


    /**
     * taximeter
     */
    private void taximeter() {
        // Screen state for a moving trip. Only the meter panel is visible, and the header shows
        // the next stop's contact and address.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        // Labels the next target. For example, with four stops, `pointNo` 0 shows "stop 1",
        // `pointNo` 1 shows "stop 2", and `pointNo` 2 shows the end label.
        if (dynamicOrder.pointNo < allPoints.size() - 2) {
            goWaitTxt.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            goWaitTxt.setText(getResources().getString(R.string.arrive_end));
        }
        // The next stop is read at `pointNo + 1`, so this state expects `pointNo` to be below the
        // last index.
        cus_name.setText(allPoints.get(dynamicOrder.pointNo + 1).contacts);
        to_place.setText(allPoints.get(dynamicOrder.pointNo + 1).address);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
        initPopupWindow();
        // If no track point has been stored for this driver and order and a fix is known, that fix
        // becomes the first point, so location logging starts from where the trip began.
        LocationInfo locationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(), orderId, orderType);
        if (locationInfo == null && lastLocation != null) {
            LocService.insertLocationToDB(lastLocation, dynamicOrder);
        }
    }


    private void showWhatBySubStatus() {
        // Reloads the order record and refreshes every meter and wait field before picking the
        // screen for the stored sub-status.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // `baseOrder` is set by the base class. If either record is missing, every order screen is
        // closed.
        if (baseOrder != null && dynamicOrder != null) {
            calcUtils = new CalcUtils(orderId, orderType);
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
            go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
            go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
            go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
            wait_money.setText(String.valueOf(calcUtils.waitCost));
            wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
            currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
            currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
            // Sub-statuses handled: 0 accepted, 1 going to pickup, 2 waiting at pickup, 3 driving,
            // 5 waiting at a stop, -1 not yet accepted, and 7 the not-time state. Any other value
            // leaves the layout unchanged.
            if (dynamicOrder.subStatus == 0) {
                showToAppointBtn();
            } else if (dynamicOrder.subStatus == 1) {
                toAppointment();
            } else if (dynamicOrder.subStatus == 2) {
                beforeOutWait(false);
            } else if (dynamicOrder.subStatus == 3) {
                taximeter();
            } else if (dynamicOrder.subStatus == 5) {
                showMidWait();
            } else if (dynamicOrder.subStatus == -1) {
                routeLineToEndPassStart();
                title.setText(getString(R.string.wei_jie_dan));
                needVisionStart = true;
                needVisionEnd = true;
                startCanShow = true;
                hyAddSomeMarkerToMap();
            } else if (dynamicOrder.subStatus == 7) {
                showOutOrWait();
            }
        } else {
            ToastUtil.showMessage(DriverApp.getInstance(), "当前订单不存在");
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        }
    }

    private void showToAppointBtn() {
        // Screen state after accepting (sub-status 0). Only the "go to appointment" button is
        // shown, the call button is made visible, and the map is redrawn.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /**
     * 显示等待时间
     * @param waitTime
     */
    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        // Presenter callback with the elapsed wait count. The wait cost is recomputed from the
        // stored order rather than from the passed value.
        wait_time.setText(String.valueOf(waitTime));
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {
        // Presenter callback with the trip time. It rereads the order so the money and wait fields
        // use the latest saved values.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void changeEndSuccess() {
        // Saves the picked end on the order and on the waypoint right after `pointNo`. That
        // waypoint is the stop currently being driven to, which is not necessarily the last one.
        hyOrder.endLat = toLat;
        hyOrder.endLng = toLng;
        hyOrder.toPlace = toPlace;
        hyOrder.updateEndAddr();
        // `pointNo + 1` must exist as a sequence for this order. The update is made on the loaded
        // waypoint object.
        WayPoint wayPoint = WayPoint.findByOrderIdAndSequence(orderId, dynamicOrder.pointNo + 1);
        wayPoint.lat = toLat;
        wayPoint.lng = toLng;
        wayPoint.address = toPlace;
        wayPoint.update();
        // The cached stop list is reloaded so markers and routes use the new coordinates.
        allPoints = WayPoint.findByOrderId(orderId);
        hyAddSomeMarkerToMap();
    }

    @Override
    public void changeEndFailed() {
    }

    @Override
    public void adjustComplete(DynamicOrder dynamicOrder) {
        // Takes the presenter's adjusted record as the current one and refreshes every meter and
        // wait field from it.
        this.dynamicOrder = dynamicOrder;
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    /**
     * 特殊订单
     */
    @Override
    public void showOutOrWait() {
        // Screen state for sub-status 7. The state is written only if it differs, and only the
        // not-time panel is shown.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1; //获取新的数据时将标记为未核对
            dynamicOrder.updateSubStatusAndCheck();
        }
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        // Markers come from QDAdapter using the three display flags, not from
        // `hyAddSomeMarkerToMap`, so no route search is started here.
        QDAdapter.addSomeMarkerToMap(this, hyOrder, map, needVisionStart, needVisionEnd, startCanShow);

    }

    /**
     * 等待用户，已到达站点
     */
    @Override
    public void beforeOutWait(boolean needRecordStamp) {
        // Screen state for waiting at the pickup point (sub-status 2). `needRecordStamp` is passed
        // to the presenter's `startWait`. `startWait` passes true and the resume path passes
        // false.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        // The wait is started before the record is reread, so the local state write below operates
        // on the record as the presenter left it.
        presenter.startWait(orderId, orderType, needRecordStamp);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1; //获取新的数据时将标记为未核对
            dynamicOrder.updateSubStatusAndCheck();
        }
        title.setText(getString(R.string.wait_user));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();
        // As in `showOutOrWait`, markers are drawn through QDAdapter and no route is requested.
        QDAdapter.addSomeMarkerToMap(this, hyOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showWaitSec(long sec) {
    }

    @Override
    public void onDone() {
        // Called when the slider reaches its end. Only sub-status 1 reports arrival at the pickup
        // point, and any other state ignores the slide.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {//表示滑动去预约的
            presenter.hyArrivePlace(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed with the activity. `map` can be null when `onCreate` returned
        // before binding.
        if (map != null) {
            map.onDestroy();
        }
    }

    private void setSubMenuDisplay(boolean hide) {
        // Collapses or expands the detail panel and swaps the expand and collapse icons. When
        // collapsing, the icons swap back only once the panel reports a fraction of 0.
        if (hide) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
                    // Fraction 0 means fully collapsed. Only at that point does the expand icon
                    // reappear.
                    if (expansionFraction == 0.0) {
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
            rotateView(shouqiImv, 0, 180);
            // The collapse-time listener is replaced with a no-op, so it cannot swap the icons
            // back while the panel starts expanding.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                }
            });
            expandableLayout.expand();
        }
    }


    /**
     * 立即执行view的旋转动画
     */
    private void rotateView(View view, int fromDegrees, int toDegrees) {
        // Rotates around the view's centre for 100 ms. Fill-after keeps the final angle, so the
        // arrow stays flipped until the next call.
        if (view != null) {
            //参数说明：fromDegrees为动画起始角度.toDegrees为动画旋转到的角度.pivotXType为动画在X轴相对于物件位置类型.pivotXValue为动画相对于物件的X坐标的开始位置.请看下面类型
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            //设置成true的话那么动画执行后在最后的转的角度为前面的动画旋转到的角度(toDegrees的那个角度)，false则会回到原型的角度
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }


    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // Location hook from the base class. It updates the map's my-location marker, follows the
        // driver only while driving or waiting at a stop (3 or 5), and refreshes the meter from
        // the stored order.
        super.changeMapLocAndMeterMoney(location);
        // The converted fix is kept for `taximeter`, which stores it as the first track point when
        // none exists.
        lastLocation = EMCoordinateConvert.formatToLocation(location);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baiduMap != null) {
            myLat = location.getLatitude();
            myLng = location.getLongitude();
            //setMyLocationData 方法，接口需要一个MyLocationData类型的数据，因此我们首先将LocationData转成MyLocationData
            MyLocationData locData =
                    new MyLocationData.Builder().latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .direction(location.getDirection())
                            .build();
            //设置自定义图标
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            //改变地图中心
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
            }
        }
        // `go_run_mileage` includes the manual mileage change, while `currentMileage` shows only
        // the measured metres divided by 1000.
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
    }

    /**
     * 去终点路线规划（包括悬停中等待）
     */
    private void routeLineToEndPassStart() {
        // Plans the whole trip from the driver's last location. Nothing is planned when no
        // location is known.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            // 有中间点，途经点 有终点
            if (!(hyOrder.endLat == 0 || hyOrder.endLng == 0)) {
                // With an end point set, every stop except the last is a pass-by node, including
                // index 0 (the start), and the end is the destination. Without an end, only the
                // start is targeted.
                List<PlanNode> passBy = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    if (i != allPoints.size() - 1) {
                        WayPoint wayPoint = allPoints.get(i);
                        passBy.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passBy);
            } else {
                //有起点无终点
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            //调用百度地图的路线规划代码部分-------------------------功能方法
            searchLine(option, baiduMap);
        }
    }

    /**
     * Plans a route from the driver's last location straight to the pickup point. Nothing is
     * planned without a known location.
     */
    private void routeLineToStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToEnd() {
        // Plans the rest of the trip. Only stops after `pointNo` and before the last become
        // pass-by nodes.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            // 有中间点，途经点 有终点
            if (!(hyOrder.endLat == 0 || hyOrder.endLng == 0)) {
                List<PlanNode> passBy = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    // For example, with four stops and `pointNo` 1, only index 2 is passed by
                    // before the end.
                    if (i > dynamicOrder.pointNo) {
                        if (i != allPoints.size() - 1) {
                            LogUtil.e("tag", i + "-------");
                            WayPoint wayPoint = allPoints.get(i);
                            passBy.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                        }
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passBy);
            } else {
                //有起点无终点
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void hyAddSomeMarkerToMap() {
        // Clears the map and redraws the my-location marker, the start, the end and numbered
        // intermediate stops. It then fits the camera and requests the route for the current
        // state.
        baiduMap.clear();
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            MyLocationData locData =
                    new MyLocationData.Builder().latitude(loc.getLatitude())
                            .longitude(loc.getLongitude())
                            .direction(loc.getDirection())
                            .build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
        }
        // 先标记起点  再标记终点   以后 途经点
        //添加起点的Marker mark
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
        // The start marker always uses z-index 1, which `onMarkerClick` relies on to find it.
        OverlayOptions startOption = new MarkerOptions()
                .position(new LatLng(hyOrder.startLat, hyOrder.startLng))
                .icon(startIcon)
                .zIndex(1);
        baiduMap.addOverlay(startOption);
        //添加结束点的Marker mark
        if (!(hyOrder.endLat == 0 || hyOrder.endLng == 0)) {
            // The end marker is added only when neither end coordinate is 0. It uses z-index 2.
            BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
            OverlayOptions endOption = new MarkerOptions()
                    .position(new LatLng(hyOrder.endLat, hyOrder.endLng))
                    .icon(endIcon)
                    .zIndex(2);
            baiduMap.addOverlay(endOption);
        }
        List<LatLng> latlngs = new ArrayList<>();
        for (int i = 0; i < allPoints.size(); i++) {
            //途经点
            if (i != 0 && i != allPoints.size() - 1) {
                WayPoint wayPoint = allPoints.get(i);
                // Each intermediate stop is drawn from an inflated layout showing its list index
                // as its number.
                View jingIcon = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                TextView jingSort = (TextView) jingIcon.findViewById(R.id.jing_number);
                jingSort.setText("" + (i));
                BitmapDescriptor iconStart = BitmapDescriptorFactory.fromView(jingIcon);
                // Z-index i+2 keeps intermediate stops clear of the start (1) and end (2) and lets
                // `onMarkerClick` map back to index i.
                MarkerOptions opJing = new MarkerOptions()
                        .position(new LatLng(wayPoint.lat, wayPoint.lng))
                        .icon(iconStart)
                        .zIndex(i + 2);
                baiduMap.addOverlay(opJing);
                latlngs.add(new LatLng(wayPoint.lat, wayPoint.lng));
            }
        }
        // The camera bounds cover the intermediate stops, the start, the end if set, and the
        // driver's position passed separately.
        latlngs.add(new LatLng(hyOrder.startLat, hyOrder.startLng));
        if (!(hyOrder.endLat == 0 || hyOrder.endLng == 0)) {
            latlngs.add(new LatLng(hyOrder.endLat, hyOrder.endLng));
        }
        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs, new LatLng(myLat, myLng));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        // The route is requested on every redraw, so callers that redraw also refresh the route.
        routeLine();
    }

    public void showAddress(String addr, String name, double lat, double lng, BaiduMap baiduMap) {
        // Shows an info window with the address and contact name at the given point. It is raised
        // by a -100 y offset and has no click listener.
        View v = LayoutInflater.from(this).inflate(R.layout.biger_address_pop, null);
        TextView tvAddr = (TextView) v.findViewById(R.id.txt_address);
        TextView tvName = (TextView) v.findViewById(R.id.txt_name);
        tvAddr.setText(addr);
        tvName.setText(name);
        InfoWindow nearDriverNumInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v),
                new LatLng(lat, lng), -100, null);
        LogUtil.e("datadata", "showInfoWindow");
        baiduMap.showInfoWindow(nearDriverNumInfoWindow);
    }

    /**
     * 到达完成路径点(去调接口)
     */
    private void arriveJingPoint() {
        //到达最后终点时不调接口
        if (dynamicOrder.pointNo == allPoints.size() - 2) {
            // When `pointNo` is the last index minus one, the next stop is the final one. Its
            // arrival is recorded locally without a server call.
            arriveJingSuc();
            // This runs after `arriveJingSuc`, which sets the "go" label. The label is overwritten
            // so the button offers settlement at the end.
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            //上传到达路径点
            showLoading(false);
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            // The reached stop is the one after `pointNo`. For example, with `pointNo` 0 the stop
            // at index 1 is reported.
            final WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
            Map<String, String> map = new HashMap<>();
            map.put("waypointId", String.valueOf(wayPoint.id));
            map.put("orderId", String.valueOf(orderId));
            // The request signature is built from the waypoint and order ids via `Utils.getMapKV`.
            String sign = Utils.getMapKV(map);
            RetrofitUtilsWx.createApi(ApiService.class).hyReach(wayPoint.id, orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    if (response.code() != 200) {
                        onFailure(null, null);
                    } else {
                        hideLoading();
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            arriveJingSuc();
                        } else {
                            ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, body.code));
                        }
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    hideLoading();
                    ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, -100));
                }
            });
        }

    }

    /**
     * 到达路径完成 （不需要调接口）
     */
    public void arriveJingSuc() {
        //经停点到达成功之前时间
        needVisionStart = false;
        // Records arrival at the next stop. The wait stamp and a pause time are set to now,
        // `pointNo` advances, the state becomes 5, and the map, route and wait timer are
        // refreshed.
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        //到达成功中途等待计时
        long pauseTimestamp = System.currentTimeMillis();
        dynamicOrder.waitTimeStamp = pauseTimestamp;
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.addPauseTime(pauseTimestamp);
        //点数+1
        if (dynamicOrder.pointNo < allPoints.size() - 1) {
            // `pointNo` stops at the last index, so repeated arrivals cannot move past the end.
            ++dynamicOrder.pointNo;
        }
        dynamicOrder.updatePointNo();
        //状态变为中途等待状态
        wait_layout_btn.setText(getString(R.string.click_go));
        // The record is reread after `updatePointNo`, so the state write uses the saved stop
        // index.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1; //获取新的数据时将标记为未核对
        dynamicOrder.updateSubStatusAndCheck();
        //开始计时
        presenter.startWait(orderId, orderType, false);
        // The map is redrawn for the new `pointNo`, and the route is then planned over the
        // remaining stops.
        baiduMap.clear();
        hyAddSomeMarkerToMap();
        routeLineToEnd();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map space closes any open address window.
        if (null != baiduMap) {
            baiduMap.hideInfoWindow();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves map points of interest to the map's default handling.
        return false;
    }

    @OnClick(R.id.mileage_plus)
    void mileageAdd() {
        // Reads the editor value (0 if it is not a number), changes it by one kilometre and writes
        // it back. Once `initEdit` has run, the text watcher clamps the result to 0–1000.
        getChangedMileage();
        changedMileage++;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_minus)
    void mileageSub() {
        getChangedMileage();
        changedMileage--;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.fee_plus)
    void feeAdd() {
        getChangedFee();
        // Fee steps are 10 at a time. For example, 1000 becomes 1010, and once `initEdit` has run,
        // 9995 plus 10 is clamped back to 10000.
        changedFee += 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_minus)
    void feeSub() {
        getChangedFee();
        changedFee -= 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.cheat_change)
    void sureChange() {
        // Applies the manual changes. Both editors are reread first, so typed values count even
        // without using the plus or minus buttons.
        getChangedFee();
        getChangedMileage();

        // Rejects a change that would make the metres negative. For example, 3000 m with -4 km
        // gives -1000 and is refused.
        if (dynamicOrder.mileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            // The mileage change replaces the stored one, converted to metres. The fee change is
            // stored and also added to the saved `shouldCash`.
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

    @OnClick(R.id.cheat_cancel)
    void cancelChange() {
        // Closes the adjustment panel without saving and shows both tap overlays again.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @OnLongClick(R.id.go_run_mileage)
    boolean toCheating() {
        // A long press on the mileage opens the adjustment panel only for orders without a fixed
        // price and when the setting allows it. The editors are prefilled with the stored changes
        // in kilometres and currency units.
        if (!hyOrder.fixPrice) {
            if (SettingInfo.findOne().justPrice) {
                mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
                feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
                cheatingLayout.setVisibility(View.VISIBLE);
                initEdit();
            }
        }
        // Returning true consumes the long press in every case, so no click follows it.
        return true;
    }

    private void getChangedMileage() {
        try {
            // Empty or non-numeric text counts as 0.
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
        // Adds text watchers that keep the editors in range, plus the tap overlays. The watchers
        // reformat by calling `setText`, which runs the watcher again on the corrected text.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int a = Integer.parseInt(s.toString());
                    // A leading zero is removed by rewriting the parsed number. For example, "05"
                    // becomes "5".
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(a));
                    }
                    // Mileage is capped at 1000 and raised to 0 if negative.
                    if (a > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (a < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // The cursor is moved to the end. Any out-of-range index from the rewritten
                    // text is ignored.
                    try {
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
                    // Same rules as mileage, but with a cap of 10000.
                    int a = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(a));
                    }
                    if (a > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (a < 0) {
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
                // A new tap cancels the pending restore, so only the latest tap's 500 ms timer
                // brings the overlay back.
                if ((timer != null) || (timerTask != null)) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSubMenuDisplay(true);
                                mileageTop.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                };
                // After 500 ms the panel is collapsed and the overlay shown again on the UI
                // thread, because timer tasks run on a background thread.
                timer.schedule(timerTask, 500);
            }
        });

        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((timer != null) || (timerTask != null)) {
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
}
