/*
 * Shows a paged list of records fetched through `queryEnchashment`, ten per request, with an
 * empty-state view when the server reports none. The fields `page`, `total` and `detailPayments`
 * are shared by three triggers, which all go through `queryRecords`: `onResume`, pull-to-refresh
 * and scrolling to the end of the list. The first two reset to page 0, and a page-0 response
 * replaces the list. A scroll-triggered load advances `page` first, and its response is appended.
 * A failed request moves `page` back by one. The `tixian` click opens ApplyTixian.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.TixianAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.TixianBean;
import com.taltanix.daijia.driver.namaodaijia.bean.TixianResult;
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

public class TixianActivity extends BaseActivity {

    @Bind(R.id.tixian_recyclerView)
    RecyclerView tixianRecyclerView;
    @Bind(R.id.tixian_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private TixianAdapter adapter;
    /**
     * Holds every row loaded so far across pages. The adapter is handed this same list on each
     * update.
     */
    private List<TixianBean> detailPayments;

    private LinearLayoutManager linearLayoutManager;
    /**
     * The server's `totalElements` from the latest successful response. It starts at 0, so no
     * scroll load can start before the first reply.
     */
    private int total;
    /**
     * The zero-based index of the most recently requested page.
     */
    private int page = 0;

    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);

        // Must run before `onInitView`, which calls methods on the bound views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show as well as on each return, for example after ApplyTixian closes. Each
        // time it reloads from page 0.
        page = 0;
        queryRecords(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
    }

    @OnClick(R.id.tixian)
    void tixian() {
        Intent intent = new Intent(this, ApplyTixian.class);
        startActivity(intent);
    }

    protected void onInitView() {
        detailPayments = new ArrayList<>();
        setRefreshLayout();
        initRecyclerView();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tixianRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TixianAdapter(this);
        tixianRecyclerView.setAdapter(adapter);
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                queryRecords(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });

        // Moves the refresh spinner's end position 24dp down from the top, converted to pixels for
        // the current display density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        tixianRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All four conditions must hold. Scrolling has stopped, `page * 10` is below
                // `total`, no request is showing the spinner, and the last row is visible. For
                // example, with total 25 and page 0 loaded, the check is 0 < 25, so page becomes 1
                // and the next ten rows are requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (page * 10 < total)
                        && !swipeRefreshLayout.isRefreshing()
                        && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        // Turning the spinner on before the request also blocks a second scroll
                        // load until the response clears it.
                        swipeRefreshLayout.setRefreshing(true);
                        page += 1;
                        queryRecords(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * `page` here is the requested page and shadows the field. It is final so the callbacks can
     * read it.
     */
    public void queryRecords(String employToken, final Integer page,
                             final Integer limit) {

        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.queryEnchashment(employToken, page, limit);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                swipeRefreshLayout.setRefreshing(false);

                // A non-200 status goes through the same path as a network failure, including the
                // page rollback.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }

                NormalBody body = response.body();
                if (body.code == 0) {
                    Gson gson = new Gson();
                    // `body.data` is parsed into a TixianResult, which supplies both
                    // `totalElements` and this page's `content`.
                    TixianResult result = gson.fromJson(body.data, TixianResult.class);

                    total = result.totalElements;

                    if (total == 0) {
                        empty_con.setVisibility(View.VISIBLE);
                    } else {
                        empty_con.setVisibility(View.GONE);
                    }

                    if (page * limit >= result.totalElements) {
                        //代表没数据

                    }
                    // A page-0 reply replaces the list, and any later page is appended. This is
                    // how refresh and resume discard stale rows.
                    if (page == 0) {
                        detailPayments.clear();
                    }
                    detailPayments.addAll(result.content);
                    adapter.setData(detailPayments);
                } else {
                    ToastUtil.showMessage(TixianActivity.this,
                            RetrofitUtils.codeString(TixianActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Moves the field back to the page before the failed one, so the next scroll asks
                // for the same page again. For example, if page 2 fails the field becomes 1. A
                // failed page 0 is left at 0.
                if (page > 0) {
                    TixianActivity.this.page = page - 1;
                }
                // Shows the fixed code -100 through `codeString`, whatever caused the failure.
                ToastUtil.showMessage(TixianActivity.this, RetrofitUtils.codeString(TixianActivity.this, -100));
            }
        });

    }

}
