/*
 * Runs the driver's screen for one chauffeur order, switching panels, map markers and route lines
 * according to the subStatus held in the locally stored DynamicOrder record. onCreate loads the
 * DJOrder and creates the FlowPresenter, and each onResume re-reads the record so that
 * showWhatBySubStatus can pick the panel: -1 not accepted, 0 accepted, 7 may depart, 1 at the
 * pickup point, 2 waiting before the trip, 3 in trip, 5 waiting before the end. Several button
 * handlers advance the order by writing a new subStatus with updateSubStatusAndCheck and calling
 * the presenter, which reports back through the DJFlowView callbacks implemented here. Location
 * updates and presenter callbacks rebuild a CalcUtils each time to refresh the fare, mileage and
 * time fields. Settling sets subStatus 4 and hands the order to SettleActivity.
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
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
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
import retrofit2.Response;

/**
 * 代驾流程
 */
public class DJFlowActivity extends OrderBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener {

    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;
    @Bind(R.id.from_place)
    TextView from_place;
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.order_company)
    TextView order_company;
    @Bind(R.id.call_client)
    ImageView call_client;
    @Bind(R.id.to_appointment)
    Button beginGO;
    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.order_name)
    TextView orderName;
    @Bind(R.id.appoint_time)
    TextView appoint_time;

    /**
     * Running-meter panel, shown by taximeter while the trip is under way (subStatus 3).
     */
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;
    /**
     * Wait panel holding the wait timer and wait_layout_btn, shown while waiting before the trip
     * (2) or before the end (5).
     */
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;
    @Bind(R.id.go_service_money)
    TextView go_service_money;
    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;
    @Bind(R.id.go_run_time)
    TextView go_run_time;

    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    @Bind(R.id.current_fee)
    TextView currentFee;
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    /**
     * Panel for manually adjusting mileage and fee, opened by a long press on the start address.
     */
    @Bind(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    /**
     * Shown only by showOutOrWait, for subStatus 7.
     */
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;

    @Bind(R.id.modify)
    ImageView changeEnd;
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    /**
     * Tap overlays over the two edit fields; each tap hides its overlay for 500 ms (see initEdit).
     */
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;
    @Bind(R.id.b_location)
    ImageView endIcon;

    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;

    /**
     * Static order details loaded by orderId; reloaded after an end change is requested.
     */
    public DJOrder djOrder;

    private BeginOrderPopupWindow popupWindow;
    /**
     * Rebuilt from the stored record on every refresh, so shouldCash and waitCost reflect the
     * latest saved mileage and times.
     */
    private CalcUtils calcUtils;
    private BaiduMap baiduMap;
    InfoWindow infoWindow;

    private FlowPresenter presenter;

    /**
     * Manual mileage change in whole kilometres as typed; stored in metres on the record, so 3
     * becomes 3000.
     */
    private int changedMileage;
    /**
     * Manual fee change in whole currency units as typed, stepped by 10 with the +/- buttons.
     */
    private int changedFee;
    /**
     * Shared by the mileageTop and feeTop handlers; a new tap cancels the task a previous tap
     * scheduled.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Hold the newly chosen end between onActivityResult and changeEndSuccess, which copies them
     * into djOrder and saves them.
     */
    private Double toLng; //改变终点时
    private Double toLat;
    private String toPlace;

    /**
     * Marker flags passed to QDAdapter.addSomeMarkerToMap; each panel method sets them before
     * redrawing, and later redraws (map loaded, end changed) reuse the last values.
     */
    private boolean needVisionStart = true;
    private boolean needVisionEnd = true;
    private boolean startCanShow = true;

    /**
     * Request code for ManuallyLocateActivity, matched in onActivityResult.
     */
    public static final int END_CODE = 1;

    /**
     * Latest fix converted to a platform Location; taximeter stores it as the first track point
     * when none exists for the order.
     */
    private Location lastLocation;

    /**
     * Driver position passed to the navigation dialog; stays 0 until onCreate or a location update
     * sets it.
     */
    private double myLat;
    private double myLng;

    /**
     * True while the detail panel is collapsed; both the expand and the collapse button flip it.
     */
    private boolean isHide = true;

    /**
     * Returning false leaves marker clicks unconsumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Picks the navigation target from subStatus: for 2, 3, 5 and 7 the order's end, for -1, 0 and
     * 1 the pickup point; any other status, such as 4, gets the invalid_place toast. Example:
     * subStatus 7 sends endLat/endLng and toPlace to the dialog together with myLat/myLng.
     */
    @OnClick(R.id.naviagtion_btn)
    void navigation() {
        WayPoint toPoint = null;
        if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            toPoint = new WayPoint();
            toPoint.address = djOrder.toPlace;
            toPoint.lat = djOrder.endLat;
            toPoint.lng = djOrder.endLng;
        } else if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPoint = new WayPoint();
            toPoint.address = djOrder.fromPlace;
            toPoint.lat = djOrder.startLat;
            toPoint.lng = djOrder.startLng;
        }

        if (null != toPoint) {
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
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
     * Asks for a refusal remark, then refuses the order with it. Only an HTTP 200 whose body code
     * is 0 closes all order activities; any other body code is shown as its message.
     */
    @OnClick(R.id.refuse_btn)
    void refuse() {
        InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The remark is read from the builder when OK is tapped, after the dialog has been
                // dismissed.
                WorkActivity.doRefuse(orderId, orderType, inputBuilder.getEditStr(), new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        // A non-200 status is routed to onFailure with nulls, so it shows the same
                        // -100 message as a network failure.
                        if (response.code() != 200) {
                            onFailure(null, null);
                        } else {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                AppManager.getAppManager().finishAllOrderActivity();
                            } else {
                                ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, body.code));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, -100));
                    }
                 });
            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Accepts the order on the server; on success the stored record becomes subStatus 0 with
     * isCheck 1 and the accepted panel is shown.
     */
    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new retrofit2.Callback<NormalBody>() {

            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                        order.subStatus = 0;
                        order.isCheck = 1;
                        order.updateSubStatusAndCheck();
                        showToAppointBtn();
                    } else {
                        ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, -100));
            }
        });
    }

    /**
     * Both buttons toggle the same flag; setSubMenuDisplay swaps which of them is visible.
     */
    @OnClick(R.id.collapse_btn)
    void collapse() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    /**
     * 启动乘客等待
     */
    @OnClick(R.id.go_wait)
    void go_wait() {
        // Starts the wait before the end: shows the wait panel, stores subStatus 5 and the wait
        // start time, then starts the presenter's wait with stamp recording on.
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);

        wait_layout_btn.setText(getString(R.string.click_go));

        // Re-reads the stored record so the status write starts from its latest fields rather than
        // the cached copy.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();

        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, true);
    }

    /**
     * 乘客等待
     */
    @OnClick(R.id.wait_user)
    void startWait() {
        // djOrder.time is compared with the current epoch milliseconds: with an appointment at
        // 10:00, a tap at 9:50 only shows not_time_cant_wait.
        if (System.currentTimeMillis() < djOrder.time) {
            ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
        } else {
            beforeOutWait(true);
        }
    }

    /**
     * 点击前往目的地
     */
    @OnClick(R.id.begin_slider2)
    void startGo() {
        // Starting the drive needs GPS; the accumulated waitedTime is sent with the start, and the
        // result comes back through the DJFlowView callbacks.
        if (checkGps()) {
            presenter.uploadStartDrive(orderId, dynamicOrder.waitedTime);
        }
    }

    /**
     * 前往目的地
     */
    @OnClick(R.id.wait_layout_btn)
    void waitOrSettle() {
        // Acts only while the button reads click_go. The travel timestamp is stored first; from
        // the pre-trip wait (2) the start is uploaded and needs GPS, while from any other status,
        // such as the mid-trip wait 5, driving resumes locally through startDriveSuccess without a
        // request.
        String btnText = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (btnText.equals(getString(R.string.click_go))) {
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();
            if (dynamicOrder.subStatus == 2) {
                if (checkGps()) {
                    presenter.uploadStartDrive(orderId, dynamicOrder.waitedTime);
                }
            } else {
                startDriveSuccess();
            }
        }
    }

    /**
     * 结算
     */
    @OnClick(R.id.arrive_btn)
    void arrive() {
        // Settlement always goes through the confirmation dialog.
        showConfirmDialog();
    }

    /**
     * 显示结算按钮对话框
     */
    private void showConfirmDialog() {
        // On confirm: records a pause time to close the running segment, stores subStatus 4 with
        // isCheck 2, stops the presenter's updates, lets TimeHelper adjust the times, then opens
        // SettleActivity for the same orderId and orderType and finishes this screen. Cancel only
        // closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(DJFlowActivity.this).setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long pauseTime = System.currentTimeMillis();
                        dynamicOrder.addPauseTime(pauseTime);
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();

                        // Stops the presenter's periodic updates before the times are adjusted and
                        // the order leaves this screen.
                        presenter.onPause();

                        TimeHelper.adjustingTime(dynamicOrder);

                        new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                        Intent intent = new Intent(DJFlowActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        if (Utils.canVoice()) {
                            DriverApp.getInstance().syntheticVoice("完成服务");
                        }
                        // Finishing here means Back from SettleActivity does not return to the
                        // flow screen.
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 修改终点
     */
    @OnClick(R.id.modify)
    void changeEnd() {
        // The chosen place comes back in onActivityResult under END_CODE.
        Intent changeEndIntent = new Intent(DJFlowActivity.this, ManuallyLocateActivity.class);
        changeEndIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(changeEndIntent, END_CODE);
    }


    /**
     * 到达预约点
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // The pickup panel is drawn first; the stored status then becomes 1 so later resumes
        // restore the same panel.
        toAppointment();
        dynamicOrder.subStatus = 1;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
    }

    /*********************************************************************虚线结算**************/

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // The typed value is the base: "5" becomes 6, and an empty or unparsable field counts as
        // 0, giving 1.
        getChangedMileage();
        changedMileage += 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        getChangedMileage();
        changedMileage -= 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        getChangedFee();
        changedFee += 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        getChangedFee();
        changedFee -= 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    /**
     * Rejects changes that would make totals negative: mileage is in metres, so 2500 m with a
     * change of -3 gives 2500 - 3000 = -500 and shows mileage_too_small; likewise shouldCash +
     * changedFee must stay at or above 0. Otherwise the change is saved, the entered fee is added
     * to shouldCash, and the meter fields are refreshed.
     */
    @OnClick(R.id.sure_change)
    void sureChange() {
        getChangedFee();
        getChangedMileage();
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
            cheatingLayout.setVisibility(View.GONE);

            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);

            calcUtils = new CalcUtils(orderId, orderType);
            // Displayed mileage includes the manual change and is shown in km: 2500 m plus 3000 m
            // shows 5.5 before Utils.format.
            go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        }
    }

    /**
     * Closes the panel without saving; the edit fields keep their text until the next long press
     * refills them.
     */
    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);

        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the adjustment panel only when the order has no fixed price and the justPrice setting
     * is on. Saved metres are shown as whole km by integer division (2500 m shows 2). Returning
     * true consumes the long press.
     */
    @OnLongClick(R.id.from_place)
    boolean toCheating() {
        if (!djOrder.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initEdit();
        }

        return true;
    }

    /**
     * Any parse failure, such as empty text or a lone "-", yields 0.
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

    /**
     * Attaches watchers that strip leading zeros and clamp mileage to 0..1000 and fee to 0..10000,
     * plus overlay tap handlers. setText inside afterTextChanged fires the watcher again, which
     * then sees the normalised text: "007" becomes "7", "1500" becomes "1000".
     */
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
                if (StringUtils.isNotBlank(s.toString())) {
                    int a = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(a));
                    }
                    if (a > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (a < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // After a replacement above, the length of s may not fit the field's new
                        // text, so an out-of-range cursor position is ignored.
                        mileageEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ignored) {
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
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
        });
        // Hides the overlay, then after 500 ms collapses the detail panel and shows the overlay
        // again. Timer tasks run on a background thread, hence runOnUiThread for the view changes.
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null || timerTask != null) {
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
                timer.schedule(timerTask, 500);
            }
        });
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

    /**
     * Keeps the screen on for the whole flow, loads the order, creates the presenter and fills the
     * static fields. The end address and its icon stay invisible when the order has no destination
     * text.
     */
    protected void onInitView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        djOrder = DJOrder.findByID(orderId);
        presenter = new FlowPresenter(this, this);
        appoint_time.setText(Utils.DateFormatUtils.format(djOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(djOrder.fromPlace);
        to_place.setText(djOrder.toPlace);
        begin_type.setText(djOrder.getOrderType(this));
        order_remark.setText(djOrder.memo);
        order_company.setText(djOrder.companyAbbreviation);
        order_number.setText(djOrder.orderNumber);
        orderName.setText(djOrder.passengerName);
        call_client.setOnClickListener(this);
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();
        initBaiduMap();
        if (StringUtils.isBlank(djOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        // The popup is rebuilt on each tap so its menu matches the current subStatus.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DJFlowActivity.this.initPopupWindow();
                DJFlowActivity.this.popupWindow.show(v);
            }
        });
    }

    /**
     * The my-location layer must be enabled for the location data set in changeMapLocAndMeterMoney
     * to be drawn.
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    private void addOverlyToMap() {
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    /**
     * When canNext is false the method returns before setContentView and ButterKnife.bind, so no
     * views are bound; Android then goes straight to onDestroy, which is why onDestroy checks map
     * for null.
     */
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
        onInitView();
        //获取当前经纬度
        BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastBDLocation != null) {
            myLat = lastBDLocation.getLatitude();
            myLng = lastBDLocation.getLongitude();
        }
    }

    /**
     * 加载字体
     */
    private void loadTextFont() {
        // Digital-style font for the meter and wait read-outs.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeFace);
        go_wait_time.setTypeface(typeFace);
        go_service_money.setTypeface(typeFace);
        go_run_mileage.setTypeface(typeFace);
        wait_time.setTypeface(typeFace);
        wait_money.setTypeface(typeFace);
    }

    /**
     * Menu actions: transfer the order, cancel it, show drivers on the same order, or call the
     * company telephone. The subStatus given at construction decides what the popup offers.
     */
    private void initPopupWindow() {
        popupWindow = new BeginOrderPopupWindow(DJFlowActivity.this, "daijia", dynamicOrder.subStatus);
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                switch (view.getId()) {
                    case R.id.begin_assignment_order:
                        Intent turnIntent = new Intent(DJFlowActivity.this, TurnOrderActivity.class);
                        turnIntent.putExtra("orderId", orderId);
                        turnIntent.putExtra("orderType", orderType);
                        startActivity(turnIntent);
                        break;
                    case R.id.begin_cancel_order:
                        Intent cancelIntent = new Intent(DJFlowActivity.this, CancelActivity.class);
                        cancelIntent.putExtra("orderId", orderId);
                        cancelIntent.putExtra("orderType", orderType);
                        startActivity(cancelIntent);
                        break;
                    case R.id.begin_same_driver:
                        Intent intent = new Intent(DJFlowActivity.this, SameOrderDriverActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                    case R.id.begin_contact:
                        Utils.call(DJFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_client:
                Utils.call(DJFlowActivity.this, djOrder.passengerPhone);
                break;
        }
    }

    /**
     * For END_CODE with RESULT_OK: coordinates default to 0 when missing, and the place name is
     * business when not blank, else detail. The presenter submits the change; the pending values
     * are applied to djOrder only in changeEndSuccess.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    toPlace = "";
                    if (StringUtils.isNotBlank(business))
                        toPlace = business;
                    else
                        toPlace = detail;
                    presenter.DJchangeEnd(orderId, toPlace, toLng, toLat);
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    djOrder = DJOrder.findByID(orderId);
                    break;
            }
        }
    }

    @Override
    public void toAppointment() {
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;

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
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void startDriveSuccess() {
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.waitTimeStamp == 0) {
            long pauseTimestamp = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = pauseTimestamp;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(pauseTimestamp);
        }
        if (0 == dynamicOrder.outsetTime) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        taximeter();
    }

    /**
     * 终点前的等待
     */
    public void showMidWait() {
        // Mid-trip wait panel (subStatus 5). Each call, including the one from showWhatBySubStatus
        // on resume, stores the current time as waitTimeStamp and starts the presenter's wait
        // without stamp recording; the route is redrawn to the end.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();

        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        presenter.startWait(orderId, orderType, false);
        title.setText(getString(R.string.midway_wait));
        changeEnd.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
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
        slideView.reset();
    }

    @Override
    public void startDriveFailed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        super.onResume();
        map.onResume();
        showWhatBySubStatus();
        presenter.onResume(orderId, orderType);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                DJFlowActivity.this.addOverlyToMap();
                DJFlowActivity.this.routeLine();
            }
        });
        if (isHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DJFlowActivity.this.beginXiaLa();
                }
            }, 2000);
        }
        // The call-passenger button is hidden while the order is not accepted (-1).
        if (dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Chooses the route for the current status; subStatus 2, 4 and 7 draw no route.
     */
    private void routeLine() {
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();//直接去终点
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();//去往预约点
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();//去往目的地
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();//去往目的地
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();//直接去终点
        }
    }

    /**
     * 行程中
     */
    private void taximeter() {
        // In-trip panel (subStatus 3): end marker, route to the end, a fresh menu popup. If no
        // stored track point exists for this driver and order, lastLocation is saved as the first
        // one.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;

        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
        initPopupWindow();


        LocationInfo locationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(), orderId, orderType);
        if (locationInfo == null && lastLocation != null) {
            LocService.insertLocationToDB(lastLocation, dynamicOrder);
        }
    }

    /**
     * 根据状态显示
     */
    private void showWhatBySubStatus() {
        // Refreshes every meter field from a freshly loaded record before choosing the panel.
        // Example: mileage 12345 m and changedMileage 2000 show 14.345 km on the meter and 12.345
        // km as current mileage before Utils.format. Statuses with no branch, such as 4, only get
        // the refresh.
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
        if (dynamicOrder.subStatus == 0) {//接单后
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {//到达预约地
            toAppointment();
        } else if (dynamicOrder.subStatus == 2) {//行程前等待
            beforeOutWait(false);
        } else if (dynamicOrder.subStatus == 3) {//行程中
            taximeter();
        } else if (dynamicOrder.subStatus == 5) {//终点前等待
            showMidWait();
        } else if (dynamicOrder.subStatus == -1) {//不可接单
            // The not-accepted state draws markers and the route via the pickup point without
            // clearing the map first.
            changeEnd.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) { //可接单
            showOutOrWait();
        }
    }

    /**
     * 乘客未上车，接单后
     */
    private void showToAppointBtn() {
        // Accepted panel (subStatus 0): shows the go-to-appointment button and both markers, and
        // routes from the current fix via the pickup point to the end.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;

        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    /**
     * 修改等待时间
     */
    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        // waitTime is shown as given; the wait fee is recomputed from the stored record.
        wait_time.setText(String.valueOf(waitTime));
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    /**
     * 更新行程时间
     */
    @Override
    public void showTravelTimeAndFee(int travelTime) {
        // The record is reloaded so fee and wait time match what the presenter last saved.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    /**
     * 更改终点成功
     */
    @Override
    public void changeEndSuccess() {
        // Applies and saves the end chosen in onActivityResult, then redraws markers and the route
        // for the current status.
        djOrder.endLat = toLat;
        djOrder.endLng = toLng;
        djOrder.toPlace = toPlace;
        djOrder.updateEndAddr();
        to_place.setText(toPlace);
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();

    }

    @Override
    public void changeEndFailed() {

    }

    /**
     * 接驾
     */
    @Override
    public void onDone() {
        // Called when the slider completes; it acts only at the pickup point (subStatus 1), where
        // it reports arrival. Failure comes back through arriveFailed, which resets the slider.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {
            presenter.arrivePlace(orderId);
        }
    }

    /**
     * hide=true collapses the panel, and the icons swap back only when the expansion fraction
     * reaches 0, so the collapse button stays until the animation ends. Expanding swaps the icons
     * at once and replaces the listener with a no-op so the collapse listener cannot fire while
     * opening.
     */
    private void setSubMenuDisplay(boolean hide) {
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
     * Runs the base handling first, then moves the my-location marker with heading and follows the
     * driver on the map only in trip (3) or mid-trip wait (5). The meter fields are refreshed from
     * the stored record even when the map is not ready.
     */
    @Override
    /**
     * 定位改变
     */
    protected void changeMapLocAndMeterMoney(BDLocation bdLocation) {
        super.changeMapLocAndMeterMoney(bdLocation);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        lastLocation = EMCoordinateConvert.formatToLocation(bdLocation);
        if (baiduMap != null) {
            // 设置定位数据
            myLat = bdLocation.getLatitude();
            myLng = bdLocation.getLongitude();
            MyLocationData locData = new MyLocationData.Builder().latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection()).build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
            }
        }
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
    }

    /**
     * 校准完成
     */
    @Override
    public void adjustComplete(DynamicOrder dynamicOrder) {
        // Uses the record passed in by the presenter instead of reloading it; calcUtils is still
        // rebuilt from storage.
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
     * 可接单(可出发，可点击乘客未上车)
     */
    @Override
    public void showOutOrWait() {
        // Panel for subStatus 7; the status is written only when it differs, so repeated resumes
        // cause no extra writes.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    /**
     * 乘客等待，出发前等待
     */
    @Override
    public void beforeOutWait(boolean needRecordStamp) {
        // needRecordStamp is true from the wait_user button and false when the state is restored
        // on resume. The wait starts before the status write, and the status is written only when
        // it is not already 2.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        presenter.startWait(orderId, orderType, needRecordStamp);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.wait_user));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    /**
     * 显示等待时间
     */
    @Override
    public void showWaitSec(long timeSec) {

    }

    /**################################################################组线#################**/
    /**
     * 直接到终点
     */
    private void routeLineToEndPassStart() {
        // Without a last fix nothing is drawn. With both end coordinates non-zero the route runs
        // from the fix via the pickup point to the end; otherwise it ends at the pickup point,
        // e.g. endLat 0 gives a route to the pickup only.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (djOrder.endLat != 0 && djOrder.endLng != 0) {
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));

                option.to(PlanNode.withLocation(new LatLng(djOrder.endLat, djOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 当前位置去往预约点
     */
    private void routeLineToStart() {
        // Without a last fix no route is requested.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 当前位置去往终点
     */
    private void routeLineToEnd() {
        // A route is requested only when a last fix exists and both end coordinates are non-zero;
        // otherwise nothing is drawn.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (djOrder.endLat != 0 && djOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(djOrder.endLat, djOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    /**
     * 100 ms rotation about the view's centre; fillAfter keeps the final angle, so the arrow stays
     * flipped after the animation.
     */
    private void rotateView(View view, int fromDegrees, int toDegrees) {
        if (view != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(100L);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }
}
