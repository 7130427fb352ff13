/*
 * Drives a single errand order on a Baidu map, from acceptance through travel to settlement. Each
 * time the activity resumes, showWhatBySubStatus reads the order's stored sub-status and picks a
 * screen: -1 unaccepted, 0 accepted with a start button, 1 heading to the start point, 2 waiting
 * before departure, 3 metering, 5 waiting mid-trip, 7 the screen built by showOutOrWait. Button
 * handlers write the next sub-status and isCheck to the DynamicOrder record, then call
 * FlowPresenter, which calls back through the DJFlowView methods (startDriveSuccess,
 * adjustComplete, showTravelTimeAndFee and others). Fee and mileage labels come from a freshly
 * built CalcUtils each time. Each screen sets three marker flags that every
 * QDAdapter.addSomeMarkerToMap call passes on.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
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
import com.taltanix.daijia.driver.namaodaijia.adapter.AdvAdapter;
import com.taltanix.daijia.driver.namaodaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache;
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

public class PTFlowActivity extends OrderBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener {

    /**
     * Filled with ptOrder.content by initHideContainer.
     */
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    /**
     * The five thumbnail slots; initHideContainer shows only as many as the order has image
     * entries, to a maximum of five.
     */
    @Bind(R.id.detail_img_1)
    ImageView detail_img_1;
    @Bind(R.id.detail_img_2)
    ImageView detail_img_2;
    @Bind(R.id.detail_img_3)
    ImageView detail_img_3;
    @Bind(R.id.detail_img_4)
    ImageView detail_img_4;
    @Bind(R.id.detail_img_5)
    ImageView detail_img_5;

    /**
     * Shows ptOrder's time formatted as yyyy-MM-dd HH:mm in onInitView.
     */
    @Bind(R.id.appoint_time)
    TextView appoint_time;
    /**
     * Map view; its lifecycle is forwarded from onResume, onPause and onDestroy.
     */
    @Bind(R.id.begin_map)
    MapView map;

    @Bind(R.id.begin_menu)
    ImageView menu;

    /**
     * xiaLaImv and shouqiImv are an expand/collapse pair; setSubMenuDisplay shows one of them at a
     * time.
     */
    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;

    //终点布局相关ui
    @Bind(R.id.to_place)
    TextView to_place;
    /**
     * Hidden together with to_place when the order has no destination text.
     */
    @Bind(R.id.b_location)
    ImageView endIcon;

    @Bind(R.id.begin_type)
    TextView begin_type;
    //jiedan布局相关ui
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    //app到达布局
    @Bind(R.id.from_place)
    TextView from_place;
    @Bind(R.id.call_client)
    ImageView call_client;

    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.modify)
    ImageView modify;

    /**
     * Visible only on the accepted screen (sub-status 0); its click reports the start of the
     * drive.
     */
    @Bind(R.id.to_appointment)
    Button beginGO;

    /**
     * Visible only on the heading-to-start screen; a completed slide arrives in onDone.
     */
    @Bind(R.id.slider)
    SlideView slideView;

    /**
     * Wait panel shown for sub-statuses 2 and 5; it holds wait_layout_btn.
     */
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;

    /**
     * Shown only by showOutOrWait (sub-status 7).
     */
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;

    //during layout
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;

    /**
     * The four meter labels sit in timeberLayout (go_layout), which only taximeter makes visible;
     * loadTextFont gives them the digital font.
     */
    @Bind(R.id.go_run_time)
    TextView go_run_time;
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;
    @Bind(R.id.go_service_money)
    TextView go_service_money;

    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;

    // expandlayout
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    //wait
    @Bind(R.id.wait_time)
    TextView wait_time;
    /**
     * wait_money shows CalcUtils.waitCost, and wait_time shows the waited time, both refreshed by
     * changeWaitTimeAndFee.
     */
    @Bind(R.id.wait_money)
    TextView wait_money;
    /**
     * Its label decides what waitOrSettle does, so the label text acts as state.
     */
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
    /**
     * currentMileage shows raw metres as km without changedMileage; currentFee shows shouldCash
     * minus changedFee. The go_ labels show the adjusted values.
     */
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    @Bind(R.id.current_fee)
    TextView currentFee;

    //code
    public static final int END_CODE = 1;
    /**
     * The chosen destination is held here between onActivityResult and changeEndSuccess. It
     * reaches ptOrder only after the presenter reports success.
     */
    private String toPlace;
    private Double toLat;
    private Double toLng;

    /**
     * True means the expandable panel is collapsed; both toggle buttons flip it.
     */
    private boolean isHide = true;

    //adv
    private ViewPager advPager;
    /**
     * Parallel lists built from ptOrder.images: index i in both refers to the same image entry,
     * and thumbnail i opens pager page i.
     */
    private List<String> smallImgUrls;
    private List<String> bigImgUrls;
    private String[] imgsUrl;
    private RelativeLayout advpager_container;
    private ImageLoader imageLoader;
    /**
     * Fixed array of the five detail ImageViews, filled in initHideContainer.
     */
    private ImageView[] imgViews;

    //timer
    private Timer timer;
    /**
     * Shared by the mileageTop and feeTop click handlers; each click cancels the pending task and
     * schedules a new 500 ms task.
     */
    private TimerTask timerTask;
    /**
     * mileageTop and feeTop are hidden while cheatingLayout is open and shown again when it is
     * confirmed or cancelled.
     */
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;
    /**
     * Rebuilt from the stored order whenever fees are shown; only shouldCash and waitCost are read
     * from it.
     */
    private CalcUtils calcUtils;
    private FlowPresenter presenter;
    /**
     * Loaded from local storage by orderId in onInitView and reloaded after a destination change.
     */
    public PTOrder ptOrder;
    private BaiduMap baiduMap;
    /**
     * Driver position, seeded in onCreate from DriverApp's last location and updated on each
     * location callback; stays 0 until a fix exists. navigation passes it to the navigation
     * dialog.
     */
    private double myLat;
    private double myLng;
    private BeginOrderPopupWindow popupWindow;
    /**
     * Converted from the latest BDLocation; taximeter writes it to the location table when this
     * order has no rows yet.
     */
    private Location lastLocation;
    /**
     * Marker flags handed to QDAdapter.addSomeMarkerToMap; each screen method sets all three
     * before drawing.
     */
    private boolean needVisionStart = true;
    private boolean needVisionEnd = true;
    private boolean startCanShow = true;
    /**
     * 隐藏布局中的参数*
     */
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    /**
     * Whole-kilometre and currency inputs of the adjustment panel, normalised by the watchers
     * added in initEdit.
     */
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    @Bind(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    /**
     * changedMileage is in kilometres and changedFee in currency units; sureChange stores mileage
     * ×1000 as metres.
     */
    private int changedMileage;
    private int changedFee;
    InfoWindow infoWindow;

    /**
     * 开始里程
     */
    @OnClick(R.id.to_appointment)
    void startGo() {
        // The departure report is sent only when checkGps passes; otherwise nothing happens on
        // this tap.
        if (checkGps()) {
            presenter.PTuploadStartDrive(orderId);
        }
    }

    /**
     * 行程中等待
     */
    @OnClick(R.id.wait_out)
    void startWait() {
        // ptOrder.time is compared with epoch milliseconds. Example: time = 10:00 and now = 09:55
        // gives the not_time_cant_wait toast, and the wait does not start.
        if (System.currentTimeMillis() < ptOrder.time) {
            ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
        } else {
            // true asks the presenter to record a wait timestamp, unlike the resume path in
            // showWhatBySubStatus, which passes false.
            beforeOutWait(true);
        }
    }

    /**
     * The expand and collapse buttons run identical code, so either one toggles the panel.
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
     * 导航
     */
    @OnClick(R.id.nav)
    void navigation() {
        WayPoint toPoint = null;
        // Sub-statuses -1, 0 and 1 navigate to the pickup point; 2, 3, 5 and 7 navigate to the
        // destination. Any other value (for example 4) leaves toPoint null and shows
        // invalid_place.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPoint = new WayPoint();
            toPoint.address = ptOrder.fromPlace;
            toPoint.lat = ptOrder.startLat;
            toPoint.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 5) {
            toPoint = new WayPoint();
            toPoint.address = ptOrder.toPlace;
            toPoint.lat = ptOrder.endLat;
            toPoint.lng = ptOrder.endLng;

        }
        if (toPoint != null) {
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The dialog reads the driver and target coordinates under these keys; the address is
            // passed separately through setToPlace.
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

    /**
     * 接单
     */
    @OnClick(R.id.begin_jiedan)
    void jiedan() {
        // Accept flow: the loading overlay is shown before the request and hidden in both
        // callbacks.
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                // A non-200 HTTP status is passed to onFailure with null arguments, so it shows
                // the same generic -100 message as a network failure.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    // Body code 0 means accepted: the local record moves to sub-status 0 with
                    // isCheck 1 and the start button screen appears. Other codes are turned into a
                    // message by RetrofitUtils.codeString.
                    if (body.code == 0) {
                        // The record is read again from storage rather than taken from the
                        // dynamicOrder field.
                        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                        order.subStatus = 0;
                        order.isCheck = 1;
                        order.updateSubStatusAndCheck();
                        showToAppointBtn();
                    } else {
                        String errorMessage = RetrofitUtils.codeString(PTFlowActivity.this, body.code);
                        ToastUtil.showMessage(PTFlowActivity.this, errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(PTFlowActivity.this, RetrofitUtils.codeString(PTFlowActivity.this, -100));
            }
        });
    }

    /**
     * 初始化大图翻页
     */
    private void initAdvContainer() {
        // Builds a square full-width pager; for example, a 1080 px wide screen gives a 1080×1080
        // container aligned to the parent bottom. It must run after initHideContainer because the
        // adapter takes bigImgUrls, and the thumbnail clicks use advPager.
        advpager_container = new RelativeLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(layoutParams);
        big_imgs_container.addView(advpager_container);

        //ViewPager
        advPager = new ViewPager(this);
        // The same LayoutParams object is reused, so the pager matches the container's square
        // size.
        advPager.setLayoutParams(layoutParams);
        advpager_container.addView(advPager);
        AdvAdapter advAdapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(advAdapter);
        advPager.setCurrentItem(0);
    }

    /**
     * 隐藏布局的图片初始化
     */
    private void initHideContainer() {
        // Thumbnails load through Volley's ImageLoader on the app-wide request queue, with
        // BitmapCache as its cache.
        RequestQueue mQueue = DriverApp.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
        order_remark.setText(ptOrder.content);

        imgViews = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();
        // ptOrder.images is a comma-separated list whose entries are "big-small" pairs. Example:
        // "p1-q1,p2-q2" gives bigImgUrls [prefix+p1, prefix+p2] and smallImgUrls [prefix+q1,
        // prefix+q2].
        if (StringUtils.isNotBlank(ptOrder.images)) {
            if (ptOrder.images.contains(",")) {
                imgsUrl = ptOrder.images.split(",");
            } else {
                imgsUrl = new String[]{ptOrder.images};
            }

            // Only the first entry is checked for blankness before every entry is split.
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                for (int i = 0; i < imgsUrl.length; i++) {
                    // 每项格式为 "大图-小图"
                    String[] img = imgsUrl[i].split("-");
                    smallImgUrls.add("http://images.example/" + img[1]);
                    bigImgUrls.add("http://images.example/" + img[0]);
                }
            }
            // The loop stops at five slots; extra entries still appear in bigImgUrls, so the pager
            // can have more pages than thumbnails.
            for (int i = 0; i < smallImgUrls.size() && i < imgViews.length; i++) {
                imgViews[i].setVisibility(View.VISIBLE);
                final int finalI = i;
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the full-size overlay and jumps the pager to the page with the
                        // same index as the tapped thumbnail.
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                // The listener carries its own slot's ImageView, so each asynchronous result lands
                // in the right thumbnail.
                imageLoader.get(smallImgUrls.get(i), new MyImageListener(imgViews[i]) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        if (bitmap != null) {
                            // The bitmap is scaled by zoomBitmap and then given rounded corners,
                            // the same treatment as the fallback image.
                            bitmap = Utils.zoomBitmap(bitmap);
                            bitmap = Utils.GetRoundedCornerBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a load error, the bundled no_img resource is shown in the slot
                        // instead.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.no_img);
                        bitmap = Utils.zoomBitmap(bitmap);
                        bitmap = Utils.GetRoundedCornerBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                });
                // Assigned again on each pass of the loop with the same behaviour: tapping the
                // overlay hides it.
                big_imgs_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * ImageLoader listener base that stores the target ImageView for anonymous subclasses to draw
     * into.
     */
    public static abstract class MyImageListener implements ImageLoader.ImageListener {
        protected ImageView imageView;

        public MyImageListener(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * 拒单
     */
    @OnClick(R.id.begin_refuse_order)
    void refuse() {
        // Refuse flow: a remark dialog whose OK button dismisses it and sends the refusal with the
        // typed remark.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WorkActivity.doRefuse(orderId, orderType, inputBuilder.getEditStr(), new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        // Non-200 is handled like a network failure, as in the accept flow.
                        if (response.code() != 200) {
                            onFailure(null, null);
                        } else {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                // A successful refusal closes this screen; an error code leaves it
                                // open and shows a toast.
                                finish();
                            } else {
                                String errorMessage = RetrofitUtils.codeString(PTFlowActivity.this, body.code);
                                ToastUtil.showMessage(PTFlowActivity.this, errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(PTFlowActivity.this, RetrofitUtils.codeString(PTFlowActivity.this, -100));
                    }
                });
            }
        });

        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 到达目的地
     */
    @OnClick(R.id.wait_go)
    void arrive() {
        // Settlement starts only from the dialog's positive button.
        showConfirmDialog();
    }

    /**
     * Mid-trip wait: switches to the wait panel, persists sub-status 5 with a fresh waitTimeStamp,
     * then tells the presenter to record the wait start (true).
     */
    @OnClick(R.id.wait_settle)
    void go_wait() {
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        // Re-read so the update does not overwrite stored fields with a stale copy.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, true);
    }

    /**
     * 开始跑腿
     */
    @OnClick(R.id.begin_appointment)
    void toAppoint() {
        // The screen is redrawn first; then sub-status 1 is saved on the current dynamicOrder
        // field, which is not re-read here.
        toAppointment();
        dynamicOrder.subStatus = 1;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();

    }

    /**
     * 开始行程 或 结算
     */
    @OnClick(R.id.wait_layout_btn)
    void waitOrSettle() {
        // The action depends on the button label: click_go starts or resumes the trip, jiesuan
        // settles.
        String str = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (str.equals(getString(R.string.click_go))) {//开始行程，是否已经开始里程
            // The travel timestamp is written before either branch, so a failed GPS check still
            // updates it.
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();
            // Sub-status 2 means departure was never reported, so it goes to the server after the
            // GPS check. Otherwise (for example after a mid-trip wait) the meter resumes locally
            // through startDriveSuccess.
            if (dynamicOrder.subStatus == 2) {//未开始上报
                if (checkGps()) {
                    presenter.PTuploadStartDrive(orderId);
                }
            } else {//已经开始过里程
                startDriveSuccess();
            }
        } else if (str.equals(getString(R.string.jiesuan))) {//点击结算
            // Settlement: sub-status 4 with isCheck 2, presenter paused, then SettleActivity opens
            // and this screen finishes.
            dynamicOrder.subStatus = 4;
            dynamicOrder.isCheck = 2;
            dynamicOrder.updateSubStatusAndCheck();
            presenter.onPause();
            // The instance is discarded; only the work done by its constructor matters here.
            new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
            Intent intent = new Intent(PTFlowActivity.this, SettleActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            finish();

        }
    }

    /**
     * 订单变更终点
     */
    @OnClick(R.id.begin_modify)
    void changeEnd() {
        // Opens the location picker with a hint; the result returns to onActivityResult under
        // END_CODE.
        Intent changeEndIntent = new Intent(this, ManuallyLocateActivity.class);
        changeEndIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(changeEndIntent, END_CODE);
    }

    /**
     * Order matters: the screen-on flag is set, ptOrder is loaded before any text is filled,
     * initPopupWindow reads dynamicOrder.subStatus, and initHideContainer must run before
     * initAdvContainer.
     */
    protected void onInitView() {
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read from local storage by orderId; the calls that follow dereference it.
        ptOrder = PTOrder.findByID(orderId);
        presenter = new FlowPresenter(this, this);
        appoint_time.setText(Utils.DateFormatUtils.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(ptOrder.fromPlace);
        to_place.setText(ptOrder.toPlace);//不一定有
        begin_type.setText(ptOrder.errandType);
        // INVISIBLE rather than GONE keeps the row's space when there is no destination.
        if (StringUtils.isBlank(ptOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        call_client.setOnClickListener(this);
        slideView.setSlideListener(this);
        map.showZoomControls(false);

        //init
        initPopupWindow();
        // The digital font must be applied before the meter labels are first shown.
        loadTextFont();
        initBaiduMap();
        initHideContainer();
        initAdvContainer();
    }

    /**
     * My-location display is enabled here; changeMapLocAndMeterMoney supplies the position data.
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 标记添加
     */
    private void addOverlyToMap() {
        // Called from the map-loaded callback registered in onResume.
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext comes from the base activity; when it is false, every order activity is closed
        // and the method returns before any view is bound.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_paotui_flow);
        // Views must be bound before onInitView, which writes to them.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();

        // Seeds the driver position used by navigation until the first location update arrives.
        BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastBDLocation != null) {
            myLat = lastBDLocation.getLatitude();
            myLng = lastBDLocation.getLongitude();
        }
    }

    private void loadTextFont() {
        // Loads the digital font from assets once and applies it to the six meter and wait labels.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeFace);// 自驾中运营时长
        go_wait_time.setTypeface(typeFace);// 自驾中等待时长
        go_service_money.setTypeface(typeFace);// 自驾中服务费
        go_run_mileage.setTypeface(typeFace);// 自驾中运送里程
        wait_time.setTypeface(typeFace); //等待时长
        wait_money.setTypeface(typeFace); //等待费用
    }

    private void initPopupWindow() {
        // The popup gets the sub-status current at build time; taximeter calls this method again,
        // which replaces both the popup and the menu listener.
        popupWindow = new BeginOrderPopupWindow(this, "paotui", dynamicOrder.subStatus);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show(v);
            }
        });

        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                // Menu actions: cancel opens CancelActivity with the order keys, assignment only
                // shows a toast, same-driver opens a list, contact dials the company.
                switch (view.getId()) {
                    case R.id.begin_cancel_order:
                        Intent cancelIntent = new Intent(PTFlowActivity.this, CancelActivity.class);
                        cancelIntent.putExtra("orderId", orderId);
                        cancelIntent.putExtra("orderType", orderType);
                        startActivity(cancelIntent);
                        break;
                    case R.id.begin_assignment_order:
                        Toast.makeText(PTFlowActivity.this, getString(R.string.turn_order), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.begin_same_driver:
                        Intent intent = new Intent(PTFlowActivity.this, SameOrderDriverActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.begin_contact:
                        // Dials the company telephone taken from the logged-in driver's info.
                        Utils.call(PTFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only call_client is registered to this listener, in onInitView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.call_client: //电话
                // Dials the customer phone stored on ptOrder.
                Utils.call(this, ptOrder.passengerPhone);
                break;
            default:
                break;
        }
    }

    /**
     * 终点变更
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled picks change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    // Missing coordinates default to 0, which the route methods treat as "no
                    // destination".
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    toPlace = "";
                    // A non-blank business name wins over the detail address. Example: business ""
                    // and detail "X Road" gives toPlace "X Road".
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }

                    // The server is asked to change the destination; ptOrder's fields are written
                    // only when changeEndSuccess is called.
                    presenter.PTchangeEnd(orderId, toPlace, toLng, toLat);
                    //暂时显示框
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    // Reloaded from storage, which still holds the old destination until
                    // changeEndSuccess saves the new one.
                    ptOrder = PTOrder.findByID(orderId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 确认结算对话框
     */
    private void showConfirmDialog() {
        // Settle confirmation; a tap outside or Cancel just dismisses it.
        AlertDialog dialog = null;
        dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On confirm, a pause is recorded, sub-status 4 and isCheck 2 are saved,
                        // the presenter pauses, TimeHelper adjusts the times before CalcUtils
                        // recalculates, then SettleActivity opens and this screen finishes.
                        long pauseTimestamp = System.currentTimeMillis();
                        dynamicOrder.addPauseTime(pauseTimestamp);
                        dynamicOrder.subStatus = 4;//结束查看
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        presenter.onPause();
                        //去结算
                        TimeHelper.adjustingTime(dynamicOrder);
                        new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                        Intent intent = new Intent(PTFlowActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        // A voice prompt is spoken only when Utils.canVoice allows it.
                        if (Utils.canVoice()) {
                            DriverApp.getInstance().syntheticVoice("完成服务");
                        }
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps to the map's default handling.
        return false;
    }

    /**
     * 前往起点界面
     */
    @Override
    public void toAppointment() {
        /** 需要显示 start*/
        needVisionStart = true;
        // Only the pickup marker is drawn on this screen; the route runs from the driver to the
        // pickup point.
        needVisionEnd = false;
        startCanShow = true;
        modify.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));

        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        slideView.setVisibility(View.VISIBLE);

        // Clearing first removes the previous screen's markers and route before new ones are
        // drawn.
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    /**
     * 成功开始里程
     */
    @Override
    public void startDriveSuccess() {
        // Starts the meter in the presenter, then fills in any missing timestamps before drawing
        // the meter screen.
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // A waitTimeStamp of 0 means no wait was ever recorded; it is stamped now and the same
        // instant is also added as a pause time.
        if (dynamicOrder.waitTimeStamp == 0) {
            long pauseTimestamp = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = pauseTimestamp;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(pauseTimestamp);
        }
        // outsetTime is set only on the first departure; resuming after a mid-trip wait keeps the
        // original value.
        if (0 == dynamicOrder.outsetTime) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }

        // Shown values: mileage as (mileage + changedMileage)/1000 km, for example (12500 +
        // 2000)/1000 = 14.5 before Utils.format; currentFee as shouldCash − changedFee, for
        // example 50 − 10 = 40.
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        // Switches to the meter layout and draws the route to the destination.
        taximeter();
    }

    /**
     * 中途等待界面
     */
    public void showMidWait() {
        // Only the destination marker is drawn; this screen persists sub-status 5 and a new wait
        // timestamp each time it is shown.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        // false means the presenter is not asked to record a new stamp, unlike go_wait, which
        // passes true.
        presenter.startWait(orderId, orderType, false);
        /** 需要显示 end*/
        modify.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.midway_wait));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        // Markers are redrawn and the route to the destination is planned after the clear.
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    /**
     * 更新视图信息与计算费用总和
     */
    @Override
    public void adjustComplete(DynamicOrder dynamicOrder) {
        // Adopts the presenter's updated order and refreshes both the meter labels and the wait
        // labels from a new CalcUtils.
        this.dynamicOrder = dynamicOrder;
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        // Wait cost and waited time are refreshed here as well, unlike in startDriveSuccess.
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }


    /**
     * App到达界面
     */
    @Override
    public void showOutOrWait() {
        // Both markers are drawn; sub-status 7 is written only when it is not already set, which
        // avoids a redundant update on every resume.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        /** 需要显示 end*/
        modify.setVisibility(View.VISIBLE);

        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        // notTimeLayout is the only panel left visible; this screen plans no route.
        notTimeLayout.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    /**
     * 行程前等待
     *
     * @param needRecordStamp
     */
    @Override
    public void beforeOutWait(boolean needRecordStamp) {
        // Pre-departure wait; needRecordStamp is true from the wait button and false when
        // restoring on resume.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        presenter.startWait(orderId, orderType, needRecordStamp);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The status is written only on the first entry into this state.
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        /** 需要显示 end*/
        modify.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.wait_user));
        // Sets the label that makes waitOrSettle take the start branch.
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showWaitSec(long sec) {
    }

    @Override
    public void actShowLoading() {
        showLoading(false); // 显示Loading
    }

    @Override
    public void actHideLoading() {
        hideLoading(); //隐藏Loading
    }

    @Override
    public void arriveFailed() {
        // Puts the slider back so the driver can slide again after a failed arrival report.
        slideView.reset();
    }

    @Override
    public void startDriveFailed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter and the map are paused with the activity; onResume resumes both.
        presenter.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // map can be null here when onCreate returned before ButterKnife bound the views.
        if (map != null) {
            map.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes first, then the screen is rebuilt from the stored status, then the
        // presenter resumes for this order.
        map.onResume();
        showWhatBySubStatus(); //根据状态显示不同界面

        presenter.onResume(orderId, orderType);

        // Markers and the route are drawn again once the map reports it has loaded.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addOverlyToMap(); //添加标记
                routeLine(); //规划路线
            }
        });

        // When the panel is collapsed, it expands by itself after 2000 ms, because beginXiaLa
        // flips isHide to false.
        if (isHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginXiaLa();
                }
            }, 2000);
        }

        // The call button is hidden only for unaccepted orders (sub-status -1).
        if (dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }

    private void routeLine() {
        // Route by status: 0 and -1 go through the pickup point to the destination; 1 goes to the
        // pickup point; 3 and 5 go to the destination; 2, 4 and 7 draw no route.
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
            //等待中不规划路线
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }

    /**
     * 计价器界面
     */
    private void taximeter() {
        // Meter screen: destination marker only, with the route to the destination.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        modify.setVisibility(View.VISIBLE);

        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
        // Rebuilt so the popup menu gets the current sub-status.
        initPopupWindow();
        // When no location row exists yet for this driver and order, the last known fix is stored
        // as the first point; nothing is stored when no fix exists.
        LocationInfo info = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(), orderId, orderType);
        if (info == null) {
            if(lastLocation != null){
                LocService.insertLocationToDB(lastLocation, dynamicOrder);
            }
        }
    }

    /**
     * 根据状态系统显示不同的Visions
     */
    private void showWhatBySubStatus() {
        // Labels are refreshed from the stored order first; then the status picks the screen.
        // Status 4 matches no branch.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));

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
            // Unaccepted orders cannot change destination; both markers are drawn and the route
            // runs through the pickup point, without clearing the map first.
            modify.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {
            showOutOrWait();
        }
    }

    /**
     * Accepted screen (sub-status 0): both markers, the start button, and the route through the
     * pickup point to the destination.
     */
    private void showToAppointBtn() {
        // 需要显示 start
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        modify.setVisibility(View.VISIBLE);

        // The only screen where the start-drive button appears.
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);

        call_client.setVisibility(View.VISIBLE);
        notTimeLayout.setVisibility(View.GONE);

        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        // Shows the presenter's waited time and recalculates the wait cost from storage.
        wait_time.setText(String.valueOf(waitTime));
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {
        // Re-reads the order so the fee and waited time match the presenter's latest writes; the
        // travel time comes from the argument.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));// 修改费用
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void changeEndSuccess() {
        // Only now is the picked destination copied into ptOrder and persisted; the markers and
        // route are then redrawn for the current status.
        ptOrder.endLat = toLat;
        ptOrder.endLng = toLng;
        ptOrder.toPlace = toPlace;
        ptOrder.updateEndAddr();
        to_place.setText(toPlace);
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void changeEndFailed() {

    }

    @Override
    public void onDone() {
        // A completed slide reports arrival only at sub-status 1; at any other status it does
        // nothing.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {
            presenter.PTarrivePlace();
        }
    }

    /**
     * 隐藏布局的操作
     *
     * @param hide
     */
    private void setSubMenuDisplay(boolean hide) {
        // On collapse, the listener waits for the fraction to reach 0 before swapping icons, so
        // the expand icon appears only after the panel has closed.
        if (hide) {//隐藏布局
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
                    if (expansionFraction == 0) {
                        Log.e("expansionFraction", "expansionFraction a -->" + expansionFraction);
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            // The collapse icon rotates back from 180° to 0° while the panel closes.
            rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            // On expand, the icons swap at once and the listener is replaced with a no-op, so the
            // collapse-time swap cannot fire.
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                }
            });
            expandableLayout.expand();

        }
    }

    /**
     * 旋转
     *
     * @param fromDegrees
     * @param toDegrees
     */
    private void rotateView(View view, int fromDegrees, int toDegrees) {
        if (view != null) {
            // Rotates about the view's centre over 100 ms; setFillAfter keeps the final angle
            // after the animation ends.
            final RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }


    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        /** 位置变更 */
        lastLocation = EMCoordinateConvert.formatToLocation(location);
        // Each fix re-reads the order, so the labels below reflect the latest stored mileage.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baiduMap != null) {
            // Coordinates are stored for navigation and drawn with the zhuanche marker in NORMAL
            // mode, so the map does not follow by itself.
            myLat = location.getLatitude();
            myLng = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude()).longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(config);
            // The map re-centres on the driver only while metering (3) or waiting mid-trip (5).
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
            }
        }

        // Fee and mileage labels are recalculated on every location update.
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));// 修改费用

        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));

    }

    /**
     * 路线从自身到起点
     */
    private void routeLineToStart() {
        /** 路线*/
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // No route is planned until DriverApp has a last location.
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路线汇总从自身经过起点到达终点
     */
    private void routeLineToEndPassStart() {
        /** 路线到达终点*/
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // Driver to destination through the pickup point; with no destination, the route ends at
        // the pickup point.
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            // A zero in either coordinate means "no destination". Example: endLat 0 gives a route
            // from the driver to the pickup point only.
            if (ptOrder.endLat != 0 && ptOrder.endLng != 0) {
                //目的地が存在
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
                option.passBy(passBy);
            } else {//目的地が存在しない
                option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路線を表示
     */
    private void routeLineToEnd() {
        /** ルート線を目的地に設定*/
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // Driver to destination directly; no route is planned when either destination coordinate
        // is 0.
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (ptOrder.endLat != 0 && ptOrder.endLng != 0) {
                //目的地が存在
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    /**
     * 假象距离
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // The field is re-read first, so typed values count; text that does not parse counts as 0,
        // so "+1" gives 1.
        getChangedMileage();
        changedMileage++;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        getChangedMileage();
        changedMileage--;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.charge_add)
    void feeAdd() {
        getChangedFee();
        // Fee steps are 10 units; for example, 30 becomes 40.
        changedFee = changedFee + 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.charge_sub)
    void feeSub() {
        getChangedFee();
        changedFee = changedFee - 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.edit_sure)
    void sureChange() {
        // Both fields are re-read so values typed by hand are the ones validated.
        getChangedFee();
        getChangedMileage();

        // Mileage is stored in metres and changedMileage in km. Example: mileage 3000 with
        // changedMileage −4 gives 3000 − 4000 = −1000, which is rejected.
        if ((dynamicOrder.mileage + changedMileage * 1000) < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
            return;
        }
        // The fee check uses the stored shouldCash plus the new adjustment; a negative sum is
        // rejected.
        if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
            return;
        }
        // The adjustment is stored in metres, and shouldCash is raised by changedFee. Example: 50
        // + 10 stores 60.
        dynamicOrder.changedMileage = changedMileage * 1000;
        dynamicOrder.changedFee = changedFee;
        dynamicOrder.shouldCash = dynamicOrder.shouldCash + changedFee;
        dynamicOrder.updateChangedMileageAndFee();
        dynamicOrder.updateFee();
        // The panel closes and the label overlays return.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
        // Labels are recalculated so the adjusted mileage and fee show at once.
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));// 修改费用

    }

    @OnClick(R.id.edit_cancel)
    void cancelChange() {
        // Closes the panel without saving; the typed values stay in the edit fields.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @OnLongClick(R.id.continue_go_statu)
    boolean toCheating() {
        // The long press opens the panel only when both the order's errandValuationMethod and the
        // saved justPrice setting are true; it returns true either way, consuming the gesture.
        if (ptOrder.errandValuationMethod && SettingInfo.findOne().justPrice) {
            // Prefilled from the stored adjustment; integer division shows 2500 m as 2.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initEdit();
        }
        return true;
    }

    private void getChangedMileage() {
        try {
            // Blank or non-numeric text falls back to 0.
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
        // The watchers normalise typed values and clamp them to a range.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "05" becomes "5". Calling setText re-enters this watcher, and the
                // second pass sees normalised text and changes nothing.
                if (StringUtils.isNotBlank(s.toString())) {
                    int a = Integer.parseInt(s.toString());
                    //首位为0不显示
                    if (s.toString().startsWith("0")
                            && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(a));
                    }

                    //限制1000公里
                    if (a > 1000) {
                        // Values above 1000 km are capped to 1000; negative values become 0.
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (a < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // The cursor moves to the end; the catch ignores an out-of-range index after
                    // the text has been replaced with a shorter value.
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
                // Same normalisation as the mileage field, with a cap of 10000.
                if (StringUtils.isNotBlank(s.toString())) {
                    int a = Integer.parseInt(s.toString());
                    //首位为0不显示
                    if (s.toString().startsWith("0")
                            && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(a));
                    }

                    //限制10000元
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

        // A tap hides the overlay for 500 ms, then collapses the sub-menu and shows the overlay
        // again.
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending task is cancelled so only the latest tap's timer runs.
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer thread is not the UI thread, so view changes are posted with
                        // runOnUiThread.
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

        // Same 500 ms hide-and-restore behaviour as mileageTop, sharing the same timer fields.
        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

}
