/*
 * Runs the screen a driver uses to work through one order. It loads the DJOrder and its
 * DynamicOrder by orderId and orderType, then shows a layout chosen from dynamicOrder.subStatus.
 * Buttons and the slider hand driver actions to DJFlowPresenter, which answers through the
 * DJFlowContract.DJFlowView methods here to switch panels, redraw markers with OrderMapDrawer and
 * plan a new Baidu driving route. The three show*Marker flags are shared state: each state method
 * sets them before drawing, and later redraws on map load or destination change reuse them.
 * onCreate must bind views, create baiduMap and attach the presenter before onResume uses them.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.dj;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.OrderManager;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ConfirmDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.ErrandMenuDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import drawing.OrderMapDrawer;

import util.AnimationUtils;
import util.CommonUtils;
import util.LogUtils;
import util.OrderRequest;
import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class DJFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener,
        DJFlowContract.DJFlowView, SlideView.SlideListener {
    /**
     * Request code passed to ManuallyLocateActivity by changeEnd and matched in onActivityResult
     * to apply a new destination.
     */
    public static final int changeEndRequestCode = 1;
    private BaiduMap baiduMap;
    private DJFlowPresenter presenter;
    /**
     * Marker visibility for pickup, driver and destination, set by each state method and reused by
     * every later OrderMapDrawer.draw call.
     */
    private boolean showPickupMarker, showDriverMarker, showDestMarker;
    private ErrandMenuDialog menuPopup;
    /**
     * Loaded in initPresenter and reloaded in refreshOrderDestination so a changed toPlace and end
     * coordinates are picked up.
     */
    private DJOrder order;

    @BindView(R.id.begin_map)
    MapView map;
    @BindView(R.id.begin_menu)
    ImageView menu;
    @BindView(R.id.begin_title)
    TextView title;
    @BindView(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @BindView(R.id.from_place)
    TextView from_place;
    @BindView(R.id.go_run_time)
    TextView go_run_time;
    @BindView(R.id.go_wait_time)
    TextView go_wait_time;
    @BindView(R.id.go_service_money)
    TextView go_service_money;
    @BindView(R.id.go_run_mileage)
    TextView go_run_mileage;
    @BindView(R.id.call_client)
    ImageView call_client;
    @BindView(R.id.appoint_time)
    TextView appoint_time;
    @BindView(R.id.to_place)
    TextView to_place;
    @BindView(R.id.begin_type)
    TextView begin_type;
    @BindView(R.id.order_remark)
    TextView order_remark;
    @BindView(R.id.order_company)
    TextView order_company;
    @BindView(R.id.order_number)
    TextView order_number;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.b_location)
    ImageView endIcon;
    @BindView(R.id.slider)
    SlideView slideView;
    @BindView(R.id.wait_layout_btn)
    Button wait_layout_btn;
    @BindView(R.id.settle_layout)
    RelativeLayout settleLayout;
    @BindView(R.id.go_layout)
    RelativeLayout timeberLayout;
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.to_appointment)
    Button beginGO;
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @BindView(R.id.wait_time)
    TextView wait_time;
    @BindView(R.id.wait_money)
    TextView wait_money;
    @BindView(R.id.collapse_btn)
    ImageView shouqiImv;
    @BindView(R.id.expand_btn)
    ImageView xiaLaImv;
    @BindView(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.current_mileage)
    TextView currentMileage;
    @BindView(R.id.current_fee)
    TextView currentFee;
    @BindView(R.id.fee_top)
    View feeTop;
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.modify)
    ImageView changeEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no loaded order the layout is never inflated, so no bound views, map or presenter
        // exist; OrderManager is cleared and the activity finishes.
        if (!orderLoaded) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            OrderManager.getInstance().clear();
            finish();
        } else {
            setContentView(R.layout.activity_new_flow);
            // Binding must come before initPresenter, because showOrderInfo writes to the bound
            // views and builds baiduMap from the bound MapView.
            ButterKnife.bind(this);
            initBase();
            initPresenter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new callback is registered on each resume; once the map has loaded it redraws markers
        // with the current flags and plans the route for the stored sub status.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                OrderMapDrawer.draw(DJFlowActivity.this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
                refreshRoute();
            }
        });
        // Re-read on each resume so the panel shown matches the stored sub status rather than the
        // one last displayed.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        setSheetExpanded(true);
        // Each stored sub status maps to one layout: 0 accepted, 1 heading to pickup, 2 and 5
        // restored waiting through the presenter, 3 resumed trip, 7 the notTimeLayout panel; any
        // other value leaves the layout as inflated.
        if (dynamicOrder.subStatus == 0) {
            showAcceptedState();
        } else if (dynamicOrder.subStatus == 1) {
            showGoingToPickupState();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.restoreWaiting();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.resumeTrip();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.restoreWaiting();
        } else if (dynamicOrder.subStatus == -1) {
            // Status -1 is handled inline: the change-destination and call buttons are hidden, and
            // the route goes from the driver through the pickup to the destination.
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            drawRouteToDestination();
            title.setText(getString(R.string.wei_jie_dan));
            showPickupMarker = true;
            showDriverMarker = true;
            showDestMarker = true;
            OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
        } else if (dynamicOrder.subStatus == 7) {
            showNotTimeState();
        }
    }

    @Override
    protected void onLocationReceived(BDLocation location) {
        super.onLocationReceived(location);
        // baiduMap is null until showOrderInfo calls initBaiduMap; earlier fixes only refresh the
        // trip figures.
        if (baiduMap != null) {
            MyLocationData data = new MyLocationData
                    .Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(data);
            baiduMap.setMyLocationConfigeration(configuration);
            // The camera follows the driver only in sub statuses 3 and 5; in the other states the
            // driver can pan freely.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        // The trip counters are re-read from storage on every location fix, so the on-screen
        // figures update as often as fixes arrive.
        refreshTripStats();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the returned Intent is not read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case changeEndRequestCode:
                    // Missing coordinates default to 0.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("business");
                    String totalAdd = data.getStringExtra("detail");
                    // When the "business" name is empty, the full "detail" address is shown
                    // instead; for example, business "" and detail "No. 5 Road" gives "No. 5
                    // Road".
                    if (!StringUtils.isNotEmpty(address)) {
                        address = totalAdd;
                    }
                    // Shown again because showOrderInfo hides these views when the order had no
                    // destination.
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    presenter.changeDestination(address, lat, lng);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate finished early for a missing order.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSlideProgress(int progress) {
    }

    @Override
    public void onSlideCancel() {
    }

    /**
     * Only a completed slide is acted on; progress and cancel are ignored, and confirming reports
     * arrival to the presenter.
     */
    @Override
    public void onSlideConfirm() {
        presenter.arrive();
    }

    private void setupDigitalFont() {
        // One digital-style typeface from the app assets is applied to all six trip and wait
        // counters.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initPresenter() {
        // The order must be loaded before showOrderInfo reads its fields.
        order = DJOrder.findByID(orderId);
        presenter = new DJFlowPresenter(this, orderId);
        presenter.attach(new DJFlowCallback(this), this);
        showOrderInfo();
    }

    /**
     * Creates baiduMap, which onResume, onLocationReceived and every route method use, and turns
     * on the location layer that onLocationReceived feeds.
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        // Enable location layer
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Plans a route from the driver's last fix. When both end coordinates are non-zero, it goes to
     * the destination with the pickup as a pass-by point; otherwise it goes only to the pickup.
     * With no last fix nothing is drawn.
     */
    private void drawRouteToDestination() {
        BDLocation driverL = DriverApp.getInstance().getLastLocation();
        if (driverL != null) {
            LatLng start = new LatLng(driverL.getLatitude(), driverL.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(start));
            // A coordinate of 0 is treated as "no destination set"; for example, endLat 0 sends
            // the route to the pickup only.
            if (order.endLat != 0 && order.endLng != 0) {
                List<PlanNode> planNodes = new ArrayList<>();
                planNodes.add(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
                option.to(PlanNode.withLocation(new LatLng(order.endLat, order.endLng)));
                option.passBy(planNodes);
            } else {
                option.to(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
            }
            planDrivingRoute(option, baiduMap);
        }
    }

    /**
     * Plans a route straight from the driver's last fix to the pickup point; with no fix nothing
     * is drawn.
     */
    private void drawRouteToStart() {
        BDLocation driverL = DriverApp.getInstance().getLastLocation();
        if (driverL != null) {
            LatLng start = new LatLng(driverL.getLatitude(), driverL.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(start));
            option.to(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
            planDrivingRoute(option, baiduMap);
        }
    }

    /**
     * Plans a route from the driver's last fix straight to the destination, with no pass-by point.
     * Nothing is drawn when there is no fix or when either end coordinate is 0.
     */
    private void drawRouteToEnd() {
        BDLocation driverL = DriverApp.getInstance().getLastLocation();
        if (driverL != null) {
            LatLng start = new LatLng(driverL.getLatitude(), driverL.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(start));
            if (order.endLat != 0 && order.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(order.endLat, order.endLng)));
                List<PlanNode> planNodes = new ArrayList<>();
                planNodes.add(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
                planDrivingRoute(option, baiduMap);
            }
        }
    }

    @Override
    public void showOrderInfo() {
        // Keeps the display on for as long as this window shows the order.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appoint_time.setText(CommonUtils.DateFormatter.format(order.getTime(),"yyyy-MM-dd HH:mm"));
        from_place.setText(order.fromPlace);
        to_place.setText(order.toPlace);
        begin_type.setText(order.getOrderType(this));
        order_remark.setText(order.memo);
        order_company.setText(order.companyAbbreviation);
        order_number.setText(order.orderNumber);
        orderName.setText(order.passengerName);
        // Slider events come back to onSlideProgress, onSlideCancel and onSlideConfirm.
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        setupDigitalFont();
        // Creates baiduMap here, so it stays null until the order details have been shown.
        initBaiduMap();
        // INVISIBLE rather than GONE keeps the destination row's space in the layout when the
        // order has no destination.
        if(StringUtils.isEmpty(order.toPlace)){
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        }else{
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu dialog is created on every tap and kept in menuPopup.
                menuPopup = createMenuDialog("daijia");
                menuPopup.showAt(v);
            }
        });
    }

    /**
     * Expands or collapses the bottom sheet.
     */

    @Override
    public void setSheetExpanded(boolean expanded) {
        // On collapse, the arrows swap only when the animation reaches fraction 0, so the expand
        // arrow appears only once the sheet is fully closed; the collapse arrow rotates from 180
        // back to 0.
        if (!expanded) {
            expandableLayout.setOnExpansionUpdateListener(
                    new ExpandableLayout.OnExpansionUpdateListener() {
                        @Override
                        public void onExpansionUpdate(float expansionFraction) {
                            if (expansionFraction == 0) {
                                xiaLaImv.setVisibility(View.VISIBLE);
                                shouqiImv.setVisibility(View.GONE);
                            }
                        }
                    });
            AnimationUtils.rotate(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            AnimationUtils.rotate(shouqiImv, 0, 180);
            // The collapse listener is replaced with an empty one; otherwise expanding from
            // fraction 0 would trigger it and bring back the expand arrow during expansion.
            expandableLayout.setOnExpansionUpdateListener(
                    new ExpandableLayout.OnExpansionUpdateListener() {
                        @Override
                        public void onExpansionUpdate(float expansionFraction) {
                        }
                    });
            expandableLayout.expand();
        }
    }

    @Override
    public void showAcceptedState() {
        // The accepted state leaves beginGO as the only visible action control, hides the other
        // action panels and the slider, shows all three markers and plans the route through the
        // pickup to the destination.
        showPickupMarker = true;
        showDriverMarker = true;
        showDestMarker = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        // Clearing first removes earlier markers and route overlays, so the redraw does not stack
        // on top of the previous state's drawing.
        baiduMap.clear();
        OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
        drawRouteToDestination();
    }

    @Override
    public void showGoingToPickupState() {
        // While heading to pickup, the driver marker is hidden and the slider is shown with the
        // arrive text; a completed slide calls presenter.arrive().
        showPickupMarker = true;
        showDriverMarker = false;
        showDestMarker = true;
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
        drawRouteToStart();
    }

    @Override
    public void showNotTimeState() {
        // This state shows notTimeLayout with all markers but plans no route.
        showPickupMarker = true;
        showDriverMarker = true;
        showDestMarker = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
    }

    @Override
    public void showTripInProgressState() {
        // The running flag handled by the base class is set to 1 here and to 0 in midway waiting.
        // The pickup marker is hidden, the timer panel is shown and the route runs to the
        // destination.
        setRunningState(1);
        showPickupMarker = false;
        showDriverMarker = true;
        showDestMarker = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
        drawRouteToEnd();

    }

    @Override
    public void showWaitingState() {
        // Re-read to choose the title: sub status 2 shows wait_user; any other value, such as 5,
        // shows midway_wait and clears the running flag.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        showPickupMarker = false;
        showDriverMarker = true;
        showDestMarker = true;
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            setRunningState(0);
        }
        changeEnd.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        // Waiting shows the settle panel; its button text is set to click_go, which leads to
        // startDrive below.
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
        drawRouteToEnd();
    }

    @Override
    public void refreshOrderDestination() {
        // Reloads the stored order so the new destination text and coordinates are used. The
        // markers reuse the current flags, and the route follows the stored sub status.
        order = DJOrder.findByID(orderId);
        to_place.setText(order.toPlace);
        OrderMapDrawer.draw(this, order, map, showPickupMarker, showDriverMarker, showDestMarker);
        refreshRoute();
    }

    /**
     * Copies the stored trip counters to the timer panel, showing mileage divided by 1000. While
     * the editing panel is open, it also shows the figures with the saved offsets removed; for
     * example, mileage 15000 with changedMileage 3000 gives 12.
     */
    @Override
    public void refreshTripStats() {
        OrderRequest orderRequest = new OrderRequest(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(CommonUtils.formatNumber(dynamicOrder.mileage / 1000));
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(CommonUtils.formatNumber((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    @Override
    public void refreshWaitStats() {
        OrderRequest orderRequest = new OrderRequest(orderId, orderType);
        // Re-read from storage each call so the wait panel shows the latest stored waiting time
        // and fee.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    /**
     * Attaches input guards to both editors and shows the base figures with the offsets removed,
     * as refreshTripStats does.
     */
    @Override
    public void showCheatingEditors() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone. Otherwise leading zeros are stripped and the value
                // is clamped to 0..1000; for example, "007" becomes "7" and "1500" becomes "1000".
                // Each setText runs this watcher again with the new text.
                if (StringUtils.isNotEmpty(s.toString())) {
                    int m = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0")
                            && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(m));
                    }
                    if (m > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (m < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // Moves the cursor to the end after any rewrite; a failure here is logged
                        // instead of thrown.
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                        LogUtils.log("exception", e.toString());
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
                // Same guard as the mileage field, but clamped to 0..10000; for example, "12000"
                // becomes "10000". A failed cursor move is ignored silently.
                if (StringUtils.isNotEmpty(s.toString())) {
                    int f = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0")
                            && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(f));
                    }
                    if (f > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (f < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            }
        });

        currentMileage.setText(CommonUtils.formatNumber((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // Posted to the UI thread, so the presenter may call this from another thread; the sheet
        // is collapsed so the overlay view is visible.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                setSheetExpanded(false);
            }
        });
    }

    @Override
    public void showFeeTop() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                setSheetExpanded(false);
            }
        });
    }

    // Redraws the route that fits the current sub status; nothing is drawn while waiting for the user.
    private void refreshRoute() {
        // Re-read so the route matches the stored sub status. Status 2 draws nothing, and statuses
        // 3 and 5 share the direct route to the destination.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            drawRouteToDestination();
        } else if (dynamicOrder.subStatus == 1) {
            drawRouteToStart();
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {
            drawRouteToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            drawRouteToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            drawRouteToDestination();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false does not consume the marker tap, so the map's default handling still
        // runs.
        return false;
    }

    @OnClick(R.id.call_client)
    void callClient() {
        // Dials the passenger phone stored on the order.
        CommonUtils.callPhone(this, order.passengerPhone);
    }

    @OnClick(2131297072)
    void startGo() {
        presenter.startDrive();
    }

    @OnClick(2131297073)
    void startWait() {
        presenter.startWait();
    }

    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The builder is final so the button listener can read the text entered in the dialog,
        // which is sent with the refusal. Touching outside only dismisses, without refusing.
        final ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                presenter.refuseOrder(builder.getContent());
            }
        });
        ConfirmDialog actionDialog = builder.create();
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        setSheetExpanded(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        setSheetExpanded(false);
    }

    @OnClick(2131296595)
    void settle() {
        createSettleDialog(presenter).show();
    }

    @OnClick(R.id.go_wait_btn)
    void go_wait() {
        presenter.goWait(true);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppointment();
    }

    @OnClick(2131297230)
    void startDrive() {
        // Re-read to pick the action: while waiting in sub status 2 the trip is started; in any
        // other status, such as midway waiting 5, driving resumes.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.startDrive();
        } else {
            presenter.resumeDrive(true);
        }
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        // Opens the place picker; its result returns through onActivityResult with lat, lng,
        // business and detail extras.
        Intent ssIntent = new Intent(this, ManuallyLocateActivity.class);
        ssIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(ssIntent, changeEndRequestCode);
    }

    @OnClick(2131296785)
    void navigation() {
        // The navigation target depends on the last-read sub status: -1, 0 and 1 go to the pickup;
        // 2, 3, 5 and 7 go to the destination. Any other status, or having no last fix, only shows
        // the invalid_place toast.
        WayPoint wayPoint = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0
                || dynamicOrder.subStatus == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = order.fromPlace;
            wayPoint.lat = order.startLat;
            wayPoint.lng = order.startLng;
        } else if (dynamicOrder.subStatus == 3
                || dynamicOrder.subStatus == 7
                || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            wayPoint = new WayPoint();
            wayPoint.address = order.toPlace;
            wayPoint.lat = order.endLat;
            wayPoint.lng = order.endLng;
        }
        BDLocation lastLocation = DriverApp.getInstance().getLastLocation();
        if (wayPoint != null && lastLocation != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle args = new Bundle();
            args.putDouble("myLat", lastLocation.getLatitude());
            args.putDouble("myLng", lastLocation.getLongitude());
            args.putDouble("endLat", wayPoint.lat);
            args.putDouble("endLng", wayPoint.lng);
            // The dialog receives both coordinate pairs in its arguments and both addresses
            // through setters before it is shown.
            dialog.setEndAddress(wayPoint.address);
            dialog.setActivity(this);
            dialog.setStartAddress(lastLocation.getAddrStr());
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(2131297127)
    boolean toCheating() {
        // The editing panel opens only when the order is not fixPrice and the stored setting has
        // justPrice on; otherwise the long press does nothing but is still consumed by returning
        // true.
        if (order.fixPrice
                || !SettingInfo.findOne().justPrice) {
        } else {
            // The editors are prefilled with the offsets saved earlier, with mileage divided by
            // 1000 to match the field's units.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            showCheatingEditors();
        }
        return true;
    }

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        // Hides this overlay and lets the presenter react; showMileageTop shows it again.
        mileageTop.setVisibility(View.GONE);
        presenter.onMileageTopClicked();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.onFeeTopClicked();
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Mileage steps by 1 and fee by 10; the text watchers then clamp the result, so 1000 + 1
        // is rewritten to 1000.
        int m = presenter.parseInput(mileageEdit);
        mileageEdit.setText(String.valueOf(m + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int m = presenter.parseInput(mileageEdit);
        mileageEdit.setText(String.valueOf(m - 1));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int f = presenter.parseInput(feeEdit);
        feeEdit.setText(String.valueOf(f + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int f = presenter.parseInput(feeEdit);
        feeEdit.setText(String.valueOf(f - 10));
    }

    @OnClick(R.id.sure_btn)
    void sureChange() {
        // The entries are rejected when the base figure plus the new offset would fall below zero;
        // for example, mileage 5000 with changedMileage 2000 gives base 3000, and an entry of -4
        // gives 3000 - 4000 < 0.
        int m = presenter.parseInput(mileageEdit);
        int f = presenter.parseInput(feeEdit);
        if (dynamicOrder.mileage - dynamicOrder.changedMileage + m * 1000 < 0) {
            ToastUtils.show(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash - dynamicOrder.changedFee + f < 0) {
            ToastUtils.show(this, getString(R.string.fee_too_small));
        } else {
            // Replaces the old offset with the new one instead of adding to it. For example,
            // mileage 15000 with changedMileage 3000 and m = 5 gives 12000 + 5000 = 17000, and
            // changedMileage becomes 5000.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = m * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = f;
            dynamicOrder.shouldCash += f;
            // Saves mileage, both offsets and fee, then closes the panel, restores both overlays
            // and resumes the trip through the presenter.
            dynamicOrder.updateMileage();
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.resumeTrip();
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelChange() {
        // Closes the panel without saving; the offsets stored on the DynamicOrder are left
        // unchanged.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }
}
