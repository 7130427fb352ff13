/*
 * Runs the driver's settlement screen for one finished trip, for any of the five order types:
 * daijia, zhuanche, freight, errand and zhuanxian. onCreate loads the local order and starts a
 * request for the settlement info, whose callback passes the data to the handler to fill the
 * views. After that the screen has two phases, chosen by the settle button's text. In the first
 * phase the driver confirms the fee with any extra amounts. In the second phase the driver picks a
 * payment method, while a check repeats every two seconds until the server reports the order
 * settled. Most request and response paths branch on the same order-type strings, and all of them
 * share the int fee fields, order and completeTaskInfo.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.CompleteTaskInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.UploadBean;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.ActionSheet;
import com.taltanix.daijia.driver.namaodaijia.widget.CusDetailDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SettleActivity extends OrderBaseActivity implements View.OnClickListener {
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_time_money)
    TextView wait_time_money;
    @Bind(R.id.coupon_container)
    RelativeLayout couponContainer;
    @Bind(R.id.drive_time)
    TextView drive_time;
    @Bind(R.id.customer_name)
    TextView customer_name;
    @Bind(R.id.customer_type)
    TextView customer_type;
    @Bind(R.id.coupon_money)
    TextView coupon_money;
    @Bind(R.id.drive_dis)
    TextView drive_dis;
    @Bind(R.id.lc_money)//路程
    TextView lc_money;
    @Bind(R.id.pre_money)//预付金额
    TextView pre_money;
    @Bind(R.id.post_paid)//补缴
    TextView post_paid;
    @Bind(R.id.travel_time_money)//行车费
    TextView travel_time_money;
    @Bind(R.id.edit_remark)
    EditText edit_remark;
    @Bind(R.id.guolu_fee)
    EditText guolu_fee;
    @Bind(R.id.yuanc_fee)
    EditText yuanc_fee;
    @Bind(R.id.other_fee)
    EditText other_fee;
    @Bind(R.id.guolu_add)
    ImageView guolu_add;
    @Bind(R.id.guolu_sub)
    ImageView guolu_sub;
    @Bind(R.id.yuanc_add)
    ImageView yuanc_add;
    @Bind(R.id.other_add)
    ImageView other_add;
    @Bind(R.id.yuanc_sub)
    ImageView yuanc_sub;
    @Bind(R.id.other_sub)
    ImageView other_sub;
    @Bind(R.id.qb_money)//起步价
            TextView qb_money;
    @Bind(R.id.btn_settle)
    Button btn_settle;
    @Bind(R.id.customer_detail)
    RelativeLayout customer_detail;
    /**
     * Id of the order being settled, read from the launching intent; 0 when the extra is absent.
     */
    private long orderId;
    /**
     * Order-type string from the intent. getBaseOrder, initView's first branch and every later
     * lookup by id and type use this value.
     */
    private String orderType;
    /**
     * Settlement details from the server (prepaid amount, coupon, discount, passenger type,
     * balance, overdraw flag). It holds an empty instance until completeTaskCallBack replaces it
     * with the parsed response.
     */
    private CompleteTaskInfo completeTaskInfo;
    /**
     * Extra amounts entered by the driver, as whole numbers, kept in sync with the three edit
     * boxes by the plus/minus buttons and MyWatcher. They are added to order.shouldCash when the
     * fee is confirmed.
     */
    private int guoluFee;
    private int yuancFee;
    private int otherFee;
    /**
     * Local order row holding the measured mileage, times, price parts and subStatus. Several
     * callbacks reassign it from the store just before deleting it.
     */
    private DynamicOrder order;
    /**
     * Receives the settlement-info response started by getMemberInfo; on any failure it closes the
     * screen.
     */
    private retrofit2.Callback<NormalBody> completeTaskCallBack;
    /**
     * Type-specific order record loaded by getBaseOrder; only its passengerName is read here.
     */
    private BaseOrder baseorder;
    /**
     * Receives each settled-yet check; every answer other than a definite true schedules another
     * check through handler message 2.
     */
    private retrofit2.Callback<NormalBody> checkTaskCallBack
            ;
    /**
     * Receives the payment-method submission made from the action sheet.
     */
    private retrofit2.Callback<NormalBody> finishTaskCallBack;
    /**
     * Receives the fee-confirmation response. Its data string decides between the settled-at-once
     * path and the wait-for-payment path.
     */
    private retrofit2.Callback<NormalBody> confirmTaskCallBack;
    @Bind(R.id.qr_img)
    ImageView qr_img;
    @Bind(R.id.hint_qr)
    TextView hint_qr;
    /**
     * Formats money and kilometres with one decimal and a dot separator whatever the device
     * locale, e.g. 12.345 becomes "12.3". Values parsed back from post_paid rely on that dot.
     */
    DecimalFormat df;
    /**
     * The most recently scheduled polling task, kept so finishTaskCallBack can cancel a check that
     * is still pending.
     */
    Runnable runnable;
    public static int QR_WIDTH = 200;
    public static int QR_HEIGHT = 200;
    /**
     * Set in onDestroy so that a check response arriving after the screen is gone does not
     * schedule another poll.
     */
    private boolean destroyed;

    /**
     * Clears every pending message and runnable on the handler before the activity goes away.
     * Without this, a queued poll would keep sending checkTask requests for a closed screen.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        // A null token removes all callbacks and messages at once. This includes the delayed
        // polling runnable and any unhandled message 0.
        hanler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Main-thread handler driving the screen. Message 0 fills the views from completeTaskInfo and
     * order, 1 reveals the QR hint, and 2 schedules the next settled-yet check. Returning false
     * lets no further handling depend on a consumed flag.
     */
    Handler hanler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Runs after completeTaskInfo has been parsed, so the prepaid amount, coupon and
                // passenger type come from the server, and the fee breakdown comes from the local
                // order.
                case 0:
                    customer_name.setText(baseorder.passengerName);
                    pre_money.setText(completeTaskInfo.preyMoney + getString(R.string.yuan));
                    // The amount still owed or refunded is recomputed from the current extra fees,
                    // so a value typed before the response arrived is included.
                    post_paid.setText(df.format(showCash()));
                    qb_money.setText(df.format(order.qbFee) + getString(R.string.yuan) );//起步价
                    // Mileage fee shown includes the adjusted fee, e.g. disFee 30 plus changedFee
                    // 5 shows "35.0" followed by the yuan string.
                    lc_money.setText(df.format(order.disFee + order.changedFee) + getString(R.string.yuan) );//里程费
                    travel_time_money.setText(df.format(order.travalTimeCost) + getString(R.string.yuan));//行车费
                    customer_type.setText(completeTaskInfo.passengerType);
                    // Distances are stored in metres and shown in kilometres, e.g. mileage 12000
                    // plus changedMileage 345 gives 12.345, shown as "(12.3" plus the unit and
                    // ")".
                    drive_dis.setText("(" + df.format((order.mileage + order.changedMileage) / 1000.0) + getString(R.string.gongli2) + ")");
                    drive_time.setText("(" + order.travelTime + getString(R.string.minute) + ")");
                    wait_time.setText("(" + order.waitedTime + getString(R.string.minute) + ")");
                    wait_time_money.setText(df.format(order.waitFee) + getString(R.string.yuan));
                    //无优惠券
                    if (completeTaskInfo.couponMoney == 0 && completeTaskInfo.discount == 0) {
                        // A coupon amount takes precedence over a discount. The discount line is
                        // shown only when couponMoney is 0 and discount is not.
                        coupon_money.setText(getString(R.string.no_coupon));
                    } else if (completeTaskInfo.couponMoney != 0) {//有优惠券
                        coupon_money.setText(completeTaskInfo.couponMoney + getString(R.string.yuan));
                    } else if (completeTaskInfo.discount != 0) {
                        coupon_money.setText(completeTaskInfo.discount + getString(R.string.zhe));
                    }
                    // On a reopened order waiting for payment, the boxes and the owed amount show
                    // what was stored at confirmation, in place of the freshly computed value set
                    // above.
                    if (order.subStatus == 6) {//待支付状态
                        guolu_fee.setText(String.valueOf(order.guoluFee));
                        yuanc_fee.setText(String.valueOf(order.yuancFee));
                        other_fee.setText(String.valueOf(order.otherFee));
                        // Setting the edit boxes here fires MyWatcher, which parses only in
                        // subStatus 4. So in this state the matching int fee fields are reset to 0
                        // while the boxes keep showing the stored numbers.
                        post_paid.setText(String.valueOf(order.postPaid));
                        edit_remark.setText(order.memo);
                    }
                    break;
                // Only makes the QR hint text visible.
                case 1:
                    hint_qr.setVisibility(View.VISIBLE);
                    break;
                // One step of the payment poll. Each failed or negative check sends this message
                // again, so checks repeat every 2000 ms until an answer of true, a successful
                // finishTask, or destruction.
                case 2:
                    // A network callback can still arrive after onDestroy has cleared the queue.
                    // This check stops it from starting the loop again.
                    if (destroyed) {
                        break;
                    }
                    // The order type is read from order at run time, and only the five known types
                    // trigger a check; any other type ends the loop.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (order.orderType.equals("daijia")) {
                                checkTask(orderId, "daijia");
                            } else if (order.orderType.equals("zhuanche")) {
                                checkTask(orderId, "zhuanche");
                            } else if (order.orderType.equals("freight")) {
                                checkTask(orderId, "freight");
                            } else if (order.orderType.equals("errand")) {
                                checkTask(orderId, "errand");
                            } else if (order.orderType.equals("zhuanxian")) {
                                checkTask(orderId, "zhuanxian");
                            }
                        }
                    };
                    // The runnable is stored before posting so finishTaskCallBack can remove this
                    // exact instance.
                    hanler.postDelayed(runnable, 2000);
                    break;
            }
            return false;
        }
    });


    /**
     * Setup order matters. The order and an empty completeTaskInfo must exist before initView
     * reads them, and the callbacks must be created before initView enqueues requests that use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext false means the order was removed before the screen opened. All order screens
        // are closed and nothing is inflated or bound.
        if (!canNext) {//订单被移除
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_settle);
        setStateBar();
        ButterKnife.bind(this);
        // The order id and type from the intent pick the row that every request and deletion
        // refers to.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        // DynamicOrder holds the fee and mileage data used by all calculations; initView and the
        // handler dereference it without a null check.
        order = DynamicOrder.findByIDAndType(orderId, orderType);
        // Placeholder so showCash and the button handlers see zero coupon, discount and prepaid
        // values until the server response replaces it.
        completeTaskInfo = new CompleteTaskInfo();
        getBaseOrder();
        initCallBack();
        // The format needs no rounding mode set, so DecimalFormat's default half-even rounding
        // applies, e.g. 0.25 shows as "0.2".
        df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
        initView();
    }

    /**
     * Builds the four response handlers once per activity. Each of them looks up strings and shows
     * toasts through SettleActivity.this, so they must run while the activity exists.
     */
    private void initCallBack() {
        // Handles the answer to the fee confirmation sent by confirmTask_n (and confirmTask). The
        // loading dialog is hidden first on every path.
        confirmTaskCallBack = new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                // Any HTTP status other than 200 is reported with the generic network message for
                // code -100, and the screen stays open so the driver can retry.
                if (response.code() != 200) {
                    ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                    return;
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // The server answers with the string hasfinished when no payment step is
                        // needed, or waitfinish when the passenger still has to pay.
                        String type = body.data.getAsString();
                        // The extra fees are folded into shouldCash and saved before branching.
                        // For example, shouldCash 80 with guolu 5, yuanc 3 and other 2 becomes 90.
                        order.shouldCash = order.shouldCash + guoluFee + yuancFee + otherFee;
                        order.updateFee();
                        // Settled at once: the order row and its related records are removed
                        // locally and the screen closes.
                        if (type.equals("hasfinished")) {//结算完成后的处理
                            ToastUtil.showMessage(SettleActivity.this, getString(R.string.jiesuan_complete));
                            // The order is reloaded from the store so a row deleted meanwhile is
                            // not deleted twice; related records are removed by dynamicOrder's id
                            // and type.
                            order = DynamicOrder.findByIDAndType(orderId, orderType);
                            if (order != null) {
                                order.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId,dynamicOrder.orderType);
                            }
                            finish();
                        } else if (type.equals("waitfinish")) {//待支付后的处理
                            // These values and the fees below are saved so that reopening the
                            // screen in subStatus 6 restores the same locked view in initView and
                            // handler message 0.
                            order.subStatus = 6;
                            order.isCheck = 2;
                            order.updateSubStatusAndCheck();
                            btn_settle.setText(getString(R.string.pay2));
                            // Both setEnabled and setFocusable are cleared, so the boxes neither
                            // accept input nor take focus; the plus/minus buttons are hidden.
                            guolu_fee.setEnabled(false);
                            yuanc_fee.setEnabled(false);
                            other_fee.setEnabled(false);
                            edit_remark.setEnabled(false);
                            guolu_fee.setFocusable(false);
                            yuanc_fee.setFocusable(false);
                            other_fee.setFocusable(false);
                            edit_remark.setFocusable(false);
                            guolu_add.setVisibility(View.GONE);
                            guolu_sub.setVisibility(View.GONE);
                            yuanc_sub.setVisibility(View.GONE);
                            yuanc_add.setVisibility(View.GONE);
                            other_sub.setVisibility(View.GONE);
                            other_add.setVisibility(View.GONE);
                            order.guoluFee = guoluFee;
                            order.yuancFee = yuancFee;
                            order.otherFee = otherFee;
                            // post_paid holds df output with a dot separator, such as "35.0", so
                            // Double.parseDouble reads it in any locale.
                            order.postPaid = Double.parseDouble(post_paid.getText().toString());
                            order.memo = edit_remark.getText().toString();
                            order.updateConfirm();
                            // Starts the payment poll straight away; further checks are scheduled
                            // by checkTaskCallBack through handler message 2.
                            if (order.orderType.equals("daijia")) {
                                checkTask(orderId, "daijia");
                            } else if (order.orderType.equals("zhuanche")) {
                                checkTask(orderId, "zhuanche");
                            }
                            else if (order.orderType.equals("errand")) {
                                checkTask(orderId, "errand");
                            }
                            else if (order.orderType.equals("freight")) {
                                checkTask(orderId, "freight");
                            } else if (order.orderType.equals("zhuanxian")) {
                                checkTask(orderId, "zhuanxian");
                            }
                        }
                    } else if (body.code == -2) {//订单被移除
                        // Code -2 means the order no longer exists on the server, so the screen
                        // closes without changing local data.
                        ToastUtil.showMessage(SettleActivity.this, getString(R.string.order_remove));
                        finish();
                    } else {
                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
            }
        };
        // Handles the settlement-info request from getMemberInfo. Without this data the screen
        // cannot compute amounts, so every failure closes it.
        completeTaskCallBack = new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // On a non-200 status or an error code the activity finishes without calling
                // hideLoading; finishing removes the screen that showed the loading state.
                if (response.code() != 200) {
                    ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                    finish();
                } else {
                    NormalBody body = response.body();
                    hideLoading();
                    // Code 0 carries the settlement info as JSON in data, parsed by Gson into
                    // CompleteTaskInfo.
                    if (body.code == 0) {
                        Gson gson = new Gson();
                        // completeTaskInfo is replaced before message 0 is sent, so the handler
                        // reads the new values when it fills the views.
                        completeTaskInfo = gson.fromJson(body.data, CompleteTaskInfo.class);
                        hanler.sendEmptyMessage(0);
                    } else {
                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, body.code));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                finish();
            }
        };
        // Answer to one settled-yet check. Non-200 status, error codes, failures and a false
        // result all end in message 2, which tries again two seconds later.
        checkTaskCallBack = new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A failed check is treated like a not-yet answer, so a short network outage only
                // delays the loop.
                if (response.code() != 200) {
                    hanler.sendEmptyMessage(2);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // data is a JSON boolean; true means the passenger has paid, so the local
                        // order is removed and the screen closes.
                        if (body.data.getAsBoolean()) {
                            ToastUtil.showMessage(SettleActivity.this, getString(R.string.jiesuan_complete));
                            order = DynamicOrder.findByIDAndType(orderId, orderType);
                            if (order != null) {
                                order.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId,dynamicOrder.orderType);
                            }
                            finish();
                        } else {
                            hanler.sendEmptyMessage(2);
                        }
                    } else {
                        hanler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hanler.sendEmptyMessage(2);
            }
        };
        // Answer to the payment-method submission. Success settles the order locally and tells
        // other screens to refresh; failure keeps the screen open with an error toast.
        finishTaskCallBack = new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // Cancels the next pending poll so no check runs after the order has been
                        // deleted here.
                        if (runnable != null) {
                            hanler.removeCallbacks(runnable);
                        }
                        ToastUtil.showMessage(SettleActivity.this, getString(R.string.jiesuan_complete));
                        order = DynamicOrder.findByIDAndType(orderId, orderType);
                        if (order != null) {
                            order.delete();
                            OrderRelevantDelete.delete(dynamicOrder.orderId,dynamicOrder.orderType);
                        }
                        // The ORDER_REFRESH broadcast lets registered receivers reload their order
                        // lists after this one is gone.
                        sendBroadcast(new Intent("com.taltanix.daijia.driver.namaodaijia.ORDER_REFRESH"));
                        finish();
                    } else {
                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, body.code));
                        // After the error toast, this code also opens PayCentreActivity so the
                        // driver can deal with the balance before choosing again.
                        if (body.code == -59) {//余额不足
                            Intent intent = new Intent(SettleActivity.this, PayCentreActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                hideLoading();
            }
        };
    }

    /**
     * Starts the settlement-info request, applies the setting that controls whether extra fees may
     * be edited, restores the locked payment view for subStatus 6, and wires up the listeners.
     */
    private void initView() {
        // The request route depends on the order type; its response reaches completeTaskCallBack,
        // which fills the screen through message 0.
        if (orderType.equals("daijia")) {
            getMemberInfo(orderId, "daijia");
        } else if (order.orderType.equals("zhuanche")) {
            getMemberInfo(orderId, "zhuanche");
        } else if (order.orderType.equals("freight")) {
            getMemberInfo(orderId, "freight");
        } else if (order.orderType.equals("errand")) {
            getMemberInfo(orderId, "errand");
        } else if (order.orderType.equals("zhuanxian")) {
            getMemberInfo(orderId, "zhuanxian");
        }

        // When the settings disallow changing extra fees, the plus/minus buttons and the three
        // boxes are disabled, but they stay visible, unlike the subStatus 6 lock.
        if (!SettingInfo.findOne().allowModifyCash) { //不允许修改补缴项
            yuanc_add.setEnabled(false);
            yuanc_sub.setEnabled(false);
            guolu_add.setEnabled(false);
            guolu_sub.setEnabled(false);
            other_add.setEnabled(false);
            other_sub.setEnabled(false);
            guolu_fee.setEnabled(false);
            guolu_fee.setFocusable(false);
            yuanc_fee.setEnabled(false);
            yuanc_fee.setFocusable(false);
            other_fee.setEnabled(false);
            other_fee.setFocusable(false);
        }
        // Reopening an order already confirmed and waiting for payment: the same lock as the
        // waitfinish response is applied, and polling starts without a new confirmation.
        if (order.subStatus == 6) {//待支付状态
            btn_settle.setText(getString(R.string.pay2));
            guolu_fee.setEnabled(false);
            yuanc_fee.setEnabled(false);
            other_fee.setEnabled(false);
            edit_remark.setEnabled(false);
            guolu_fee.setFocusable(false);
            yuanc_fee.setFocusable(false);
            other_fee.setFocusable(false);
            edit_remark.setFocusable(false);
            guolu_add.setVisibility(View.GONE);
            guolu_sub.setVisibility(View.GONE);
            yuanc_sub.setVisibility(View.GONE);
            yuanc_add.setVisibility(View.GONE);
            other_sub.setVisibility(View.GONE);
            other_add.setVisibility(View.GONE);
            // This first check is sent right away; later ones go through handler message 2.
            if (order.orderType.equals("daijia")) {
                checkTask(orderId, "daijia");
            } else if (order.orderType.equals("zhuanche")) {
                checkTask(orderId, "zhuanche");
            } else if (order.orderType.equals("freight")) {
                checkTask(orderId, "freight");
            } else if (order.orderType.equals("errand")) {
                checkTask(orderId, "errand");
            } else if (order.orderType.equals("zhuanxian")) {
                checkTask(orderId, "zhuanxian");
            }
        }
        // Listeners are added after the lock above; hidden or disabled buttons simply never fire.
        guolu_sub.setOnClickListener(this);
        guolu_add.setOnClickListener(this);
        yuanc_sub.setOnClickListener(this);
        yuanc_add.setOnClickListener(this);
        other_sub.setOnClickListener(this);
        other_add.setOnClickListener(this);
        customer_detail.setOnClickListener(this);
        // The number passed to each watcher tells it which fee field to update: 0 for guolu, 1 for
        // yuanc, 2 for other.
        guolu_fee.addTextChangedListener(new MyWatcher(0));
        yuanc_fee.addTextChangedListener(new MyWatcher(1));
        other_fee.addTextChangedListener(new MyWatcher(2));
        // A separate focus listener for each box, each of which puts the cursor at the end on
        // focus and writes 0 back into an empty box on blur.
        guolu_fee.setOnFocusChangeListener(new MyFocusLinstener());
        yuanc_fee.setOnFocusChangeListener(new MyFocusLinstener());
        other_fee.setOnFocusChangeListener(new MyFocusLinstener());
        btn_settle.setOnClickListener(this);
    }

    /**
     * Computes the owed (positive) or refunded (negative) amount shown in post_paid from the
     * prepaid money, the coupon or discount, the fare with extras, and the guolu fee.
     */
    private double showCash() {
        long dazheMoney = 0;
        double returnMoney = 0;
        //若返回的是折扣数
        if (completeTaskInfo.discount != 0) {
            // Discount saving, truncated to a whole number. With a fare of 100 and discount 8:
            // 100*8*0.1 = 80.0, formatted "80.0", parsed as 80, so dazheMoney = 100 - 80 = 20.
            dazheMoney = (long) (SuanChuLaiMoney() - Double.parseDouble(df.format(SuanChuLaiMoney() * completeTaskInfo.discount * 0.1)));
            Log.e("dazheMoney", String.valueOf(dazheMoney));
        }
        // Credit minus cost. With prepaid 50, coupon 0, saving 20 and fare 100 the result is -30,
        // meaning 30 more is owed.
        returnMoney = completeTaskInfo.preyMoney + completeTaskInfo.couponMoney + dazheMoney - SuanChuLaiMoney();
        // A positive value is capped at the prepaid amount. For example, prepaid 50, coupon 30 and
        // fare 20 give 60, which is cut to 50.
        if (returnMoney > 0) {
            if (returnMoney > completeTaskInfo.preyMoney) {//若补交的钱大于预付的钱，补交的钱就等于预付的钱
                returnMoney = completeTaskInfo.preyMoney;
            }
        }
        Log.e("returnMoney", String.valueOf(returnMoney));
        // The guolu fee is taken off here, outside the fare used for the discount. Continuing the
        // example: -30 - 5 = -35.
        returnMoney = returnMoney - guoluFee;
        // The sign is flipped so the shown value is what the passenger owes: -35 becomes 35, and a
        // 20 credit becomes -20. Zero is left as is to avoid showing -0.0.
        if (returnMoney != 0) {
            returnMoney = -returnMoney;
        }
        return returnMoney;
    }

    /**
     * The fare used by showCash: order.shouldCash plus the other and yuanc extras, e.g. 80 + 2 + 3
     * = 85. The guolu fee is not included.
     */
    private double SuanChuLaiMoney() {
        return order.shouldCash + otherFee + yuancFee;
    }

    /**
     * Handles the customer-detail row, the six plus/minus buttons and the settle button; other ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the passenger details in a dialog, passing the current completeTaskInfo as a
            // serializable argument.
            case R.id.customer_detail:
                CusDetailDialog dialog = new CusDetailDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("completeTaskInfo", completeTaskInfo);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "cus");
                break;
            // Each minus button stops at zero and each plus button adds one. Updating the box also
            // fires MyWatcher, which re-reads the same number and refreshes post_paid.
            case R.id.guolu_sub:
                // The else branch also resets a value that was somehow negative back to 0.
                if (guoluFee > 0) {
                    guoluFee--;
                } else {
                    guoluFee = 0;
                }
                // setText with "" + value turns the int into text for the box, e.g. 3 becomes "3".
                guolu_fee.setText("" + guoluFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.guolu_add:
                guoluFee++;
                guolu_fee.setText("" + guoluFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.yuanc_sub:
                if (yuancFee > 0) {
                    yuancFee--;
                } else {
                    yuancFee = 0;
                }
                yuanc_fee.setText("" + yuancFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.yuanc_add:
                yuancFee++;
                yuanc_fee.setText("" + yuancFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.other_sub:
                if (otherFee > 0) {
                    otherFee--;
                } else {
                    otherFee = 0;
                }
                other_fee.setText("" + otherFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.other_add:
                otherFee++;
                other_fee.setText("" + otherFee);
                post_paid.setText(df.format(showCash()));
                break;
            // The button text chooses the phase. With the confirm-fee label the fee is submitted;
            // any other label (the payment label set in subStatus 6) opens the payment-method
            // sheet.
            case R.id.btn_settle:
                // This compares displayed text with a localized string, so the labels set
                // elsewhere must come from the same resources.
                if (btn_settle.getText().toString().equals(getString(R.string.ensure_fee))) {
                    SettingInfo settingInfo = SettingInfo.findOne();
                    // When settings require a memo, a blank remark blocks confirmation with a
                    // prompt.
                    if (settingInfo != null && settingInfo.mustMemberInfo && StringUtils.isBlank(edit_remark.getText().toString())) {
                        ToastUtil.showMessage(this, getString(R.string.apply_memo));
                    } else {
                        // Two limits apply before sending. The guolu fee may not exceed
                        // shouldCash, and the whole total may not exceed 10000; e.g. shouldCash
                        // 9990 with extras 5, 3 and 3 gives 10001 and is rejected.
                        if (guoluFee > order.shouldCash) {
                            ToastUtil.showMessage(this, getString(R.string.max_50));
                        } else if (order.shouldCash + guoluFee + yuancFee + otherFee > 10000) {
                            ToastUtil.showMessage(this, getString(R.string.max_10000));
                        } else {
                            confirmTask_n();
                        }
                    }
                } else {
                    // The sheet offers only the methods allowed for this order, in a fixed order:
                    // balance, then overdraw signing, then driver pays.
                    List<String> titles = new ArrayList<>();
                    // Passenger balance is offered only when it is strictly larger than the fare
                    // plus extras; an exactly equal balance is not enough.
                    if (completeTaskInfo.virtual > (order.shouldCash + guoluFee + yuancFee + otherFee)) {
                        titles.add(getString(R.string.user_yu_e));
                    }
                    // The overdraw flag from the settlement info allows signing for the fare.
                    if (completeTaskInfo.overdraw) {
                        titles.add(getString(R.string.qiandan));
                    }
                    SettingInfo settingInfo = SettingInfo.findOne();
                    {
                        // The driver-pays option depends on the local setting openHelpPay.
                        if (settingInfo.openHelpPay) {
                            titles.add(getString(R.string.driver_pay));
                        }
                    }

                    // The list is copied into an array because the sheet takes button titles as a
                    // String array; the same array goes to the listener so that a tapped index
                    // maps back to its title.
                    String[] aa = new String[titles.size()];
                    for (int i = 0; i < titles.size(); i++) {
                        aa[i] = titles.get(i);
                    }
                    // Tapping outside cancels the sheet; a button tap reaches
                    // MyActionSheetlinsenter.onOtherButtonClick with the button's index.
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle(getString(R.string.cancel))
                            .setOtherButtonTitles(aa)
                            .setCancelableOnTouchOutside(true)
                            .setListener(new MyActionSheetlinsenter(aa)).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the record class that matches the order type from local storage by id. An unknown type
     * leaves baseorder null, which handler message 0 then reads.
     */
    public void getBaseOrder() {
        if (orderType.equals("daijia")) {
            baseorder = DJOrder.findByID(orderId);
        } else if (orderType.equals("zhuanche")) {
            baseorder = ZCOrder.findByID(orderId);
        }
        else if (orderType.equals("errand")) {
            baseorder = PTOrder.findByID(orderId);
        }
        else if (orderType.equals("freight")) {
            baseorder = HYOrder.findByID(orderId);
        } else if (orderType.equals("zhuanxian")) {
            baseorder = ZXOrder.findByID(orderId);
        }
    }

    /**
     * Requests the settlement info for the order and shows a loading dialog that
     * completeTaskCallBack hides.
     */
    private void getMemberInfo(long orderId, String orderType) {
        showLoading(false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(orderId));
        // The sign is computed from a map holding only appKey and orderId, in that order, since
        // the LinkedHashMap keeps insertion order; sign and appId are added afterwards and are not
        // part of it.
        String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_WX_APP_ID");
        if (orderType.equals("daijia")) {
            // Four of the types go through RetrofitUtilsWx with key, sign and app id as extra
            // arguments.
            RetrofitUtilsWx.createApi(ApiService.class).completeTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(completeTaskCallBack);
        } else if (orderType.equals("zhuanche")) {
            RetrofitUtilsWx.createApi(ApiService.class).zcCompleteTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(completeTaskCallBack);
        }
        else if (orderType.equals("errand")) {
            RetrofitUtilsWx.createApi(ApiService.class).ptCompleteTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(completeTaskCallBack);
        }
        else if (orderType.equals("zhuanxian")) {
            // zhuanxian uses RetrofitUtils and sends only the order id.
            RetrofitUtils.createApi(ApiService.class).zxCompleteTask(orderId).enqueue(completeTaskCallBack);
        } else if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyCompleteTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(completeTaskCallBack);
        }
    }

    /**
     * One settled-yet request. No loading dialog is shown, since it runs repeatedly in the
     * background while the driver waits.
     */
    private void checkTask(long orderId, String orderType) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(orderId));
        // Same signing as getMemberInfo: appKey and orderId only.
        String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_WX_APP_ID");
        if (orderType.equals("daijia")) {
            RetrofitUtilsWx.createApi(ApiService.class).checkTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(checkTaskCallBack);
        } else if (orderType.equals("zhuanche")) {
            RetrofitUtilsWx.createApi(ApiService.class).zcCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(checkTaskCallBack);
        }
        else if (orderType.equals("errand")) {
            RetrofitUtilsWx.createApi(ApiService.class).ptCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(checkTaskCallBack);
        }
        else if (orderType.equals("zhuanxian")) {
            RetrofitUtils.createApi(ApiService.class).zxCheckTask(orderId).enqueue(checkTaskCallBack);
        } else if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(checkTaskCallBack);
        }
    }

    /**
     * Submits the chosen payment method, one of balance, sign or helppay, and shows loading until
     * finishTaskCallBack hides it.
     */
    private void finishTask(long orderId, String payType, String orderType) {
        showLoading(false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("payType", payType);
        paramMap.put("orderId", String.valueOf(orderId));
        // Here the signed set is appKey, payType and orderId, in that insertion order.
        String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_WX_APP_ID");
        if (orderType.equals("daijia")) {
            RetrofitUtilsWx.createApi(ApiService.class).finishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(finishTaskCallBack);
        } else if (orderType.equals("zhuanche")) {
            RetrofitUtilsWx.createApi(ApiService.class).zcFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(finishTaskCallBack);
        }
        else if (orderType.equals("errand")) {
            RetrofitUtilsWx.createApi(ApiService.class).ptFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(finishTaskCallBack);
        }
        else if (orderType.equals("zhuanxian")) {
            RetrofitUtils.createApi(ApiService.class).zxFinishTask(orderId, payType).enqueue(finishTaskCallBack);
        } else if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(finishTaskCallBack);
        }
    }

    /**
     * Sends the fee confirmation as plain arguments on the calling thread, including the route
     * JSON, and shows loading until confirmTaskCallBack answers.
     */
    private void confirmTask(long orderId, int type, String orderType) {
        showLoading(false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("orderId", String.valueOf(orderId));
        paramMap.put("realCash", String.valueOf(order.shouldCash + guoluFee + yuancFee + otherFee));
        paramMap.put("guoluMoney", String.valueOf(guoluFee));
        paramMap.put("yuanchengMoney", String.valueOf(yuancFee));
        paramMap.put("otherMoney", String.valueOf(otherFee));
        paramMap.put("mileage", Utils.format(order.mileage / 1000.0));
        paramMap.put("waitedTime", String.valueOf(order.waitedTime));
        paramMap.put("travelTime", String.valueOf(order.travelTime));
        double toPlaceLng = 0.0;
        double toPlaceLat = 0.0;
        String toPlace = "";
        // Without a last known location, the destination coordinates go out as 0.0 and the place
        // as an empty string, while the map entries are null.
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            toPlaceLng = DriverApp.getInstance().getmLastBDLocation().getLongitude();
            toPlaceLat = DriverApp.getInstance().getmLastBDLocation().getLatitude();
            toPlace = DriverApp.getInstance().getmLastBDLocation().getStreet();
            paramMap.put("toPlaceLng", String.valueOf(toPlaceLng));
            paramMap.put("toPlaceLat", String.valueOf(toPlaceLat));
            paramMap.put("toPlace", toPlace);
        } else {
            paramMap.put("toPlaceLng", null);
            paramMap.put("toPlaceLat", null);
            paramMap.put("toPlace", null);
        }

        paramMap.put("waitPrice", String.valueOf(order.waitFee));
        paramMap.put("startPrice", String.valueOf(order.qbFee));
        paramMap.put("mileagePrice", String.valueOf(order.disFee));
        paramMap.put("runTimePrice", String.valueOf(order.travalTimeCost));
        paramMap.put("appKey", "YOUR_APP_KEY");
        String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_WX_APP_ID");
        Log.e("datadata", "order.toString---->" + order.toString());
        // Prints every parameter except appKey and sign to the error log.
        Iterator<Map.Entry<String, String>> iter = paramMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // the key and signature are not written to the log
            if ("appKey".equals(key) || "sign".equals(key)) {
                continue;
            }
            Log.e("paramMap", key + "----" + val);
        }
        // Each type has its own endpoint; zhuanxian uses RetrofitUtils and leaves out key, sign
        // and app id.
        if (orderType.equals("daijia")) {
            RetrofitUtilsWx.createApi(ApiService.class).confirmTask(orderId, order.shouldCash + guoluFee + yuancFee + otherFee, guoluFee, yuancFee, otherFee, Double.valueOf(Utils.format(order.mileage / 1000.0)), order.waitedTime, order.travelTime, toPlace, toPlaceLng, toPlaceLat,
                    order.qbFee, order.disFee, order.travalTimeCost, order.waitFee, edit_remark.getText().toString(), "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID", getOrderLocJson()).enqueue(confirmTaskCallBack);
        } else if (orderType.equals("zhuanche")) {
            RetrofitUtilsWx.createApi(ApiService.class).zcConfirmTask(orderId, order.shouldCash + guoluFee + yuancFee + otherFee, guoluFee, yuancFee, otherFee, Double.valueOf(Utils.format(order.mileage / 1000.0)),
                    order.waitedTime, order.travelTime, toPlace, toPlaceLng, toPlaceLat,
                    order.qbFee, order.disFee, order.travalTimeCost, order.waitFee, edit_remark.getText().toString(), "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID", getOrderLocJson()).enqueue(confirmTaskCallBack);
        }
        else if (orderType.equals("errand")) {
            RetrofitUtilsWx.createApi(ApiService.class).ptConfirmTask(orderId, order.shouldCash + guoluFee + yuancFee + otherFee, guoluFee, yuancFee, otherFee, Double.valueOf(Utils.format(order.mileage / 1000.0)),
                    order.waitedTime, order.travelTime, toPlace, toPlaceLng, toPlaceLat,
                    order.qbFee, order.disFee, order.travalTimeCost, order.waitFee, edit_remark.getText().toString(), "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID", getOrderLocJson()).enqueue(confirmTaskCallBack);
        }
        else if (orderType.equals("zhuanxian")) {
            RetrofitUtils.createApi(ApiService.class).zxConfirmTask(orderId, order.shouldCash + guoluFee + yuancFee + otherFee, guoluFee, yuancFee, otherFee, Double.valueOf(Utils.format(order.mileage / 1000.0)),
                    order.waitedTime, order.travelTime, toPlace, toPlaceLng, toPlaceLat,
                    order.qbFee, order.disFee, order.travalTimeCost, order.waitFee, edit_remark.getText().toString(), getOrderLocJson()).enqueue(confirmTaskCallBack);
        } else if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyConfirmTask(orderId, order.shouldCash + guoluFee + yuancFee + otherFee, guoluFee, yuancFee, otherFee, Double.valueOf(Utils.format(order.mileage / 1000.0)),
                    order.waitedTime, order.travelTime, toPlace, toPlaceLng, toPlaceLat,
                    order.qbFee, order.disFee, order.travalTimeCost, order.waitFee, edit_remark.getText().toString(), "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID", getOrderLocJson()).enqueue(confirmTaskCallBack);
        }
    }


    /**
     * 获取行程轨迹json字符串
     */
    public String getOrderLocJson() {
        // The route points are collected from local storage, limited to points not yet uploaded
        // for this driver and order.
        List<UploadBean> allUploadBean = new LinkedList<>();
        List<LocationInfo> allLoc = new LinkedList<>();
        // The order id and type come from order, so this must run after order is loaded and while
        // it is not null.
        List<LocationInfo> locationInfos = LocationInfo.queryNotUploadedByDriverIdOrderId(
                DriverApp.getInstance().getDriverId(), order.orderId, order.orderType);

        allLoc.addAll(locationInfos);
        for (LocationInfo locationInfo : locationInfos) {
            UploadBean uploadBean = new UploadBean();
            uploadBean.direction = locationInfo.direction;
            uploadBean.id = locationInfo.locationID;
            uploadBean.latitude = locationInfo.latitude;
            uploadBean.longitude = locationInfo.longitude;
            uploadBean.locDate = locationInfo.locDate;
            uploadBean.locType = locationInfo.locType;
            uploadBean.orderIds = String.valueOf(locationInfo.orderId);
            uploadBean.radius = locationInfo.radius;
            uploadBean.orderType = locationInfo.orderType;
            // run is 1 for points flagged as needing upload and 0 otherwise.
            if (locationInfo.isNeedUpload) {
                uploadBean.run = 1;
            } else {
                uploadBean.run = 0;
            }
            allUploadBean.add(uploadBean);
        }

        Gson gson = new Gson();
        // An empty query gives an empty JSON array; the string is also written to the error log.
        String jsonStr = gson.toJson(allUploadBean);
        Log.e("uploadPositionData", "压缩前的字符串为：" + jsonStr);
        return jsonStr;
    }

    /**
     * Routes to the argument-style confirmation by order type; unknown types send nothing.
     */
    public void confirmTask() {
        if (order.orderType.equals("daijia")) {
            confirmTask(orderId, 0, "daijia");
        } else if (order.orderType.equals("zhuanche")) {
            confirmTask(orderId, 1, "zhuanche");
        }
        else if (order.orderType.equals("freight")) {
            confirmTask(orderId, 2, "freight");
        } else if (order.orderType.equals("errand")) {
            confirmTask(orderId, 3, "errand");
        }
        else if (order.orderType.equals("zhuanxian")) {
            confirmTask(orderId, 3, "zhuanxian");
        }
    }

    /**
     * Routes to the multipart confirmation used by the settle button; unknown types send nothing
     * and leave no loading dialog.
     */
    public void confirmTask_n() {
        if (order.orderType.equals("daijia")) {
            confirmTask_n(orderId, "daijia");
        } else if (order.orderType.equals("zhuanche")) {
            confirmTask_n(orderId, "zhuanche");
        }
        else if (order.orderType.equals("freight")) {
            confirmTask_n(orderId, "freight");
        } else if (order.orderType.equals("errand")) {
            confirmTask_n(orderId, "errand");
        }
        else if (order.orderType.equals("zhuanxian")) {
            confirmTask_n(orderId, "zhuanxian");
        }
    }

    /**
     * Builds the fee confirmation as multipart form fields plus a route file, and sends it on a
     * worker thread. The loading dialog it shows is hidden by confirmTaskCallBack.
     */
    private void confirmTask_n(long orderId, String orderType) {
        showLoading(false);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("orderId", String.valueOf(orderId));
        paramMap.put("realCash", String.valueOf(order.shouldCash + guoluFee + yuancFee + otherFee));
        paramMap.put("guoluMoney", String.valueOf(guoluFee));
        paramMap.put("yuanchengMoney", String.valueOf(yuancFee));
        paramMap.put("otherMoney", String.valueOf(otherFee));
        paramMap.put("mileage", Utils.format(order.mileage / 1000.0));
        paramMap.put("waitedTime", String.valueOf(order.waitedTime));
        paramMap.put("travelTime", String.valueOf(order.travelTime));
        // The destination is the device's last known location. When there is none, the three
        // entries are stored as null.
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            double toPlaceLng = DriverApp.getInstance().getmLastBDLocation().getLongitude();
            double toPlaceLat = DriverApp.getInstance().getmLastBDLocation().getLatitude();
            String toPlace = DriverApp.getInstance().getmLastBDLocation().getStreet();
            paramMap.put("toPlaceLng", String.valueOf(toPlaceLng));
            paramMap.put("toPlaceLat", String.valueOf(toPlaceLat));
            paramMap.put("toPlace", toPlace);
        } else {
            paramMap.put("toPlaceLng", null);
            paramMap.put("toPlaceLat", null);
            paramMap.put("toPlace", null);
        }
        paramMap.put("waitPrice", String.valueOf(order.waitFee));
        paramMap.put("startPrice", String.valueOf(order.qbFee));
        paramMap.put("mileagePrice", String.valueOf(order.disFee));
        paramMap.put("runTimePrice", String.valueOf(order.travalTimeCost));
        paramMap.put("appKey", "YOUR_APP_KEY");
        // The signed set covers all fields put so far, from orderId through runTimePrice plus
        // appKey, in insertion order. Null location values are part of the map passed here.
        String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_WX_APP_ID");
        MultipartBody.Part orderIdPart = MultipartBody.Part.createFormData("orderId", paramMap.get("orderId"));
        MultipartBody.Part realCashPart = MultipartBody.Part.createFormData("realCash", paramMap.get("realCash"));
        MultipartBody.Part guoluMoneyPart = MultipartBody.Part.createFormData("guoluMoney", paramMap.get("guoluMoney"));
        MultipartBody.Part yuanchengMoneyPart = MultipartBody.Part.createFormData("yuanchengMoney", paramMap.get("yuanchengMoney"));
        MultipartBody.Part otherMoneyPart = MultipartBody.Part.createFormData("otherMoney", paramMap.get("otherMoney"));
        MultipartBody.Part mileagePart = MultipartBody.Part.createFormData("mileage", paramMap.get("mileage"));
        MultipartBody.Part waitedTimePart = MultipartBody.Part.createFormData("waitedTime", paramMap.get("waitedTime"));
        MultipartBody.Part travelTimePart = MultipartBody.Part.createFormData("travelTime", paramMap.get("travelTime"));
        // String.valueOf on a null value gives the text "null", so a missing location is sent as
        // that text instead of passing null into createFormData.
        MultipartBody.Part toPlaceLngPart = MultipartBody.Part.createFormData("toPlaceLng", String.valueOf(paramMap.get("toPlaceLng")));
        MultipartBody.Part toPlaceLatPart = MultipartBody.Part.createFormData("toPlaceLat", String.valueOf(paramMap.get("toPlaceLat")));
        MultipartBody.Part toPlacePart = MultipartBody.Part.createFormData("toPlace", String.valueOf(paramMap.get("toPlace")));
        MultipartBody.Part waitPricePart = MultipartBody.Part.createFormData("waitPrice", paramMap.get("waitPrice"));
        MultipartBody.Part startPricePart = MultipartBody.Part.createFormData("startPrice", paramMap.get("startPrice"));
        MultipartBody.Part mileagePricePart = MultipartBody.Part.createFormData("mileagePrice", paramMap.get("mileagePrice"));
        MultipartBody.Part runTimePricePart = MultipartBody.Part.createFormData("runTimePrice", paramMap.get("runTimePrice"));
        MultipartBody.Part appKeyPart = MultipartBody.Part.createFormData("appKey", paramMap.get("appKey"));
        MultipartBody.Part signPart = MultipartBody.Part.createFormData("sign", paramMap.get("sign"));
        MultipartBody.Part appIdPart = MultipartBody.Part.createFormData("appId", paramMap.get("appId"));
        // The adjustment amounts come from dynamicOrder, not from order, and are sent in every
        // endpoint's call.
        MultipartBody.Part justMoney = MultipartBody.Part.createFormData("justMoney", String.valueOf(dynamicOrder.changedFee));
        // The adjusted mileage is divided by 1000, matching the metre-to-kilometre conversion used
        // for mileage.
        MultipartBody.Part justKilometres = MultipartBody.Part.createFormData("justKilometres", String.valueOf(dynamicOrder.changedMileage / 1000));
        MultipartBody.Part memoPart = MultipartBody.Part.createFormData("memo", edit_remark.getText().toString());
        // The route JSON needs a database query, so it and the enqueue run off the main thread.
        // The parts built above are captured by the anonymous class, which is why they are never
        // reassigned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The route is sent as a text file part named jsonLocFile.json instead of a plain
                // field.
                MultipartBody.Part jsonLocFilePart = MultipartBody.Part.createFormData("jsonLocFile", "jsonLocFile.json", RequestBody.create(MediaType.parse("text/plain"), getOrderLocJson()));
                // Every branch enqueues with confirmTaskCallBack, so the rest of the flow is the
                // same whichever endpoint answers.
                if (orderType.equals("daijia")) {

                    RetrofitUtils.createApi(ApiService.class).confirmTask(orderIdPart,
                            realCashPart, guoluMoneyPart, yuanchengMoneyPart, otherMoneyPart, mileagePart,
                            waitedTimePart, travelTimePart, toPlacePart,
                            toPlaceLngPart, toPlaceLatPart, startPricePart, mileagePricePart, runTimePricePart, waitPricePart, memoPart,
                            appKeyPart, signPart, appIdPart, jsonLocFilePart, justKilometres, justMoney).enqueue(confirmTaskCallBack);
                } else if (orderType.equals("zhuanche")) {
                    RetrofitUtils.createApi(ApiService.class).zcConfirmTask(orderIdPart, realCashPart, guoluMoneyPart, yuanchengMoneyPart, otherMoneyPart,
                            mileagePart, waitedTimePart, travelTimePart,
                            toPlacePart, toPlaceLngPart, toPlaceLatPart,
                            startPricePart, mileagePricePart, runTimePricePart, waitPricePart, memoPart,
                            appKeyPart, signPart, appIdPart, jsonLocFilePart, justKilometres, justMoney).enqueue(confirmTaskCallBack);
                }

                else if (orderType.equals("errand")) {
                    RetrofitUtils.createApi(ApiService.class).ptConfirmTask(orderIdPart, realCashPart, guoluMoneyPart, yuanchengMoneyPart, otherMoneyPart,
                            mileagePart, waitedTimePart, travelTimePart,
                            toPlacePart, toPlaceLngPart, toPlaceLatPart,
                            startPricePart, mileagePricePart, runTimePricePart, waitPricePart, memoPart,
                            appKeyPart, signPart, appIdPart, jsonLocFilePart, justKilometres, justMoney).enqueue(confirmTaskCallBack);
                }
                else if (orderType.equals("zhuanxian")) {
                    RetrofitUtils.createApi(ApiService.class).zxConfirmTask(orderIdPart, realCashPart, guoluMoneyPart, yuanchengMoneyPart, otherMoneyPart,
                            mileagePart, waitedTimePart, travelTimePart,
                            toPlacePart, toPlaceLngPart, toPlaceLatPart,
                            startPricePart, mileagePricePart, runTimePricePart, waitPricePart, memoPart
                            , jsonLocFilePart, justKilometres, justMoney).enqueue(confirmTaskCallBack);
                } else if (orderType.equals("freight")) {
                    RetrofitUtils.createApi(ApiService.class).hyConfirmTask(orderIdPart, realCashPart, guoluMoneyPart, yuanchengMoneyPart, otherMoneyPart,
                            mileagePart, waitedTimePart, travelTimePart,
                            toPlacePart, toPlaceLngPart, toPlaceLatPart,
                            startPricePart, mileagePricePart, runTimePricePart, waitPricePart, memoPart,
                            appKeyPart, signPart, appIdPart, jsonLocFilePart, justKilometres, justMoney).enqueue(confirmTaskCallBack);
                }
            }
        }).start();

    }

    /**
     * Keeps one fee field in step with its edit box and refreshes post_paid after each edit.
     */
    class MyWatcher implements TextWatcher {
        /**
         * Which fee this watcher writes: 0 guolu, 1 yuanc, 2 other.
         */
        private int type;

        public MyWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs after every change, including text set by code.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Text is parsed only while the order is in subStatus 4 and the box is not blank; the
            // box must then hold whole-number text. Typing "15" into the yuanc box sets yuancFee
            // to 15.
            if (StringUtils.isNotBlank(s.toString()) && order.subStatus == 4) {
                if (type == 0) {
                    guoluFee = Integer.parseInt(s.toString());
                } else if (type == 1) {
                    yuancFee = Integer.parseInt(s.toString());
                } else if (type == 2) {
                    otherFee = Integer.parseInt(s.toString());
                }
                post_paid.setText(df.format(showCash()));
            } else {
                // A blank box, or any status other than 4, resets the matching fee to 0, e.g.
                // clearing the guolu box makes guoluFee 0.
                if (type == 0) {
                    guoluFee = 0;
                } else if (type == 1) {
                    yuancFee = 0;
                } else if (type == 2) {
                    otherFee = 0;
                }
            }
            // post_paid is refreshed on every path, so clearing a box at once updates the owed
            // amount.
            post_paid.setText(df.format(showCash()));
        }
    }


    /**
     * 添加输入框焦点变化事件监听器
     */
    class MyFocusLinstener implements View.OnFocusChangeListener {
        /**
         * Each box gets its own instance, and the view id picks the box to act on.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the cursor moves to the end so typing appends; on leaving, an empty box is
            // filled with 0, which MyWatcher then records.
            if (v.getId() == R.id.guolu_fee) {
                if (hasFocus) {
                    guolu_fee.setSelection(guolu_fee.getText().length());
                } else {
                    // Writing "0" back keeps the box from staying empty, which would otherwise
                    // leave no visible value for the fee.
                    if (StringUtils.isBlank(guolu_fee.getText().toString())) {
                        guolu_fee.setText("0");
                    }
                }
            } else if (v.getId() == R.id.yuanc_fee) {
                if (hasFocus) {
                    yuanc_fee.setSelection(yuanc_fee.getText().length());
                } else {
                    if (StringUtils.isBlank(yuanc_fee.getText().toString())) {
                        yuanc_fee.setText("0");
                    }
                }
            } else if (v.getId() == R.id.other_fee) {
                if (hasFocus) {
                    other_fee.setSelection(other_fee.getText().length());
                } else {
                    if (StringUtils.isBlank(other_fee.getText().toString())) {
                        other_fee.setText("0");
                    }
                }
            }
        }
    }

    /**
     * Turns a tapped payment-sheet button into a payment-type code and submits it with finishTask.
     */
    class MyActionSheetlinsenter implements ActionSheet.ActionSheetListener {
        /**
         * Same array shown in the sheet, so a button index picks its title.
         */
        String[] titles;

        public MyActionSheetlinsenter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        /**
         * Cancel and outside taps go to onDismiss, which does nothing, so only a real choice
         * submits payment.
         */
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // The index counts only the other buttons, in the order the titles were added in
            // onClick.
            String onClickTitle = titles[index];
            // Localized titles map back to the codes balance, sign and helppay; a title matching
            // none is sent unchanged.
            if (onClickTitle.equals(getString(R.string.user_yu_e))) {
                onClickTitle = "balance";
            } else if (onClickTitle.equals(getString(R.string.qiandan))) {
                onClickTitle = "sign";
            } else if (onClickTitle.equals(getString(R.string.driver_pay))) {
                onClickTitle = "helppay";
            }
            // Routing uses order.orderType; unknown types submit nothing.
            if (order.orderType.equals("daijia")) {
                finishTask(orderId, onClickTitle, "daijia");
            } else if (order.orderType.equals("zhuanche")) {
                finishTask(orderId, onClickTitle, "zhuanche");
            }
            else if (order.orderType.equals("freight")) {
                finishTask(orderId, onClickTitle, "freight");
            } else if (order.orderType.equals("errand")) {
                finishTask(orderId, onClickTitle, "errand");
            }
            else if (order.orderType.equals("zhuanxian")) {
                finishTask(orderId, onClickTitle, "zhuanxian");
            }
        }
    }
}
