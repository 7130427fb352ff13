/*
 * Fetches the signed-in driver's record and shows its balance on the account screen. refresh sends
 * a signed POST carrying appKey, timestamp and driverId. When the code is 0, it parses the data
 * into DriverInfo, calls update on it, and hands its virtual value to the activity. A nonzero code
 * shows the server's message as a toast. A transport failure changes nothing on screen.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.view.MyAccountActivity;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class MyAccountPresenter {

    private HttpAsyncExecutor asyncExcutor;
    private MyAccountActivity activity;

    public MyAccountPresenter(MyAccountActivity activity) {
        this.activity = activity;
        LiteHttpClient apacheHttpClient = LiteHttpClient.newApacheHttpClient(activity);
        asyncExcutor = HttpAsyncExecutor.newInstance(apacheHttpClient);
    }

    public void refresh(){
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        // The token is computed from the three entries already in the map and is added afterwards,
        // so it does not cover itself.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("getDriver"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                if(result.code == 0){
                    DriverInfo driverInfo = GsonProvider.getInstance().fromJson(result.data, DriverInfo.class);
                    // update runs on the parsed object before the balance is shown, so anything it
                    // does happens ahead of the screen change.
                    driverInfo.update();
                    activity.setBalance(driverInfo.virtual);
                }else{
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                }
            }

            // This callback is empty, so after a network error the previous balance stays on
            // screen and the driver sees no feedback.
            @Override
            protected void onFailure(HttpException e, Response res) {
            }
        });
    }
}
