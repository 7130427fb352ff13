/*
 * Shows a phone number, a code input and a resend label that counts down from 120 seconds. A Timer
 * task decrements the shared countdown once a second and posts messages to a Handler, which
 * updates the label. Clicking the label requests a new code; on success the returned phone
 * replaces the stored one and the countdown restarts. setPhone and setCodeInputFinish must be
 * called before the view is created, because onCreateView reads both. Dismissal cancels the timer.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.CodeBean;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.google.gson.Gson;

import dt.ApiUtils;
import dt.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputVCodeDialog extends DialogFragment {

    TextView phoneText;
    TextView timerText;
    VerifyCodeView codeInput;
    String phone;

    private OnCodeInputFinishListener codeInputFinishListener;
    /**
     * Read by the timer thread and the handler. startCountdown does not reset it; only a
     * successful resend sets it back to 120.
     */
    private int countdown = 120;

    private Timer timer;
    private TimerTask timerTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vcode_dialog, null);
        phoneText = (TextView) view.findViewById(R.id.phone_number);
        timerText = (TextView) view.findViewById(R.id.timer_text);
        codeInput = (VerifyCodeView) view.findViewById(R.id.sec_code_input);
        Window window = getDialog().getWindow();
        // This works here because DialogFragment sets the dialog's content view only after
        // onCreateView returns.
        window.requestFeature(STYLE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        timerText.setOnClickListener(v -> requestCode(phone));
        // The listener is handed over once, so a later setCodeInputFinish call never reaches this
        // view.
        codeInput.setOnCodeListener(codeInputFinishListener);

        startCountdown();

        return view;
    }

    public void setCodeInputFinish(OnCodeInputFinishListener codeInputFinishListener) {
        this.codeInputFinishListener = codeInputFinishListener;
    }

    private void startCountdown() {
        phoneText.setText(phone);

        // Cancelling first stops a restart after a resend from leaving two tasks that would each
        // decrement the counter every second.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Starting from 120, the first run shows 119. After 119 more ticks the value is 0,
                // and the next tick takes the else branch.
                if (countdown > 0) {
                    countdown--;
                    handler.sendEmptyMessage(0);
                } else {
                    timer.cancel();
                    timerTask.cancel();
                    setCancelable(true); // 重置点击取消弹出框
                    getActivity().runOnUiThread(() -> handler.sendEmptyMessage(1));
                }
            }
        };

        // A delay of 0 makes the first tick run at once, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Stops ticks after dismissal so no further messages reach the label or call getActivity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void requestCode(String phone) {
        ApiService service = ApiUtils.createService(ApiService.class);
        Call<NormalBody> call = service.getCode(phone);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-2xx response is passed to onFailure with a null throwable, so it shows the
                // same generic message as a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }

                NormalBody body = response.body();
                // Code 0 means success, and data holds JSON for a CodeBean.
                if (body.code == 0) {
                    Gson gson = new Gson();
                    CodeBean codeBean = gson.fromJson(body.data, CodeBean.class);
                    InputVCodeDialog.this.phone = codeBean.phone;
                    countdown = 120;
                    // This skips restarting the timer when the response arrives after the fragment
                    // has been detached.
                    if (isAdded()) {
                        startCountdown();
                    }
                } else {
                    ToastUtils.show(getActivity(), body.message);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(getActivity(), ApiUtils.errorMessage(getActivity(), -100));
            }
        });
    }

    /**
     * The handler is built on the thread that creates the fragment, so label updates run there
     * instead of on the timer thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 倒计时
                    // For example, 119 followed by the resend-suffix string; the label is not
                    // clickable while counting.
                    timerText.setText(countdown + getString(R.string.reset_sec_resend));
                    timerText.setClickable(false);
                    break;
                case 1: // 结束倒计时
                    timerText.setText(R.string.reset_resend_code);
                    timerText.setClickable(true);
                    break;
            }

            return true;
        }
    });
}
