/*
 * Shows a paged list of the driver's referred users along with their total count. onCreate
 * inflates the layout and binds views, then onInitView wires the pull-to-refresh and scroll
 * listeners before building the list, and that setup issues the first query. Every query reads the
 * shared page field: pull-to-refresh resets it to 0, and reaching the list bottom while idle
 * increments it. The response callback clears refferBeens only for page 0 and otherwise appends.
 * The total count from each reply fills the count label and also stops further page loads.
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
import com.taltanix.daijia.driver.namaodaijia.adapter.ReferrerAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.RefferBean;
import com.taltanix.daijia.driver.namaodaijia.bean.RefferResult;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的推荐人页面
 */
public class MyReferrerActivity extends BaseActivity {

    private LinearLayoutManager linearLayoutManager;
    private ReferrerAdapter adapter;
    /**
     * Holds the rows from all loaded pages, and the adapter is always handed this same list.
     */
    private List<RefferBean> refferBeens;

    @Bind(R.id.referrer_recyclerView)
    RecyclerView referrerRecyclerView;
    @Bind(R.id.referrer_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.referrer_number)
    TextView tvNumber;

    /**
     * Total row count from the latest reply, compared with page * 10 to decide whether another
     * page may exist.
     */
    private int total;
    private int page = 0;
    /**
     * Page size sent with each query. The scroll check uses a literal 10 with the same value.
     */
    private  int limit = 10;

    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    protected void onInitView() {
        // Created before the listeners and the first query so the callback has a list to clear or
        // append to.
        refferBeens = new ArrayList<>();
        setRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_referrer);
        // Must follow setContentView so the views exist for the required lookups, because
        // onInitView uses the bound fields.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    /**
     * 初始化recycleview
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);//创建布局管理
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        referrerRecyclerView.setLayoutManager(linearLayoutManager);//设置布局管理器
        adapter = new ReferrerAdapter(this);
        referrerRecyclerView.setAdapter(adapter);
        // The first load runs with page still at 0, so its reply replaces the list.
        queryIntroducer();
    }

    /**
     * 设置下拉刷新和滑动监听
     */
    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes the callback clear the list before it adds the fresh
                // first page.
                page = 0;
                queryIntroducer();
            }
        });

        // Sets the spinner's resting position 24dp below the top, converted to pixels for the
        // current screen density.
        swipeRefreshLayout.setProgressViewOffset(false, 0,

                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                .getDisplayMetrics()));
        referrerRecyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Loads the next page only when the last item is visible, no load is
                            // in progress and more rows may exist. For example, with total 25 and
                            // page 0, 0 < 25, so page becomes 1. Setting refreshing first makes
                            // isRefreshing true, which blocks a second load until the callback
                            // clears it.
                            if (page * 10 < total && !swipeRefreshLayout.isRefreshing()
                                    && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                                swipeRefreshLayout.setRefreshing(true);
                                page++;
                                queryIntroducer();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
    }

    /**
     * 查询推广人
     */
    public void queryIntroducer() {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        DriverApp application = DriverApp.getInstance();
        apiService.queryIntroducer(application.getDriverInfo().employToken, page, limit)
                .enqueue(new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Cleared before any checks, so every reply, success or error, ends the
                        // spinner and lets scroll loading run again.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.code() == 200) {
                            NormalBody normalBody = response.body();
                            if (normalBody.code == 0) {
                                Gson gson = new Gson();
                                RefferResult refferResult = gson.fromJson(normalBody.data, RefferResult.class);
                                // For example, totalElements 7 shows "7". The same number becomes
                                // total and decides whether the empty view is visible.
                                tvNumber.setText(refferResult.totalElements+"");
                                total = refferResult.totalElements;
                                if (total == 0) {
                                    empty_con.setVisibility(View.VISIBLE);
                                } else {
                                    empty_con.setVisibility(View.GONE);
                                }
                                // Page 0 replaces earlier rows, and later pages are appended to
                                // them.
                                if (page == 0){
                                    refferBeens.clear();
                                }
                                refferBeens.addAll(refferResult.content);
                                adapter.setData(refferBeens);
                            } else {
                                ToastUtil.showMessage(MyReferrerActivity.this, RetrofitUtils.codeString(MyReferrerActivity.this, normalBody.code));
                            }
                        } else {
                            // A non-200 status reuses the failure path with null arguments, which
                            // stops the spinner and shows the fixed-code message.
                            onFailure(null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(MyReferrerActivity.this, RetrofitUtils.codeString(MyReferrerActivity.this, -100));
                    }
                });
    }
}
