/*
 * A dialog in which the driver corrects the mileage and fee of a DynamicOrder. The order can be
 * handed over before or after the view exists; onCreateView binds the views, installs the input
 * watchers and fills the edits with the order's earlier changes. The step buttons read the edit
 * text into changedMileage or changedFee, move it by 1 or by 10 and write it back, and the
 * watchers keep the text within its range. sure() checks the totals, writes the values into the
 * order, updates it and calls the OnDialogDismiss listener, so setContext and setOnDismiss must
 * have been called first.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class CheatingDialog extends DialogFragment {
    private OnDialogDismiss onDismiss;//dialog消失的回调接口
    /**
     * The order being adjusted. It is set through setDynamicOrder, either before or after
     * onCreateView.
     */
    private DynamicOrder dynamicOrder;
    @Bind(R.id.current_mileage)
    TextView currentMileage;//当前里程

    @Bind(R.id.mileage_edit)
    EditText mileageEdit;//上报里程
    @Bind(R.id.current_fee)
    TextView currentFee;//当前费用
    @Bind(R.id.fee_edit)
    EditText feeEdit;//上报的差价
    /**
     * Used for the toasts shown by sure(); it is supplied through setContext.
     */
    public Context context;
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;
    @Bind(R.id.cheating_layout)
    LinearLayout cheating_layout;
    /**
     * Shared by the mileageTop and feeTop click handlers, so a click on either one cancels
     * whatever reappearance is still pending.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Working copies of the edit values. They are re-read from the text before each use, so typed
     * input takes precedence over earlier button presses.
     */
    private int changedMileage;//改变的里程
    private int changedFee;//改变的差价
    /**
     * Bound to the looper of the thread that constructs the dialog. TimerTask runs on the Timer's
     * own thread, so it posts here instead of touching views: what 0 shows mileageTop and what 1
     * shows feeTop.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    mileageTop.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    feeTop.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });
    /**
     * Re-reads the edit and steps down by one. For example, 0 becomes -1, and the mileage watcher
     * then resets the text to 0.
     */
    @OnClick(R.id.mileage_sub)
    void mileage_sub() {
        getChangedMileage();
        changedMileage = changedMileage - 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_add)
    void mileage_add() {
        getChangedMileage();
        changedMileage = changedMileage + 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    /**
     * Steps the fee by 10. For example, 9995 becomes 10005, which the fee watcher caps at 10000.
     */
    @OnClick(R.id.fee_add)
    void fee_add() {
        getChangedFee();
        changedFee = changedFee + 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void fee_sub() {
        getChangedFee();
        changedFee = changedFee - 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    /**
     * Leaves the dialog open when either resulting total would drop below zero. Otherwise it
     * stores the changes, lets the order recalculate itself, dismisses and notifies the listener.
     */
    @OnClick(R.id.sure_change)
    void sure() {
        // With no order there is nothing to change, so it shows a message and closes.
        if (dynamicOrder == null) {
            ToastUtil.showMessage(context, getString(R.string.not_exist_order));
            dismiss();
        } else {
            // Both values are read again here because the text may have been typed rather than set
            // by the buttons.
            getChangedFee();
            getChangedMileage();
            // The edit value is scaled by 1000 to match the order's mileage. For example, 3 in the
            // edit is compared as mileage + 3000.
            if (dynamicOrder.mileage + changedMileage * 1000 < 0) {
                ToastUtil.showMessage(context, getString(R.string.mileage_too_small));
                return;
            }
            if (dynamicOrder.shouldCash + changedFee < 0) {
                ToastUtil.showMessage(context, getString(R.string.fee_too_small));
                return;
            }
            // changedMileage and changedFee replace the order's stored values, while shouldCash is
            // increased by changedFee each time sure() gets this far.
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash = dynamicOrder.shouldCash + changedFee;
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dismiss();
            // Called after dismiss(), so the listener sees the order already updated.
            onDismiss.onDismiss();
        }
    }

    public void setOnDismiss(OnDialogDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * dismiss代理
     */
    @OnClick(R.id.cancel_change)
    void cancel() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root.
        View view = inflater.inflate(R.layout.cheating_layout, null);
        ButterKnife.bind(this, view);
        cheating_layout.setVisibility(View.VISIBLE);
        // initEdit uses the bound views, so it must come after ButterKnife.bind.
        initEdit();
        // When the order was set before the views existed, setDynamicOrder runs again to fill the
        // labels. The edits start from the earlier changes, so a changedMileage of 2000 shows as
        // 2.
        if (dynamicOrder != null) {
            setDynamicOrder(dynamicOrder);
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
        }
        // requestFeature has to be called before the dialog's content is set, which onCreateView
        // is still early enough for.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /**
     * Only forwards to the superclass; this dialog reads no arguments.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * 设置context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置初始数据
     *
     * @param dynamicOrder 当前订单
     */
    public void setDynamicOrder(DynamicOrder dynamicOrder) {
        this.dynamicOrder = dynamicOrder;
        if (currentFee != null) {
            // Shows the fee without the adjustment already applied. For example, a CalcUtils
            // shouldCash of 120 with changedFee 20 shows 100.
            CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
            currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        }
        if (currentMileage != null) {
            // Divides by 1000.0 for display, so 12500 becomes 12.5 before Utils.format.
            currentMileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        }
    }

    /**
     * 初始化edittext
     */
    private void initEdit() {
        // Normalises the mileage text after each edit. Leading zeros are stripped (007 becomes 7),
        // values above 1000 become 1000 and negative values become 0. Each setText runs this
        // watcher again, and that second pass finds the text already valid.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence collection, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence collection, int start, int before,
                                      int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    int x = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(x));
                    }
                    if (x > 1000) { //改变的里程不能大于1000
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (x < 0) {//不能小于0
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // The caret length is taken from the text seen on entry. After a shortening
                    // setText, for example 007 to 7, that length is larger than the new text, and
                    // the resulting IndexOutOfBoundsException is caught here.
                    try {
                        mileageEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException exception) { }
                }
            }
        });
        // Works the same as the mileage watcher, with an upper bound of 10000.
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence collection, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence collection, int start, int before,
                                      int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    int x = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(x));
                    }
                    if (x > 10000) {//改变的价格太大
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (x < 0) {//不能小于0
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException exception) { }
                }
            }
        });
        // Hides mileageTop and schedules it to reappear 500 ms later through the handler.
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the previous click's timer, so repeated taps on either view leave only
                // one reappearance pending.
                if (timer != null || timerTask != null){
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
        // Works the same as the mileageTop handler, posting what 1 to show feeTop.
        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null || timerTask != null){
                    timer.cancel();
                    timerTask.cancel();
                }
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
    }

    /**
     * 获取输入的因作弊而更改的里程
     */
    private void getChangedMileage() {
        // Any parse failure, including empty text, gives 0, so the buttons start from 0 when the
        // edit is blank.
        try {
            changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            changedMileage = 0;
        }
    }

    /**
     * 获取输入的因作弊而更改的价格
     */
    private void getChangedFee() {
        try {
            changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            changedFee = 0;
        }
    }

    /**
     * Implemented by the caller and registered through setOnDismiss. Of the code shown, only
     * sure() invokes it, after a successful change; cancel does not.
     */
    public interface OnDialogDismiss {
        /**
         * dialog消失时候的接口回调
         */
        void onDismiss();
    }
}
