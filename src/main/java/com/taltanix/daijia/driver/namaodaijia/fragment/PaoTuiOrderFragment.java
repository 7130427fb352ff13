package com.taltanix.daijia.driver.namaodaijia.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

/**
 * 跑腿订单列表：0 附近订单，1 我的订单
 */
public class PaoTuiOrderFragment extends Fragment {

    public interface MyListener {
        void showNotify(int code, int number);
    }

    private int type;
    private ListView listView;
    private View empty;

    public static Fragment newInstance(int type) {
        PaoTuiOrderFragment fragment = new PaoTuiOrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.paotui_order_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.paotui_list);
        empty = view.findViewById(R.id.paotui_empty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId()));
        paramMap.put("type", String.valueOf(type));
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            paramMap.put("latitude", String.valueOf(location.getLatitude()));
            paramMap.put("longitude", String.valueOf(location.getLongitude()));
        }
        paramMap.put("token", TokenUtils.getToken(paramMap));
        Request request = new Request(App.me().getApiV3("queryPaoTuiOrders"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        final Activity activity = getActivity();
        HttpAsyncExecutor.newInstance(LiteHttpClient.newApacheHttpClient(activity)).execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response res) {
                if (result.code != 0) {
                    ToastUtil.showMessage(activity, result.message);
                    return;
                }
                JsonArray orders = result.data.getAsJsonArray();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
                for (JsonElement e : orders) {
                    JsonObject o = e.getAsJsonObject();
                    adapter.add(o.get("orderNumber").getAsString() + "  " + (o.get("fromPlace").isJsonNull() ? "" : o.get("fromPlace").getAsString()));
                }
                listView.setAdapter(adapter);
                empty.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
                if (activity instanceof MyListener) ((MyListener) activity).showNotify(type, orders.size());
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                ToastUtil.showMessage(activity, "网络连接失败");
            }
        });
    }
}
