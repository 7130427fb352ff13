package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.OrderListResult;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.view.GrabOneActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.List;

public class GrabListPresenter implements XListView.IXListViewListener {

    private XListView listView;
    private GrabOneActivity activity;
    private HttpAsyncExecutor asyncExcutor;

    public GrabListPresenter(GrabOneActivity activity, XListView listView) {
        this.activity = activity;
        this.listView = listView;
        LiteHttpClient apacheHttpClient = LiteHttpClient.newApacheHttpClient(activity);
        asyncExcutor = HttpAsyncExecutor.newInstance(apacheHttpClient);
    }

    @Override
    public void onRefresh() {
        loadDataFromNet();
    }

    @Override
    public void onLoadMore() {
    }

    private void loadDataFromNet() {
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
            paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
            paramMap.put("appKey", "YOUR_APP_KEY");
            paramMap.put("timestamp",TokenUtils.now());
            paramMap.put("longitude",String.valueOf(location.getLongitude()));
            paramMap.put("latitude",String.valueOf(location.getLatitude()));
            String token = TokenUtils.getToken(paramMap);
            paramMap.put("token",token);
            com.litesuits.http.request.Request request = new com.litesuits.http.request.Request(App.me().getApiV1("rushOrder"));
            request.setMethod(HttpMethod.Post);
            request.setParamMap(paramMap);
            asyncExcutor.execute(request, new HttpModelHandler<OrderListResult>() {
                @Override
                protected void onSuccess(OrderListResult result, com.litesuits.http.response.Response res) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    Log.d("result.data", "code----"+ (result != null ? result.code : null));
                    if (result!=null&& result.code==0){
                        List<OrderInfo> orderInfos = result.data;
                        Log.d("result.data", "data---" + result.data);
                        if (orderInfos != null) {
                            activity.adapter.setOrders(orderInfos);
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, com.litesuits.http.response.Response res) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            });
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            });
        }
    }
}
