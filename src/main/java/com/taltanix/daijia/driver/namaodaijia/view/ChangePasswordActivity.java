/*
 * Collects the old, new and confirmation passwords, checks them on the device, and then asks the
 * server to change the password for the current driver's token. confirm checks the fields in a
 * fixed order and calls modifyPass only when all three are non-blank and the new and confirmation
 * texts match. modifyPass shows a loading indicator and enqueues an asynchronous Retrofit call.
 * Each outcome of that call hides the indicator and shows a toast. On success the activity also
 * sends a broadcast and finishes.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changing password activity class.
 *
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Edit text for input the original password.
     */
    @Bind(R.id.old_password)
    EditText et_oldPassword;

    /**
     * Edit text for input the new password.
     */
    @Bind(R.id.new_password)
    EditText et_newPassword;

    /**
     * Edit text for input the confirm password(the same as new password).
     */
    @Bind(R.id.confirm_password)
    EditText et_confirmPassword;

    /**
     * Click listener for the changing password verify.
     */
    @OnClick(R.id.change_confirm)
    void confirm() {
        // The checks stop at the first failure, so only one toast appears; with both old and new
        // blank, only the old-password message shows.
        if (StringUtils.isBlank(et_oldPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.change_old_password));
        } else if (StringUtils.isBlank(et_newPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.change_new_password));
        } else if (StringUtils.isBlank(et_confirmPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.change_confirm_password));
        } else if (!et_newPassword.getText().toString().equals(et_confirmPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.different_psw));
        } else {
            modifyPass();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView so the ids resolve; until then the EditText fields
        // are null.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    /**
     * Initial the views.
     */
    protected void onInitView() {

    }

    /**
     * Change password.
     */
    public void modifyPass() {
        showLoading(false);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // The confirmation text is sent as the new password, and confirm has already checked that
        // it equals the new-password field.
        apiService.modifyPass(DriverApp.getInstance().getDriverInfo().employToken,
                et_oldPassword.getText().toString(), et_confirmPassword.getText().toString())
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        // A non-200 HTTP status is passed to onFailure with null arguments, so it
                        // shows the same message as a network error.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody result = response.body();
                        // A body code of 0 means success; any other code is turned into message
                        // text by RetrofitUtils.codeString.
                        if (result.code == 0) {
                            ToastUtil.showMessage(ChangePasswordActivity.this, getResources().getString(R.string.change_psw_success));
                            Intent intent = new Intent();
                            // After a successful change, this action is sent to any registered
                            // receivers, and then the screen closes.
                            intent.setAction("com.taltanix.daijia.driver.namaodaijia.location.TOKEN_OUT_DATE");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtil.showMessage(ChangePasswordActivity.this, RetrofitUtils.codeString(ChangePasswordActivity.this, result.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        // Network errors and non-200 responses both pass the fixed code -100 to
                        // codeString.
                        ToastUtil.showMessage(ChangePasswordActivity.this, RetrofitUtils.codeString(ChangePasswordActivity.this, -100));
                    }
                });
    }
}
