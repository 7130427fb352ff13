/*
 * Builds a freight order on one screen and submits it through HuoyunPresenterImpl. The start point
 * is prefilled from the app's current location. The end point and up to 10 JingInfo entries are
 * edited in FreightFillMsg, and each returned result triggers presenter.calculateMileage.
 * showMileage passes the distance on to presenter.calculateMoney, and the estimate that comes back
 * in showEsMoney is kept so that order creation can send it. Time, remark and three option toggles
 * are held in fields and read only when the create button is pressed.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.huoyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.namaodaijia.bean.JingInfo;
import com.taltanix.daijia.driver.namaodaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.FreightFillMsg;
import com.taltanix.daijia.driver.namaodaijia.widget.FeeDetailDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.InputAmountDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.ConfirmDialog;
import com.google.gson.Gson;

import adapter.JingListAdapter;

import helper.ActionBarHelper;

import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HuoyunContract.View2, so the presenter can push mileage, estimates, loading state,
 * the chosen time and the created order id back into this fragment's fields and views.
 */
public class HuoyunFragment extends RxLazyFragment implements HuoyunContract.View2 {
    @Override
    public int getLayoutId() {
        return R.layout.order_make_up_huoyun_frame;
    }

    /**
     * Created at the start of initView; every click listener and initJingList call it, so it must
     * exist before those run.
     */
    private HuoyunPresenterImpl presenter;

    @BindView(R.id.order_time)
    Button orderTimeBtn;

    @BindView(R.id.need_move)
    RelativeLayout need_move;

    @BindView(R.id.move_jiao)
    ImageView moveJiao;

    @BindView(R.id.need_receipt)
    RelativeLayout need_receipt;

    @BindView(R.id.huidan_jiao)
    ImageView huidanJiao;

    //需要回款
    @BindView(R.id.need_return_money)
    RelativeLayout need_return_money;

    @BindView(R.id.huikuan_money)
    TextView huikuan_money;

    @BindView(R.id.huikuan_jiao)
    ImageView huikuanJiao;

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

    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;

    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;

    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;

    private AnimationDrawable loadingAnimation;

    //起始地址名称
    @BindView(R.id.b_start_addr)
    TextView b_start_addr;

    //起始地址联系电话
    @BindView(R.id.b_start_phone)
    TextView b_start_phone;

    //起始地址联系人
    @BindView(R.id.b_start_name)
    TextView b_start_name;

    //终点名称
    @BindView(R.id.b_end_addr)
    TextView b_end_addr;

    //终点联系电话
    @BindView(R.id.b_end_phone)
    TextView b_end_phone;

    //终点联系人
    @BindView(R.id.b_end_name)
    TextView b_end_name;

    private List<JingInfo> jingList = new ArrayList<>();

    private JingListAdapter jingAdapter;

    //经过界面的RecyclerView
    @BindView(R.id.jing_recycler)
    RecyclerView jing_recycler;

    //经过按钮
    @BindView(R.id.add_jing)
    Button add_jing;

    //订单备注
    @BindView(R.id.freight_order_content)
    Button remarkButton;

    //起始地址区域
    @BindView(R.id.b_start_container)
    RelativeLayout startPlaceLayout;

    //终点地址区域
    @BindView(R.id.b_end_container)
    RelativeLayout endPlaceLayout;

    //创建订单btn
    @BindView(R.id.order_create)
    Button orderCreateBtn;

    /**
     * Starts as an empty JingInfo in initView and is replaced by each start-point result. A null
     * extra there leaves it null, and order creation then refuses with the start-point toast.
     */
    private JingInfo startInfo;
    /**
     * Stays null until an end point comes back; showEsMoney uses that null to choose the "starting
     * from" unit wording.
     */
    private JingInfo endInfo;
    /**
     * Null until the first estimate arrives; order creation then sends 0 as the estimated money.
     */
    private EsMoneyResult esMoneyResult;
    /**
     * Null means no time was picked, and creation uses System.currentTimeMillis() at the moment of
     * the click.
     */
    private Long orderTime;
    private double mileage = 0;
    private int mileageStatus = 0;
    //标示需要搬运
    private boolean needMove = false;
    //标示需要回单
    private boolean needReceipt = false;
    //标示需要回款
    private boolean needReturnMoney = false;
    //回款金额
    private double returnMoneyAmount = 0;
    /**
     * Set by the list item click and read when request 104 returns, so the returned entry replaces
     * the row that was tapped.
     */
    private int clickedPosition;

    @Override
    public void initView(Bundle state) {
        presenter = new HuoyunPresenterImpl(getActivity(), this);
        startInfo = new JingInfo();
        //当前位置
        BDLocation location = DriverApp.getAppContext().getLocation();
        if (null != location) {
            startInfo.address = location.getStreet();
            startInfo.lat = location.getLatitude();
            startInfo.lng = location.getLongitude();
            b_start_addr.setText(location.getStreet());
        }

        //经过集合
        initJingList();

        //订单备注
        remarkButton.setOnClickListener(v -> {
            showRemarkDialog();
        });

        //选择订单时间的弹出框
        orderTimeBtn.setOnClickListener(v -> {
            presenter.showTimePicker(orderTimeBtn);
        });

        //需要搬运
        need_move.setOnClickListener(v -> {
            // Each click flips the flag and swaps the border between the gray and orange
            // drawables, showing the corner marker only while the option is on.
            if (needMove == true) {
                needMove = false;
                need_move.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_gray_stoke));
                moveJiao.setVisibility(View.GONE);
            } else {
                needMove = true;
                need_move.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_orange_stoke));
                moveJiao.setVisibility(View.VISIBLE);
            }
        });
        //需要回单
        need_receipt.setOnClickListener(v -> {
            if (needReceipt == true) {//表示需要回单
                needReceipt = false;
                need_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_gray_stoke));
                huidanJiao.setVisibility(View.GONE);
            } else {
                needReceipt = true;
                need_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_orange_stoke));
                huidanJiao.setVisibility(View.VISIBLE);
            }
        });
        //需要回款
        need_return_money.setOnClickListener(v -> {
            // When the option is on, a click switches it off and resets the amount to 0. When it
            // is off, it is only switched on after a number is parsed from the dialog.
            if (needReturnMoney == true) {
                need_return_money.setBackgroundResource(R.drawable.corner_gray_stoke);
                needReturnMoney = false;
                returnMoneyAmount = 0;
                huikuan_money.setVisibility(View.GONE);
                huikuanJiao.setVisibility(View.GONE);
            } else {
                InputAmountDialog.InputAmountDialogBuilder builder = new InputAmountDialog.InputAmountDialogBuilder(getActivity());
                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                    try {
                        // For example, "12.5" parses to 12.5. Input such as "" or "abc" throws,
                        // which shows a toast and returns with the dialog still open, the flag
                        // still false and the amount unchanged.
                        returnMoneyAmount = Double.parseDouble(builder.getInputText());
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(getActivity(), R.string.input_amount);
                        return;
                    }
                    need_return_money.setBackgroundResource(R.drawable.corner_orange_stoke);
                    needReturnMoney = true;
                    huikuanJiao.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                });
                builder.setTitle(getResources().getString(R.string.input_amount));
                InputAmountDialog inputDialog = builder.create();
                inputDialog.setCanceledOnTouchOutside(true);
                inputDialog.show();
            }
        });

        //添加经过点
        add_jing.setOnClickListener(v -> {
            // New entries are added while the size is below 10, so the list holds at most 10. Each
            // added entry is a fresh JingInfo that the user fills in by tapping its row.
            if (jingList.size() < 10) {
                JingInfo jingInfo = new JingInfo();
                jingList.add(jingInfo);
                jingAdapter.setJingList(jingList);
            } else {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.most_10_jing));
            }
        });

        startPlaceLayout.setOnClickListener(v -> {
            // Request codes route results in onActivityResult: 102 is the start, 103 the end and
            // 104 a list entry. The "pos" extra tells FreightFillMsg which of these it is editing.
            Intent intent = new Intent(getActivity(), FreightFillMsg.class);
            intent.putExtra("jingInfo", startInfo);
            intent.putExtra("pos", "start");
            startActivityForResult(intent, 102);
        });

        endPlaceLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FreightFillMsg.class);
            intent.putExtra("jingInfo", endInfo);
            intent.putExtra("pos", "end");
            startActivityForResult(intent, 103);
        });

        //生成订单
        orderCreateBtn.setOnClickListener(v -> {
            // Checks run in order: a freight car type, then the start address and phone, then the
            // end address and phone. The first check that fails shows its toast and stops the
            // submission.
            if (StringUtils.isBlank(DriverApp.getAppContext().getDriverInfo().carTypeName_freight)) {
                ToastUtils.showToast(getActivity(), R.string.no_huoyun_car);
                return;
            }
            //起点
            if (null == startInfo || !StringUtils.isNotBlank(startInfo.address) || !StringUtils.isNotBlank(startInfo.phone)) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.start_must_addr_phone));
                return;
            }
            //终点
            if (null == endInfo || !StringUtils.isNotBlank(endInfo.address) || !StringUtils.isNotBlank(endInfo.phone)) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.end_must_addr_phone));
                return;
            }
            //订单备注
            String remarkStr = "";
            // The button's own text is the remark. When it still shows the input_remark_freight
            // placeholder, an empty remark is sent.
            if (!remarkButton.getText().toString().equals(getResources().getString(R.string.input_remark_freight))) {
                remarkStr = remarkButton.getText().toString();
            }

            //地址经过list json
            List<JingInfo> allInfo = new ArrayList<>();
            allInfo.add(startInfo);
            for (JingInfo j : jingList) {
                // Entries with a zero lat or lng are skipped, so entries that were added but never
                // given coordinates are not sent.
                if (j.lat != 0 && j.lng != 0) {
                    allInfo.add(j);
                }
            }
            allInfo.add(endInfo);
            //地址经过list json
            String jing = new Gson().toJson(allInfo);
            double es = esMoneyResult == null ? 0 : esMoneyResult.money;
            // The start's address, coordinates, phone and contacts are sent as separate arguments,
            // alongside the full route JSON in the last argument.
            presenter.createOrder(startInfo.address, startInfo.lat, startInfo.lng, orderTime == null ? System.currentTimeMillis() : orderTime, startInfo.phone, startInfo.contacts, remarkStr, needMove, needReceipt, needReturnMoney, returnMoneyAmount, es, jing);
        });
    }

    private void initJingList() {
        jingAdapter = new JingListAdapter(getActivity());
        // Replaces the list made by the field initializer. The adapter is given this same list
        // object, and the add, remove and set calls elsewhere change it in place.
        jingList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        jing_recycler.setLayoutManager(linearLayoutManager);
        jing_recycler.setAdapter(jingAdapter);
        jingAdapter.setJingList(jingList);

        // The entry is passed to FreightFillMsg for editing. The position is stored so the result
        // can be written back at that index.
        jingAdapter.setOnItemClickListener((position, jingInfo) -> {
            Intent intent = new Intent(getActivity(), FreightFillMsg.class);
            intent.putExtra("jingInfo", jingInfo);
            intent.putExtra("pos", "jing");
            startActivityForResult(intent, 104);
            clickedPosition = position;
        });

        // Removes the row and then recalculates, so the mileage and estimate always reflect the
        // remaining entries.
        jingAdapter.setOnChachaClickListener((position) -> {
            jingList.remove(position);
            jingAdapter.setJingList(jingList);
            //重新计算里程和费用
            presenter.calculateMileage(startInfo, endInfo, jingList);
        });
    }

    @Override
    public ActionBarHelper getPresenter() {
        // Returns the actionBarHelper field, not the HuoyunPresenterImpl held in presenter.
        return actionBarHelper;
    }

    @Override
    public void showEsMoney(EsMoneyResult emr) {
        // Stores the estimate for order creation. Without an end point, the "about" label is
        // hidden and the yuan_qi unit is shown; with an end point, the da_yue label is shown and
        // the unit is yuan.
        esMoneyResult = emr;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(emr.money));
        if (endInfo == null) {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
        //费用明细
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetail(emr);
        });
    }

    @Override
    public void showLoading() {
        // Any running spinner is stopped before its drawable is replaced. The estimate container
        // is hidden while the spinner shows.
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
        // Nothing happens before the first showLoading, because the animation is still null then
        // and the container is left as it is.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    //展示里程
    @Override
    public void showMileage(Double mileage, int mileageStatus) {
        // Every mileage update chains straight into a new money calculation. For example, 12.3 is
        // shown as da_yue + "12.3" + gongli2.
        this.mileage = mileage;
        this.mileageStatus = mileageStatus;
        mileageText.setVisibility(View.VISIBLE);
        mileageText.setText(getString(R.string.da_yue) + mileage + getString(R.string.gongli2));
        presenter.calculateMoney(mileage, mileageStatus);
    }

    @Override
    public boolean isLoading() {
        // True only while the spinner animation runs; after hideLoading stops it, this returns
        // false.
        return loadingAnimation != null && loadingAnimation.isRunning();
    }

    @Override
    public void setOrderTime(Long time) {
        orderTime = time;
    }

    @Override
    public void openOrderDetail(Long orderId) {
        // Opens HYFlowActivity for the new order with type "freight", then finishes the host
        // activity so that back navigation does not return to this form.
        Intent intent = new Intent(getActivity(), HYFlowActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "freight");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the fields keep their previous values.
        if (resultCode == Activity.RESULT_OK) {
            //起始地址
            if (requestCode == 102) {
                // A null extra sets startInfo to null, and the labels and mileage are left
                // unchanged.
                startInfo = (JingInfo) data.getSerializableExtra("jingInfo");
                if (startInfo != null) {
                    b_start_addr.setText(startInfo.address);
                    b_start_phone.setText(startInfo.phone);
                    if (StringUtils.isNotBlank(startInfo.contacts)) {
                        b_start_name.setText(startInfo.contacts);
                        b_start_name.setVisibility(View.VISIBLE);
                    } else {
                        b_start_name.setVisibility(View.GONE);
                    }
                    //重新计算里程和费用
                    presenter.calculateMileage(startInfo, endInfo, jingList);
                }
            } else if (requestCode == 104) {
                // Writes the returned entry over the tapped row. notifyItemChanged redraws only
                // that row, not the whole list.
                jingList.set(clickedPosition, (JingInfo) data.getSerializableExtra("jingInfo"));
                jingAdapter.notifyItemChanged(clickedPosition);
                //重新计算里程和费用
                presenter.calculateMileage(startInfo, endInfo, jingList);
            } else if (requestCode == 103) {
                // The end phone and contact are hidden when blank, but order creation still
                // requires the end phone.
                endInfo = (JingInfo) data.getSerializableExtra("jingInfo");
                if (endInfo != null) {
                    b_end_addr.setText(endInfo.address);
                    if (StringUtils.isNotBlank(endInfo.phone)) {
                        b_end_phone.setText(endInfo.phone);
                        b_end_phone.setVisibility(View.VISIBLE);
                    } else {
                        b_end_phone.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotBlank(endInfo.contacts)) {
                        b_end_name.setText(endInfo.contacts);
                        b_end_name.setVisibility(View.VISIBLE);
                    } else {
                        b_end_name.setVisibility(View.GONE);
                    }
                    //重新计算里程和费用
                    presenter.calculateMileage(startInfo, endInfo, jingList);
                }
            }
        }
    }

    @Override
    public void showRemarkDialog() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
        // Prefills the dialog with the current remark, but never with the placeholder text.
        if (!remarkButton.getText().toString().equals(getString(R.string.input_remark_freight))) {
            builder.setContent(remarkButton.getText().toString());
        }
        builder.setTitle(getString(R.string.please_input_content));
        // Whatever was typed becomes the button text. An empty input becomes "", which no longer
        // matches the placeholder and so is sent as an empty remark.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            remarkButton.setText(builder.getInputText());
        });

        ConfirmDialog confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    //显示费用明细
    private void showFeeDetail(EsMoneyResult result) {
        // Fills shoufei_detail_layout with the start, mileage and travel-time prices, each
        // prefixed with "¥ ". A null result leaves the layout's own texts.
        FeeDetailDialog feeDetailDialog = new FeeDetailDialog(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton quxiao = (ImageButton) contentView.findViewById(R.id.close_dialog);
        TextView qbFee = (TextView) contentView.findViewById(R.id.qb_fee);
        TextView lcFee = (TextView) contentView.findViewById(R.id.lc_fee);
        TextView travelTimeFee = (TextView) contentView.findViewById(R.id.travle_time_fee);

        if (result != null) {
            qbFee.setText("¥ " + result.startPrice);
            lcFee.setText("¥ " + result.mileagePrice);
            travelTimeFee.setText("¥ " + result.travelTimePrice);
        }

        quxiao.setOnClickListener(v -> {
            feeDetailDialog.dismiss();
        });
        feeDetailDialog.setContentView(contentView);
        feeDetailDialog.show();
    }
}
