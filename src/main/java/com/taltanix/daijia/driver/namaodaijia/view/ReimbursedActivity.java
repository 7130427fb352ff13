/*
 * Screen where a driver enters an amount and a reason for reimbursement on an order, and the app
 * posts them to the server. onCreate binds the views and then reads the token, order id and order
 * type from the launching Intent. The submit click runs submitReimbursed, which shows a toast and
 * stops at the first failed check, and calls baoXiao only when every check passes. On an HTTP 200
 * reply the callback shows the server code's message and closes the screen; on any other status,
 * or on a network error, it shows a failure message and leaves the screen open.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReimbursedActivity extends BaseActivity {

    @Bind(R.id.reimbursed_reason)
    EditText reimbursed_reason;
    @Bind(R.id.reimbursed_money)
    EditText reimbursed_money;

    private String employToken;
    /**
     * Set from getSerializableExtra in onCreate. It is null when the extra is absent, and the
     * sender must store it as a Long or the cast throws.
     */
    private Long orderId;
    private String orderType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursed);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        Intent intent=getIntent();
        employToken=intent.getStringExtra("employToken");
        orderId=(Long) intent.getSerializableExtra("orderId");
        orderType=intent.getStringExtra("orderType");
    }
    private void onInitView(){

    }

    @OnClick(R.id.reimbursed_back)
    void back(){
        this.finish();
    }
    @OnClick(R.id.register_submit)
    void submit(){
        submitReimbursed();
    }



    private void submitReimbursed(){
        String mStr=reimbursed_money.getText().toString();
        if (TextUtils.isEmpty(mStr)){
            Toast.makeText(ReimbursedActivity.this,getString(R.string.input_money),Toast.LENGTH_SHORT).show();
        }else{
            // The US symbols make the decimal separator '.', which Double.parseDouble below
            // requires whatever the device locale. The pattern rounds to one decimal: 12.345
            // formats as "12.3" and 0.5 as ".5", and parseDouble accepts both.
            DecimalFormat fnum  =   new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
            double money;
            try {
                money=Double.parseDouble(mStr);
            } catch (NumberFormatException e) {
                Toast.makeText(ReimbursedActivity.this,getString(R.string.input_money),Toast.LENGTH_SHORT).show();
                return;
            }
            // Rounding happens before the limit check and before sending, so the server receives
            // the one-decimal value.
            money=Double.parseDouble(fnum.format(money));
            // The limit is tested on the rounded value. For example, 100000.04 rounds to 100000.0
            // and passes, while 100000.06 rounds to 100000.1 and is rejected.
            if(money>100000){
                Toast.makeText(ReimbursedActivity.this,getString(R.string.max_100000),Toast.LENGTH_SHORT).show();
            }else{
                String reason=reimbursed_reason.getText().toString();
                if(!TextUtils.isEmpty(reason)){
                    // length() counts UTF-16 units, so a character outside the basic plane, such
                    // as an emoji, counts as two toward the 200.
                    if(reason.length()>200){
                        Toast.makeText(ReimbursedActivity.this,getString(R.string.max_200),Toast.LENGTH_SHORT).show();
                    }else {
                        baoXiao(employToken,orderId,orderType,money,reason);
                    }
                }else {
                    Toast.makeText(ReimbursedActivity.this,getString(R.string.reimbursed_reason),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void baoXiao(String employToken, Long orderId, String orderType, double money, String memo){
        final ApiService apiService= RetrofitUtils.createApi(ApiService.class);
        apiService.BaoXiao(employToken,orderId,orderType,money,memo).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Any status other than 200 is routed to onFailure with null arguments. This works
                // because onFailure reads neither argument.
                if(response.code()!=200){
                    onFailure(null,null);
                }else {
                    final NormalBody body=response.body();
                    // Any 200 reply shows the message for body.code and then finishes the screen,
                    // whatever that code is.
                    ToastUtil.showMessage(ReimbursedActivity.this, RetrofitUtils.codeString(ReimbursedActivity.this,body.code));
                    ReimbursedActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Passes the fixed code -100 to codeString to get the message shown for a failed
                // request.
                ToastUtil.showMessage(ReimbursedActivity.this, RetrofitUtils.codeString(ReimbursedActivity.this,-100));
            }
        });
    }
}
