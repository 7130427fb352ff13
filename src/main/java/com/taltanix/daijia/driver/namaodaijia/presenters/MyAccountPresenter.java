/*
 * Fetches the current driver's record from getDriver and passes its virtual amount to the activity
 * as the balance. refresh builds and signs the parameter map and posts it asynchronously. On a
 * zero code it parses data into DriverInfo, calls its update and then setBalance. A non-zero code
 * shows the server message as a toast.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.widget.Toast;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.view.MyAccountActivity;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

/**
 * 我的余额
 */
public class MyAccountPresenter {
    private MyAccountActivity activity;
    /**
     * Created once per presenter from the activity's context and reused by every refresh call.
     */
    private HttpAsyncExecutor asyncExcutor;

    public MyAccountPresenter(MyAccountActivity activity) {
        this.activity = activity;
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExcutor = HttpAsyncExecutor.newInstance(client);
    }

    public void refresh() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        // The token is computed from the map before the token key is added, which is why it is put
        // last.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        Request request = new Request(App.me().getApiV1("getDriver"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<CommonResult>() {
            // Transport failures are ignored: there is no toast and no change, so the balance on
            // screen stays whatever was set before.
            @Override
            protected void onFailure(HttpException e, Response response) {
            }

            @Override
            protected void onSuccess(CommonResult result, Response response) {
                if (result.code == 0) {
                    DriverInfo driverInfo = GsonProvider.getInstance().fromJson(result.data, DriverInfo.class);
                    // update runs before setBalance, so the new balance reaches the screen only
                    // after update has returned.
                    driverInfo.update();
                    activity.setBalance(driverInfo.virtual);
                } else {
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
