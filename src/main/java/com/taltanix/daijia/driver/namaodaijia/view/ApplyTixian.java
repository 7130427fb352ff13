/*
 * Screen for drawing an amount out of the driver's balance. It shows the balance and caps the
 * typed amount at that balance. On the button press it checks the amount, asks for confirmation
 * when the remainder would fall below a configured threshold, and posts the request. The balance
 * comes from the DriverInfo cached in DriverApp at onCreate, and both the text watcher and the
 * click handler read it as a string. apply sends the rounded amount and the memo through
 * ApiService.applyEnchashment. On success it starts getEmploy to reload driver data and closes the
 * screen.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请提现
 */

public class ApplyTixian extends BaseActivity {

    /**
     * These fields are package-visible because ApplyTixian$$ViewBinder assigns them directly
     * during ButterKnife.bind.
     */
    @Bind(R.id.pay_balance)
    TextView payBalance;
    @Bind(R.id.edit_money)
    EditText editMoney;
    @Bind(R.id.btn_tixian)
    Button btnTixian;
    @Bind(R.id.edit_memo)
    EditText editMemo;

    /**
     * Snapshot of the cached driver taken in onCreate. Its virtual string is the balance both
     * listeners compare against, and getEmploy does not replace this field.
     */
    DriverInfo driverInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        // setStateBar and ButterKnife.bind both look up views, so they must come after
        // setContentView and before any use of the bound fields.
        setStateBar();
        ButterKnife.bind(this);
        driverInfo = DriverApp.getInstance().getDriverInfo();
        // The balance is shown exactly as the stored string, with no formatting.
        payBalance.setText(driverInfo.virtual);

        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Blank or unparseable text, such as a lone ".", is left untouched so the user can
                // keep typing.
                String input = s.toString();
                if (StringUtils.isNotBlank(input)) {
                    Double money;
                    try {
                        money = Double.parseDouble(input);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A blank or unparseable balance leaves virtural at 0, so any positive amount
                    // is then cut to "0.0".
                    double virtural = 0;
                    if (StringUtils.isNotBlank(driverInfo.virtual)) {
                        try {
                            virtural = Double.parseDouble(
                                    driverInfo.virtual
                            );
                        } catch (Exception ex) {
                        }
                    }
                    // Example: with balance "50" and input "80", 80 > 50.0, so the text becomes
                    // "50.0". That setText fires this watcher again, but 50.0 is not above the
                    // balance, so it stops there.
                    if (money > virtural) {
                        //如果超过了金额，自动改成最大提现金额
                        editMoney.setText(String.valueOf(virtural));
                    }
                }
            }
        });

        btnTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = editMoney.getText().toString();
                if (StringUtils.isNotBlank(input)) {
                    final Double money;
                    try {
                        money = Double.parseDouble(input);
                    } catch (NumberFormatException e) {
                        ToastUtil.showMessage(ApplyTixian.this,
                                getResources().getString(R.string.apply_hint_0));
                        return;
                    }
                    // Zero or negative amounts get the same hint as unparseable input. Blank input
                    // does nothing at all.
                    if (money <= 0) {
                        ToastUtil.showMessage(ApplyTixian.this,
                                getResources().getString(R.string.apply_hint_0));
                    } else {
                        // Example: balance "100" and amount 80 leave 20. If the threshold from
                        // SettingInfo is above 20, the user must confirm in a dialog before apply
                        // runs; otherwise apply runs at once.
                        double loseMoney = Double.parseDouble(
                                driverInfo.virtual) - money;
                        if (loseMoney < SettingInfo.findOne().lowestWorkVirtual) {
                            AlertDialog dialog = new AlertDialog.Builder(ApplyTixian.this)
                                    .setTitle(getString(R.string.hint))
                                    .setMessage(getString(R.string.lowest_money))
                                    .setPositiveButton(getString(R.string.ok)
                                            , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // OK proceeds with the same amount captured in the
                                                    // final money variable, while cancel only closes the
                                                    // dialog.
                                                    apply(money);
                                                }
                                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            dialog.show();
                        } else {
                            apply(money);
                        }
                    }
                }
            }
        });
    }

    /**
     * The memo is required. With a blank memo a toast is shown and neither the loading indicator
     * nor the request is started.
     */
    private void apply(final Double money) {
        if (StringUtils.isBlank(editMemo.getText().toString())) {
            ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_tixian_reason));
            return;
        }
        showLoading(false);
        String memo = editMemo.getText().toString();
        // Locale.US fixes "." as the decimal separator, so parseDouble can read the formatted text
        // back in any device locale. The "#.0" pattern keeps one decimal, e.g. 12.34 is sent as
        // 12.3.
        DecimalFormat format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        Double d = Double.parseDouble(format.format(money));
        RetrofitUtils.createApi(ApiService.class).applyEnchashment(
                DriverApp.getInstance().getDriverInfo().employToken,
                d,
                memo).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 HTTP statuses are routed to onFailure, which hides the indicator and
                // shows the message for code -100. The hideLoading below therefore runs only on a
                // 200.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                hideLoading();
                NormalBody body = response.body();
                // Code 0 means success: driver data is reloaded in the background and the screen
                // closes without waiting for it. Other codes are turned into messages by
                // RetrofitUtils.codeString.
                if (body.code == 0) {
                    ToastUtil.showMessage(ApplyTixian.this
                            , getResources().getString(R.string.apply_success));
                    getEmploy();
                    finish();
                } else {
                    ToastUtil.showMessage(ApplyTixian.this,
                            RetrofitUtils.codeString(ApplyTixian.this,
                                    body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(ApplyTixian.this,
                        RetrofitUtils.codeString(ApplyTixian.this,
                                -100));
            }
        });

    }

    /**
     * Reloads driver data using the cached employToken. HTTP errors, network failures and nonzero
     * codes are all ignored without any message.
     */
    public void getEmploy() {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.getEmploy(DriverApp.getInstance().
                getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    Gson gson = new Gson();
                    // body.data is parsed as a DriverInfo, stamped with the current time in
                    // updateTime, and then passed to its own updateBasic.
                    DriverInfo driverInfo1 = gson.fromJson(body.data, DriverInfo.class);
                    driverInfo1.updateTime = System.currentTimeMillis();
                    driverInfo1.updateBasic();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
            }
        });
    }

}
