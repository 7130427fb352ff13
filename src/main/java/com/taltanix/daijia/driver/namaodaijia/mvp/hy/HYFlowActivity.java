/*
 * Runs the driver's screen for one freight order on a Baidu map, from taking the order through
 * travel, stops, waiting and settlement. The order, its ordered way points and a DynamicOrder row
 * are loaded from local storage by order id. The DynamicOrder row holds the live sub-status, the
 * current point index and the trip figures, and it is re-read before most decisions so the screen
 * follows the stored values. User actions go to HYFlowPresenter, and the HYFlowView methods here
 * switch the bottom panels, the title and the map for each state. Each state view redraws the map
 * overlays and the route, and location fixes move the camera and refresh the trip counters.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.hy;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.OrderManager;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ConfirmDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.ErrandMenuDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.MapUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import dt.AnimationUtils;
import dt.CommonUtils;
import dt.LogUtils;
import dt.OrderRequest;
import dt.StringUtils;
import dt.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 货运司机端流程
 */

public class HYFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, HYFlowContract.HYFlowView, SlideView.SlideListener {

    /**
     * Loaded once in initData. It supplies the addresses, coordinates, contact details and option
     * flags. A zero endLat or endLng is treated everywhere in this class as "no destination".
     */
    private HYOrder order;
    private HYFlowPresenter presenter;
    /**
     * Ordered stops for the order. drawMapOverlays treats the first and last entries as start and
     * end and draws only the entries between them as numbered stops. dynamicOrder.pointNo is an
     * index into this list.
     */
    private List<WayPoint> wayPoints;
    /**
     * Set by initMap during onCreate. onResume and every drawing and route method dereference it,
     * so initMap must run before the activity resumes.
     */
    private BaiduMap baiduMap;

    @BindView(R.id.begin_map)
    MapView map;
    @BindView(R.id.begin_title)
    TextView title;
    @BindView(R.id.begin_menu)
    ImageView menu;

    @BindView(R.id.slider)
    SlideView slideView;
    @BindView(R.id.to_appointment)
    Button beginGO;
    @BindView(R.id.go_wait)
    Button arriveJingBtn;

    @BindView(R.id.call_client)
    ImageView call_client;
    @BindView(R.id.expand_btn)
    ImageView xiaLaImv;
    @BindView(R.id.collapse_btn)
    ImageView shouqiImv;
    @BindView(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;

    @BindView(R.id.settle_layout)
    RelativeLayout settleLayout;
    @BindView(R.id.wait_time)
    TextView wait_time;
    @BindView(R.id.wait_money)
    TextView wait_money;
    @BindView(R.id.wait_layout_btn)
    Button wait_layout_btn;

    @BindView(R.id.cus_name)
    TextView cus_name;
    @BindView(R.id.to_place)
    TextView to_place;
    @BindView(R.id.begin_type)
    TextView begin_type;
    @BindView(R.id.order_remark)
    TextView order_remark;
    @BindView(R.id.order_number)
    TextView order_number;

    @BindView(R.id.go_layout)
    RelativeLayout timeberLayout;
    @BindView(R.id.huikuan_money)
    TextView huikuanMoney;
    @BindView(R.id.need_huidan)
    TextView need_huidan;
    @BindView(R.id.need_move)
    TextView need_move;

    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.need_huikuan)
    LinearLayout need_huikuan;
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @BindView(R.id.go_run_time)
    TextView go_run_time;
    @BindView(R.id.go_wait_time)
    TextView go_wait_time;
    @BindView(R.id.go_run_mileage)
    TextView go_run_mileage;
    @BindView(R.id.go_service_money)
    TextView go_service_money;

    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @BindView(R.id.current_mileage)
    TextView currentMileage;
    @BindView(R.id.current_fee)
    TextView currentFee;
    @BindView(R.id.b_location)
    ImageView endIcon;

    @BindView(R.id.go_settle)
    Button middleWait;
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.fee_top)
    View feeTop;

    /**
     * Rebuilt on every menu tap rather than reused.
     */
    private ErrandMenuDialog selectDialog;

    //底部视图的显示
    private boolean flowVisible;
    private boolean waitVisible;
    private boolean infoVisible;

    public static final int FLOW_STATE_DEFAULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order check runs before setContentView. On a missing order the activity finishes and
        // returns, so no views are bound and presenter stays null; onDestroy guards for that.
        super.onCreate(savedInstanceState);
        if (!orderExists) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            OrderManager.getInstance().clearCurrentOrder();
            finish();
            return;
        }
        // Views must be bound before initData, because bindOrderInfo writes into them and creates
        // the map reference.
        setContentView(R.layout.activity_new_freight_flow);
        ButterKnife.bind(this);
        initBaseViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overlays and the route are drawn once the map reports it has loaded, in addition to any
        // drawing done by the state methods below.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                drawMapOverlays();
                planRouteByState();
            }
        });
        // Re-read on every resume so the panel shown matches the stored sub-status, for example
        // after returning from navigation or a call.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        setExpanded(true);
        //具体显示哪些状态
        if(dynamicOrder.subStatus == 0){//已接单
            showAcceptedState();
        }else if(dynamicOrder.subStatus == 1){//出发
            showGoingState();
        }else if(dynamicOrder.subStatus == 2){//等待乘客中
            presenter.restoreWaiting();
        }else if(dynamicOrder.subStatus == 3){//行程中
            presenter.restoreDriving();
        }else if (dynamicOrder.subStatus == 5){//行程中等待
            presenter.restoreWaiting();
        }else if (dynamicOrder.subStatus == -1){//未接单
            // Not-yet-accepted orders hide the call button. The route is planned here and again
            // inside drawMapOverlays through planRouteByState.
            call_client.setVisibility(View.GONE);
            planRouteToDestination();
            title.setText(getString(R.string.wei_jie_dan));
            flowVisible = true;
            waitVisible = true;
            infoVisible = true;
            drawMapOverlays();
        } else if (dynamicOrder.subStatus == 7){
            showIdleAcceptedState();
        }
    }

    private void initData() {
        // order and wayPoints must be loaded before bindOrderInfo, which reads order fields
        // directly.
        order = HYOrder.findByID(orderId);
        wayPoints = WayPoint.findByOrderId(orderId);
        presenter = new HYFlowPresenter(this, orderId);
        presenter.attach(new HYFlowCallbacks(this), this);
        bindOrderInfo();
    }

    /**
     * 绑定订单信息
     */
    @Override
    public void bindOrderInfo(){
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        middleWait.setText(getResources().getString(R.string.click_wait));
        cus_name.setText(order.passengerName);
        to_place.setText(order.fromPlace);
        begin_type.setText(order.getOrderType(this));
        order_remark.setText(order.memo);
        order_number.setText(order.orderNumber);
        if (order.flitting) {
            need_move.setVisibility(View.VISIBLE);
        } else {
            need_move.setVisibility(View.GONE);
        }
        if (order.receipt) {
            need_huidan.setVisibility(View.VISIBLE);
        } else {
            need_huidan.setVisibility(View.GONE);
        }
        if (order.receivedPay) {
            // Shows the amount as "(amount元)". When receivedPay is false, the whole row is hidden
            // instead.
            huikuanMoney.setText("("+order.payMount+"元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }

        slideView.setSlideListener(this);
        map.showZoomControls(false);
        applyDigitalFont();
        // initMap runs here, inside onCreate, which is what makes baiduMap available by the time
        // onResume registers its map callback.
        initMap();
        // A blank destination hides both the destination text and its icon.
        if (StringUtils.isBlank(order.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog = createMenuDialog("freight");
                selectDialog.showMenu(view);
            }
        });
    }

    @Override
    public void setExpanded(boolean expanded){
        if (!expanded) {
            // When collapsing, the icons are swapped only when the animation reports a fraction of
            // exactly 0, that is, fully collapsed. The expand icon therefore appears only after
            // the panel has closed.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            // Rotates the collapse icon back from 180 to 0 degrees, the reverse of the expand
            // branch.
            AnimationUtils.rotate(shouqiImv, 180, 0);
            expandableLayout.collapse();
        }else{
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            AnimationUtils.rotate(shouqiImv, 0, 180);
            // Replaces the collapse listener with an empty one. Without this, a listener left over
            // from an earlier collapse would keep swapping the icons while the panel expands.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        }
    }

    /**
     * 已接单状态的显示
     */
    @Override
    public void showAcceptedState() {
        // Only the "go" button is shown in the panels. The call button is turned back on here
        // because the not-accepted branch in onResume hides it.
        flowVisible = true;
        waitVisible = true;
        infoVisible = true;
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        drawMapOverlays();
    }

    /**
     * 出发之后的显示
     */
    @Override
    public void showGoingState() {
        flowVisible = true;
        waitVisible = false;
        infoVisible = true;
        title.setText(getString(R.string.go_place));
        // The slide control replaces the go button; sliding it reports arrival through the
        // SlideListener that bindOrderInfo registers.
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        drawMapOverlays();
    }

    /**
     * 已接单且不计时的显示
     */
    @Override
    public void showIdleAcceptedState() {
        flowVisible = true;
        waitVisible = true;
        infoVisible = true;
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        // Same as the accepted state, but the not-timed panel takes the place of the go button.
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        drawMapOverlays();
    }

    /**
     * 行程中状态的显示
     */
    @Override
    public void showWayPointState(){
        changeStep(1);
        flowVisible = false;
        waitVisible = true;
        infoVisible = true;
        // Chooses the label from the index of the next target, pointNo + 1. Example with 4 way
        // points (start, two stops, end): pointNo 0 gives "stop 1", pointNo 1 gives "stop 2", and
        // pointNo 2 gives the arrive-at-end text, since 2 is not below 4 - 2.
        if (dynamicOrder.pointNo < wayPoints.size() - 2) {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_end));
        }
        // The next target's contact name is shown when present; otherwise the passenger's name is
        // used.
        String contacts = wayPoints.get(dynamicOrder.pointNo + 1).contacts;
        if (StringUtils.isNotBlank(contacts)) {
            cus_name.setText(contacts);
        } else {
            cus_name.setText(order.passengerName);
        }
        to_place.setText(wayPoints.get(dynamicOrder.pointNo + 1).address);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        drawMapOverlays();
    }

    /**
     * 等待状态的显示
     */
    @Override
    public void showWaitState(){
        // Re-read so the subStatus check below sees the latest stored value.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        flowVisible = false;
        waitVisible = true;
        infoVisible = true;
        // Sub-status 2 is waiting for the customer at pickup. Any other sub-status is treated as a
        // midway wait, and only that case moves the step indicator to 0.
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        }else{
            title.setText(getString(R.string.midway_wait));
            changeStep(0);
        }
        // The wait button offers settlement only when pointNo is the last index, meaning the
        // driver is waiting at the destination. With 4 points that is pointNo 3.
        if (dynamicOrder.pointNo == wayPoints.size() - 1) {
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
        drawMapOverlays();
    }

    @Override
    public void onStateRefresh() {

    }

    /**
     * 刷新行程统计，包括时间，费用
     */
    @Override
    public void refreshTravelStats(){
        new OrderRequest(orderId, orderType);
        // Each call reloads the stored row and shows its travel time, wait time, amount due and
        // mileage. Mileage is divided by 1000 before formatting.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(CommonUtils.formatMileage(dynamicOrder.mileage / 1000D));

        // While the adjustment panel is open, the "current" figures show the values with the
        // manual adjustment taken back out.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(CommonUtils.formatMileage((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000D));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    /**
     * 显示等待时间和费用
     */
    @Override
    public void refreshWaitStats(){
        new OrderRequest(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    /**
     * 设置行程中调整里程和费用的输入
     */
    @Override
    public void setupCheatingEdits(){
        // Called each time the adjustment panel is opened from toCheating.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Normalises the mileage field. A leading zero is stripped, so "05" becomes "5",
                // and the value is clamped to 0..1000, so "1500" becomes "1000". Each setText
                // re-enters this watcher, but the rewritten text is already normal, so the second
                // pass changes nothing.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int s = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(s));
                    }

                    if (s > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }

                    if (s < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }

                    try {
                        // Keeps the cursor at the end of the field after the text has been
                        // rewritten.
                        mileageEdit.setSelection(editable.toString().length());
                    } catch (Exception e) {
                    }
                }
            }
        });
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same normalisation as the mileage field, but clamped to 0..10000.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int s = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(s));
                    }

                    if (s > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }

                    if (s < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        currentMileage.setText(CommonUtils.formatMileage((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000D));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    /**
     * 显示调价里程的顶部
     */
    @Override
    public void showMileageTop(){
        // Posted to the UI thread so the presenter can call it from any thread. The panel is also
        // collapsed so the top bar is visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                setExpanded(false);
            }
        });
    }

    /**
     * 显示调价费用的顶部
     */
    @Override
    public void showFeeTop(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                setExpanded(false);
            }
        });
    }

    @Override
    public void onStep(int state){
    }

    @Override
    public void reloadData(){
        // A reload is handed to the presenter's arrive action.
        presenter.arrive();
    }

    /**
     * 定位更新
     * @param bdLocation
     */
    @Override
    protected void onLocationUpdated(BDLocation bdLocation) {
        super.onLocationUpdated(bdLocation);
        // Location fixes can arrive before onCreate has built the map, so the map update is
        // skipped until baiduMap exists.
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection()).build();
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                    .fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(config);
            // The camera follows the driver only in sub-statuses 3 and 5, the in-trip states. In
            // other states the framing set by drawMapOverlays is kept.
            if(dynamicOrder.subStatus==3||dynamicOrder.subStatus==5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
            }
        }
        // Trip counters refresh on every location fix, whether or not the map exists.
        refreshTravelStats();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is paused together with the activity.
        presenter.pause();
    }

    /**
     * 设置数字字体
     */
    private void applyDigitalFont() {
        // The font is loaded from assets on each call and applied to all the timer and money
        // fields.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initMap(){
        baiduMap = map.getMap();
        // This activity handles marker taps through onMarkerClick, which relies on the zIndex
        // values set in drawMapOverlays.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 到目的地路线
     */
    private void planRouteToDestination(){
        // No route is planned until a last location is known.
        BDLocation location = DriverApp.getInstance().getLastLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if(location!=null){
            LatLng myLatLng = new LatLng(location.getLatitude(),location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLatLng));
            // With a destination, every way point except the last becomes a pass-by node,
            // including index 0. With 4 points, indices 0, 1 and 2 are pass-by nodes and the route
            // ends at endLat/endLng.
            if (order.endLat != 0 && order.endLng != 0) {
                List<PlanNode> nodes = new ArrayList<>();
                for (int i = 0; i < wayPoints.size(); i++){
                    if (i != wayPoints.size() - 1) {
                        WayPoint point = wayPoints.get(i);
                        nodes.add(PlanNode.withLocation(new LatLng(point.lat, point.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(order.endLat, order.endLng)));
                option.passBy(nodes);
            }else{
                // Without a destination, the route goes straight to the start point instead.
                option.to(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
            }
            planDrivingRoute(option, baiduMap);
        }
    }

    /**
     * 到上车点路线
     */
    private void planRouteToPickup(){
        BDLocation location = DriverApp.getInstance().getLastLocation();
        if(location!=null){
            LatLng myLatLng = new LatLng(location.getLatitude(),location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLatLng));
            option.to(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
            planDrivingRoute(option, baiduMap);
        }
    }

    /**
     * 剩余路线
     */
    private void planRemainingRoute(){
        // Re-reads pointNo so that only stops not yet reached are routed.
        BDLocation location = DriverApp.getInstance().getLastLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if(location!=null){
            LatLng myLatLng = new LatLng(location.getLatitude(),location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLatLng));
            if (order.endLat != 0 && order.endLng != 0) {
                List<PlanNode> nodes = new ArrayList<>();
                for (int i = 0; i < wayPoints.size(); i++){
                    // Keeps the indices after pointNo, excluding the last one. With 4 points and
                    // pointNo 1, only index 2 is passed by before the destination.
                    if (i > dynamicOrder.pointNo && i != wayPoints.size() - 1) {
                        LogUtils.debug("tag", i+"-------");
                        WayPoint point = wayPoints.get(i);
                        nodes.add(PlanNode.withLocation(new LatLng(point.lat, point.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(order.endLat, order.endLng)));
                option.passBy(nodes);
            }else{
                option.to(PlanNode.withLocation(new LatLng(order.startLat, order.startLng)));
            }
            planDrivingRoute(option, baiduMap);
        }
    }

    /**
     * 根据状态规划路线
     */
    private void planRouteByState(){
        // Sub-status 2 (waiting at pickup) plans no route, and neither does 7 or any value without
        // a branch.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {//到达目的地的路线
            planRouteToDestination();
        } else if (dynamicOrder.subStatus == 1) {//到上车点
            planRouteToPickup();
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {
            planRemainingRoute();
        } else if (dynamicOrder.subStatus == 5) {
            planRemainingRoute();
        } else if (dynamicOrder.subStatus == -1) {
            planRouteToDestination();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any open popup is closed first, and the points are reloaded from storage for the lookup.
        baiduMap.hideInfoWindow();
        List<WayPoint> points = WayPoint.findByOrderId(orderId);
        // The zIndex identifies the tapped marker. 1 is the start, matched by sequence 0. 2 is the
        // end, matched by the last sequence. A stop at list index i was drawn with zIndex i + 2,
        // so i is recovered by subtracting 2; for example, zIndex 3 gives wayPoints.get(1).
        if (marker.getZIndex() == 1) {
            for (WayPoint p : points) {
                if (p.sequence == 0) {
                    showAddressPopup(p.address, p.contacts, p.lat, p.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            for (WayPoint p : points) {
                if (p.sequence == points.size() - 1) {
                    showAddressPopup(p.address, p.contacts, p.lat, p.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= wayPoints.size()) {
            WayPoint point = wayPoints.get(marker.getZIndex() - 2);
            showAddressPopup(point.address, point.contacts, point.lat, point.lng, baiduMap);
        }
        return false;
    }

    @OnClick(R.id.call_client)
    void callClient() {
    	// Starts as an empty point, so if nothing matches below, phone stays blank and no call is
    	// placed.
    	WayPoint point = new WayPoint();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Before the trip starts, the passenger is called.
        if (dynamicOrder.subStatus ==1 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1|| dynamicOrder.subStatus == 7) {
            point.phone = order.passengerPhone;
        } else if (dynamicOrder.subStatus ==3) {
            // In trip (3), the call goes to the next stop, whose sequence is pointNo + 1.
            for (WayPoint p : WayPoint.findByOrderId(orderId)) {
                if (p.sequence == dynamicOrder.pointNo+1) {
                	point = p;
                }
            }
        } else if (dynamicOrder.subStatus ==5) {
          // While waiting midway (5), the call goes to the stop currently reached, whose sequence
          // is pointNo.
          for (WayPoint p : WayPoint.findByOrderId(orderId)) {
        	  if (p.sequence == dynamicOrder.pointNo) {
              	point = p;
              }
          }
        }
        if (StringUtils.isNotBlank(point.phone)) {
            CommonUtils.callPhone(this, point.phone);
        }
    }

    @OnClick(2131297072)
    void startGo() {
        // Uses the same presenter call as startDrive uses for a customer wait.
        presenter.startTrip();
    }

    @OnClick(2131297073)
     void startWait() {
        presenter.arriveAtStop();
    }

    /**
     * 接单
     */
    @OnClick(R.id.jiedan)
    void jiedan() {
        presenter.acceptOrder();
    }

    /**
     * 拒绝
     */
    @OnClick(R.id.refuse)
    void refuse() {
        // The builder is final so the button listener can read its input text, which is passed to
        // refuseOrder. Touching outside the dialog cancels it without refusing.
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                presenter.refuseOrder(builder.getInputText());
            }
        });
        ConfirmDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        setExpanded(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        setExpanded(false);
    }

    /**
     * 中途等待
     */
    @OnClick(R.id.go_settle)
    void milldeWait() {
        presenter.beginWait(true);
    }

    /**
     * 到达经停地或目的地
     */
    @OnClick(R.id.go_wait)
    void arriveJing() {
        // This check uses dynamicOrder as currently held; the other branch re-reads it. With 4
        // points, pointNo 2 means the next target is the destination, so the destination wait
        // starts locally instead of through arriveWayPoint.
        if (dynamicOrder.pointNo == wayPoints.size() - 2) {
            //开始等待目的地
            advanceWayPoint();
            // Must come after advanceWayPoint, which sets the button to the "go" text; this line
            // overrides it with the settle text.
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            //开始等待下一经停地
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            // Reports arrival at the next stop by its id.
            WayPoint point = wayPoints.get(dynamicOrder.pointNo + 1);
            presenter.arriveWayPoint(point.id);
        }
    }

    /**
     * 到约定地
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.arriveAppointment();
    }

    /**
     * 开始行程或结算
     */
    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The wait button's current text acts as the state flag: the settle text opens the
        // settlement dialog whatever the sub-status is.
        if (wait_layout_btn.getText().toString().equals(getResources().getString(R.string.jiesuan))) {
            createSettleDialog(presenter).show();//结算
        } else if (dynamicOrder.subStatus == 2) {
            presenter.startTrip();
        } else {
            presenter.continueTrip(true);
        }
    }

    @OnClick(2131296785)
    void navigation() {
        WayPoint waypoint = null;
        // Sub-statuses 1, 0 and -1 navigate to the start point, while 3, 7 and 2 navigate to the
        // destination. Any other sub-status, such as 5, leaves waypoint null and ends at the
        // toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 ||dynamicOrder.subStatus ==-1) {
        	waypoint = new WayPoint();
        	waypoint.address = order.fromPlace;
        	waypoint.lat = order.startLat;
        	waypoint.lng = order.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus==7||dynamicOrder.subStatus ==2) {
            waypoint = new WayPoint();
            waypoint.address = order.toPlace;
            waypoint.lat = order.endLat;
            waypoint.lng = order.endLng;
        }
        // Both a target and a last known location are needed, because the dialog is given the
        // current coordinates and address as the route start.
        if (waypoint != null && DriverApp.getInstance().getLastLocation() != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", DriverApp.getInstance().getLastLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getLastLocation().getLongitude());
            bundle.putDouble("endLat", waypoint.lat);
            bundle.putDouble("endLng", waypoint.lng);
            dialog.setEndAddress(waypoint.address);
            dialog.setActivity(this);
            dialog.setStartAddress(DriverApp.getInstance().getLastLocation().getAddrStr());
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(this, getString(R.string.invalid_place));
        }
    }

    /**
     * 长按显示调整里程和费用的框
     */
    @OnLongClick(2131297127)
    boolean toCheating() {
        // Adjusting is allowed only for orders without a fixed price when the stored setting
        // enables it. The fields are pre-filled with the current adjustment, with mileage divided
        // by 1000 to match the field's units. Returning true consumes the long press either way.
        if (!order.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            setupCheatingEdits();
        }
        return true;
    }

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        // The bar is hidden before the presenter is told about the tap.
        mileageTop.setVisibility(View.GONE);
        presenter.onMileageTopClick();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.onFeeTopClick();
    }

    /**
     * 里程加
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Steps by 1. The watcher added in setupCheatingEdits then keeps the result within
        // 0..1000.
        int mile = presenter.parseNumber(mileageEdit);
        mileageEdit.setText(String.valueOf(mile + 1));
    }

    /**
     * 里程减
     */
    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int mile = presenter.parseNumber(mileageEdit);
        mileageEdit.setText(String.valueOf(mile - 1));
    }

    /**
     * 费用加
     */
    @OnClick(R.id.fee_add)
    void feeAdd() {
        // Steps by 10, kept within 0..10000 by the fee watcher.
        int fee = presenter.parseNumber(feeEdit);
        feeEdit.setText(String.valueOf(fee + 10));
    }

    /**
     * 费用减
     */
    @OnClick(R.id.fee_sub)
    void feeSub() {
        int fee = presenter.parseNumber(feeEdit);
        feeEdit.setText(String.valueOf(fee - 10));
    }

    /**
     * 确定修改里程和费用
     */
    @OnClick(R.id.sure_change)
    void sureChange() {
        int addMileage = presenter.parseNumber(mileageEdit);
        int addFee = presenter.parseNumber(feeEdit);
        //对数据上的判定
        if ((double) dynamicOrder.mileage - dynamicOrder.changedMileage + addMileage * 1000 < 0) {
            ToastUtils.show(this, getString(R.string.mileage_too_small));
        } else if ((double) dynamicOrder.shouldCash - dynamicOrder.changedFee + addFee < 0) {
            ToastUtils.show(this, getString(R.string.fee_too_small));
        } else {
            // Takes the previous adjustment out and then adds the new one, so adjustments replace
            // each other instead of stacking. In the example, mileage becomes 10000 + 3000 = 13000
            // and changedMileage becomes 3000. Fee follows the same pattern with no scaling.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = addMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = addFee;
            dynamicOrder.shouldCash += addFee;
            // Both the adjustment and the resulting fee are saved before the driving view is
            // restored.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.restoreDriving();
        }
    }

    /**
     * 取消修改
     */
    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes the panel without saving; the adjusted values on dynamicOrder stay unchanged.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    /**
     * 画地图上的覆盖物
     */
    private void drawMapOverlays() {
        // Clears every overlay, including any open popup and the previous route, before redrawing.
        baiduMap.clear();
        BDLocation loc = DriverApp.getInstance().getLastLocation();
        if (loc != null) {
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(loc.getLatitude())
                .longitude(loc.getLongitude())
                .direction(loc.getDirection()).build();
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                .fromResource(R.mipmap.zhuanche_marker_icon));
        baiduMap.setMyLocationData(locData);
        baiduMap.setMyLocationConfigeration(config);
        }

        //起点
        BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
        // zIndex 1 marks the start marker for onMarkerClick.
        MarkerOptions startOption = new MarkerOptions().position(new LatLng(order.startLat, order.startLng)).icon(startDescriptor).zIndex(1);
        baiduMap.addOverlay(startOption);
        //终点
        if (!(order.endLat == 0 || order.endLng == 0)) {
            BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
            MarkerOptions endOption = new MarkerOptions().position(new LatLng(order.endLat, order.endLng)).icon(endDescriptor).zIndex(2);
            baiduMap.addOverlay(endOption);
        }

        //经停点
        List<LatLng> lats = new ArrayList<>();
        for (int i = 0; i < wayPoints.size(); i++) {
            // The first and last entries are covered by the start and end markers, so only the
            // stops between them get numbered markers.
            if (i == 0 || i == wayPoints.size() - 1) {
                continue;
            }
            WayPoint point = wayPoints.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
            TextView jingNumber = (TextView) view.findViewById(R.id.jing_number);
            // Labels each stop with its list index, so the first intermediate stop shows "1".
            jingNumber.setText("" + i);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(point.lat, point.lng))
                    .icon(bitmapDescriptor)
                    .zIndex(i + 2);
            baiduMap.addOverlay(markerOptions);
            lats.add(new LatLng(point.lat, point.lng));
        }

        // The camera bounds cover every stop, the start, the destination when present, and either
        // the current location or the start point when no location is known.
        lats.add(new LatLng(order.startLat, order.startLng));
        if (!(order.endLat == 0 || order.endLng == 0)) {
            lats.add(new LatLng(order.endLat, order.endLng));
        }
        LatLngBounds bounds = MapUtils.computeBounds(lats, loc != null ? new LatLng(loc.getLatitude(), loc.getLongitude()) : new LatLng(order.startLat, order.startLng));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        // Each redraw ends by planning the route for the current sub-status, since clear() removed
        // the previous one.
        planRouteByState();
    }

    public void showAddressPopup(String place, String name, double lat, double lon, BaiduMap mbaiduMap) {
        View view = LayoutInflater.from(this).inflate(R.layout.biger_address_pop, null);
        TextView address = (TextView) view.findViewById(R.id.txt_address);
        TextView nameText = (TextView) view.findViewById(R.id.txt_name);
        address.setText(place);
        nameText.setText(name);
        // The popup is shown 100 pixels above the point, in the direction set by the negative y
        // offset.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), new LatLng(lat, lon), -100, null);
        LogUtils.debug("datadata", "showInfoWindow");
        mbaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void advanceWayPoint(){
        // The wait starts before pointNo moves on to the destination.
        presenter.beginWait(true);
        // Caps pointNo at the last index, so a repeated call cannot move past the destination. The
        // value is saved either way.
        if (dynamicOrder.pointNo < wayPoints.size() - 1) {
            dynamicOrder.pointNo++;
        }
        dynamicOrder.updatePointNo();
        wait_layout_btn.setText(getString(R.string.click_go));
    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate finished early because the order was missing.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
