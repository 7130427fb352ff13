/*
 * Hands the current order over to another driver. It shows the order number, appointment time and
 * pickup place. It then fills a list of candidate drivers from `queryZhuandanEmploys` for the
 * inherited `orderId`. Tapping a row calls `zhuandan` with that driver's id. When the server
 * accepts, the screen closes every order activity, removes the local DynamicOrder and its related
 * records, and finishes. If the inherited `canNext` flag is false, the screen exits before any
 * layout is set.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.TurnOrderAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.TurnOrderBean;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TurnOrderActivity extends OrderBaseActivity {
    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.appoint_time)
    TextView appointTime;
    @Bind(R.id.appoint_addr)
    TextView appointAddr;

    @Bind(R.id.driver_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.driver_recyclerView)
    RecyclerView driverRecyclerView;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    private LinearLayoutManager linearLayoutManager;

    private TurnOrderAdapter adapter;

    private List<TurnOrderBean> beans;

    /**
     * Taken from the inherited `baseOrder` in `onCreate`. It supplies the header's number, time
     * and place.
     */
    private BaseOrder djOrder;

    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here, before `setContentView` and `ButterKnife.bind`, means no view field is
        // ever set on this path. Nothing after the return may run.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_turn_order);
        ButterKnife.bind(this);
        setStateBar();
        beans = new ArrayList<>();
        djOrder = baseOrder;
        initView();
    }

    private void initView() {
        // The request is sent before `initRecyclerView`, but Retrofit posts its callback to the
        // main thread. The response therefore runs only after `initView` has finished and
        // `adapter` is assigned.
        queryDrivers();
        orderNo.setText(getString(R.string.order_id) + djOrder.orderNumber);
        // `getTime()` is formatted with the pattern yyyy-MM-dd HH:mm and appended after the label.
        appointTime.setText(getString(R.string.yu_yue_time) + Utils.DateFormatUtils.format(djOrder.getTime(), "yyyy-MM-dd HH:mm"));
        appointAddr.setText(getString(R.string.yu_yue_position) + djOrder.fromPlace);
        initRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryDrivers();
            }
        });
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        driverRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TurnOrderAdapter(this);
        driverRecyclerView.setAdapter(adapter);
        // A tap sends the tapped row's `driverId` together with the inherited `orderId` of this
        // screen's order.
        adapter.setLinsenter(new TurnOrderAdapter.TurnOrderOnClickLinsenter() {
            @Override
            public void onClick(TurnOrderBean bean) {
                zhuandan(bean.driverId, orderId);
            }
        });
    }

    private void queryDrivers() {

        // The spinner is set on by hand because this method is also called from `onCreate`, where
        // no swipe has started it.
        swipeRefreshLayout.setRefreshing(true);

        final ApiService service = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> afCall = service.queryZhuandanEmploys(DriverApp.getInstance().getDriverInfo().employToken, orderId);
        afCall.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A non-200 status is handled exactly like a network failure.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    Gson gson = new Gson();
                    // `data` must be a JSON array. Each element becomes one TurnOrderBean.
                    JsonArray ja = body.data.getAsJsonArray();
                    if (ja.size() == 0){
                        empty_con.setVisibility(View.VISIBLE);
                    }else{
                        empty_con.setVisibility(View.GONE);
                    }
                    // The whole list is replaced on each call, because this query has no paging.
                    beans.clear();
                    for (JsonElement je : ja) {
                        TurnOrderBean bean = gson.fromJson(je, TurnOrderBean.class);
                        beans.add(bean);
                    }
                    adapter.setData(beans);
                } else {
                    ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, -100));
            }
        });
    }

    /**
     * `orderId` is a parameter that shadows the inherited field. It is final so the success
     * callback can use it for the local lookup.
     */
    public void zhuandan(Long employId, final Long orderId) {
        showLoading(false);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.djZhuandan(employId, orderId);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    ToastUtil.showMessage(TurnOrderActivity.this, getString(R.string.turn_succeed));
                    // Order activities are closed first. The local DynamicOrder matching this id
                    // and the inherited `orderType` is then deleted along with its related
                    // records, so the handed-over order no longer appears locally.
                    AppManager.getAppManager().finishAllOrderActivity();
                    DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                    if (dynamicOrder != null) {
                        dynamicOrder.delete();
                        OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                    }
                    // Closes this screen as well, after the local cleanup.
                    finish();
                } else {
                    // On a non-zero code, the screen stays open so another driver can be chosen.
                    ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                // A transport failure or non-200 status only hides the loading view and shows the
                // fixed -100 message. The screen stays open.
                ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, -100));
            }
        });
    }
}
