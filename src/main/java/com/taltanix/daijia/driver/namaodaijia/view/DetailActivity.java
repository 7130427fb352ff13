/*
 * Shows the current driver's payment records as a list that loads ten rows per page, grows when
 * the user scrolls to the end and restarts when the user pulls to refresh. onCreate binds the
 * views and then onInitView shows the driver info's virtual value, wires the refresh and scroll
 * listeners and requests page 0. queryPayments fetches one page through ApiService, parses the
 * data into a PayDetailResult, records its total and replaces or extends detailPayments before
 * handing the list to the adapter. The page and total fields are shared between the two listeners
 * and the request callbacks: page moves forward before a request and back after a failed one.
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

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.DetailAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.DetailPayment;
import com.taltanix.daijia.driver.namaodaijia.bean.PayDetailResult;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailActivity extends BaseActivity {


    /**
     * These fields are assigned directly by DetailActivity$$ViewBinder, so they must not be
     * private.
     */
    @Bind(R.id.detail_recyclerView)
    RecyclerView detailRecyclerView;

    @Bind(R.id.detail_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rebate_number)
    TextView rebateNumber;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    /**
     * adapter部分
     */
    private DetailAdapter adapter;
    /**
     * Kept as a field because the scroll listener asks it for the last visible position.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows gathered across all pages loaded so far; emptied when page 0 comes back.
     */
    private List<DetailPayment> detailPayments;
    /**
     * Zero-based index of the most recently requested page of ten rows.
     */
    private int page = 0;
    /**
     * Row count the server reported in its last successful answer; it stays 0 until then, so
     * scrolling cannot request a further page before the first reply arrives.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must come before onInitView, which reads rebateNumber, swipeRefreshLayout and
        // the other bound fields.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    protected void onInitView() {
        // Concatenating with "" turns the value into a string so the CharSequence overload of
        // setText is used.
        rebateNumber.setText("" + DriverApp.getInstance().getDriverInfo().virtual);
        detailPayments = new ArrayList<>();
        setRefreshLayout();
        initRecyclerView();
        queryPayments(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DetailAdapter(this);
        detailRecyclerView.setAdapter(adapter);
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the response clear the accumulated rows instead of
                // appending to them.
                page = 0;
                queryPayments(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });
        // Places the spinner's end position 24dp below the top, converted to pixels for this
        // screen; at a density of 2.0 that is 48px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        detailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops and more items remain
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // page * 10 is the number of rows before the current page; with total 25 and
                    // page 1, 10 < 25, so reaching the last row requests page 2. Setting
                    // refreshing to true before the request means a second idle event is ignored
                    // until a callback clears it.
                    if (page * 10 < total && !swipeRefreshLayout.isRefreshing()
                            && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        swipeRefreshLayout.setRefreshing(true);
                        page++;
                        queryPayments(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * page and limit are final so the callbacks can read them; inside the callbacks, page means
     * this parameter, not the field.
     */
    public void queryPayments(String employToken, final Integer page, final Integer limit) {
        final ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.queryPayments(employToken, page, limit).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // The spinner is stopped for every reply, whether or not it succeeds.
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() != 200) {
                    // A non-200 reply goes through the failure path with null arguments, so it
                    // shares the page rollback and the message.
                    onFailure(null, null);
                    return ;
                }
                NormalBody body = response.body();
                // Only code 0 is treated as success; any other code shows the text
                // RetrofitUtils.codeString gives for it and leaves the list unchanged.
                if (body.code == 0) {
                    Gson gson = new Gson();
                    PayDetailResult payDetailResult = gson.fromJson(body.data, PayDetailResult.class);
                    total = payDetailResult.totalElements;
                    // With no records at all, the empty-state layout replaces the list area.
                    if (total == 0) {
                        empty_con.setVisibility(View.VISIBLE);
                    } else {
                        empty_con.setVisibility(View.GONE);
                    }
                    if (page * limit < payDetailResult.totalElements) {
                    }
                    // Page 0 replaces the earlier rows, and any later page is appended after them.
                    if (page == 0) {
                        detailPayments.clear();
                    }
                    detailPayments.addAll(payDetailResult.content);
                    // The whole accumulated list is passed to the adapter each time, not just the
                    // new page.
                    adapter.setData(detailPayments);
                } else {
                    ToastUtil.showMessage(DetailActivity.this, RetrofitUtils.codeString(DetailActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Steps the field back to the page before the failed one, so the next scroll to
                // the bottom retries it; if page 2 fails, the field becomes 1 and the next trigger
                // asks for 2 again. A failed page 0 leaves the field unchanged.
                if (page > 0) {
                    DetailActivity.this.page = page - 1;
                }
                // Network errors and non-200 replies both show the text RetrofitUtils.codeString
                // returns for -100.
                ToastUtil.showMessage(DetailActivity.this, RetrofitUtils.codeString(DetailActivity.this, -100));
            }
        });
    }
}
