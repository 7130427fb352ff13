/*
 * Loads the driver's consumption records a page at a time into the account screen's
 * pull-to-refresh list. A refresh resets the page counter to zero and a load-more advances it.
 * Both send the same signed POST, and the reply's first flag decides whether rows replace or
 * extend the adapter's data. The reply's last flag switches load-more off or on, and an empty page
 * hides the list behind a no-content label. When the request fails or the server returns a nonzero
 * code, the counter is stepped back so the next pull asks for the same page again.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.model.ConsumedPageResult;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.view.MyAccountActivity;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class MyAccountConsumedPresenter implements XListView.IXListViewListener {

    private HttpAsyncExecutor asyncExcutor;
    private MyAccountActivity activity;
    private XListView listView;
    /**
     * Zero-based page number sent as "page"; written by onRefresh and onLoadMore and rolled back
     * inside the response callbacks.
     */
    private int index = 0;
    private TextView no_content;
    private TextView no_content2;

    public MyAccountConsumedPresenter(MyAccountActivity activity, XListView listView, TextView no_content, TextView no_content2) {
        this.activity = activity;
        this.listView = listView;
        this.no_content = no_content;
        this.no_content2 = no_content2;
        LiteHttpClient apacheHttpClient = LiteHttpClient.newApacheHttpClient(activity);
        // Every request of this presenter goes through this one executor, built from the
        // activity's context.
        asyncExcutor = HttpAsyncExecutor.newInstance(apacheHttpClient);
    }

    @Override
    public void onRefresh() {
        index = 0;
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request is sent. For example, index 1 becomes 2, page 2
        // fails, the callback puts it back to 1, and the next pull asks for page 2 again.
        index++;
        loadDataFromNetwork();
    }

    private void loadDataFromNetwork() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("page", String.valueOf(index));
        paramMap.put("limit", "10");
        // The token is derived from the map as it stands here, holding appKey, timestamp,
        // driverId, page and limit, so the token itself is not part of its own input.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("consumedRecord"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExcutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                // Both indicators are stopped whichever gesture started the load, since this
                // handler serves refresh and load-more alike.
                listView.stopLoadMore();
                listView.stopRefresh();
                if (result.code == 0) {
                    ConsumedPageResult consumedPageResult = GsonProvider.getInstance().fromJson(result.data, ConsumedPageResult.class);
                    // The server marks page 0 as first, so a refresh replaces the adapter's rows
                    // while later pages are appended.
                    if (consumedPageResult.first) {
                        activity.consumedadapter.setConsumeds(consumedPageResult.content);
                    } else {
                        activity.consumedadapter.addConsumeds(consumedPageResult.content);
                    }
                    // On the final page, pull-to-load is turned off so no request is made for a
                    // page past the end.
                    if (consumedPageResult.last) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    activity.consumedadapter.notifyDataSetChanged();
                    // Only this reply's page is checked, not the adapter's total, so an empty page
                    // shows the no-content label and hides the list.
                    if (consumedPageResult.content.size() == 0) {
                        no_content.setVisibility(View.VISIBLE);
                        no_content2.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    } else {
                        no_content2.setVisibility(View.GONE);
                        no_content.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A nonzero code undoes the load-more increment. The guard keeps a failed
                    // refresh at page 0 instead of letting it go negative.
                    if (index > 0) {
                        index--;
                    }
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // A transport error rolls the page back the same way, then clears both loading
                // indicators; no message is shown.
                if (index > 0) {
                    index--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }
}
