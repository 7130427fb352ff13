/*
 * Shows a paged list of rebate entries and their total amount, loaded from the server. onCreate
 * binds the views, then attaches the pull-to-refresh and scroll listeners and creates the list and
 * adapter, which sends the first request. Pull-to-refresh resets page to 0, and stopping the
 * scroll on the last item advances page. Both then call queryRebate, which reads the shared page
 * and limit fields. The response updates total, the empty placeholder and the list of loaded
 * entries. The refresh spinner also serves as the busy flag that keeps the scroll listener from
 * starting a second load.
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
import com.taltanix.daijia.driver.namaodaijia.adapter.RebateAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.RebateResult;
import com.taltanix.daijia.driver.namaodaijia.bean.ReturnMoney;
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

public class RebateActivity extends BaseActivity {

    private  LinearLayoutManager linearLayoutManager;
    /**
     * Every entry loaded so far across pages; the adapter is given this whole list each time.
     */
    private  List<ReturnMoney> returnMoneys;
    /**
     * page is the zero-based page index sent with the request, and limit is the number of entries
     * per page.
     */
    private int page = 0,limit = 10;
    /**
     * The server's count of all entries, taken from the latest successful response.
     */
    private int total;
    private RebateAdapter adapter;

    @Bind(R.id.rebate_recyclerView)
    RecyclerView rebateRecyclerView;
    @Bind(R.id.rebate_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rebate_number)
    TextView rebate_number;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        // Must run before onInitView, because the setup code uses the bound views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    protected void onInitView() {
        returnMoneys = new ArrayList<>();
        // Listeners are attached before initRecyclerView, because initRecyclerView sends the first
        // request.
        setRefreshLayout();
        initRecyclerView();
    }



    private void initRecyclerView(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rebateRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RebateAdapter(this);
        rebateRecyclerView.setAdapter(adapter);
        queryRebate();
    }

    private void setRefreshLayout(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the response replace the list instead of being
                // appended to it.
                page = 0;
                queryRebate();
            }
        });
        // Moves the spinner's end position to 24dp, converted to pixels for the screen density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // load the next page once scrolling stops, while more entries remain
        rebateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only while page * limit is below total, no request is running
                    // (spinner not showing), and the last item is visible.
                    if (page * limit < total && !swipeRefreshLayout.isRefreshing()
                            && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1){
                        // Showing the spinner first blocks repeat idle events from starting
                        // duplicate loads until the response hides it.
                        swipeRefreshLayout.setRefreshing(true);
                        page += 1;
                        queryRebate();

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void queryRebate(){
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.queryRebate(DriverApp.getInstance().getDriverInfo().employToken,page,limit).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Hidden on every response, successful or not, which re-enables load-more.
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() != 200){
                    // A non-200 HTTP status goes through the same path as a network failure, with
                    // null arguments, so it shows the same message.
                    onFailure(null,null);
                }else {
                    NormalBody value = response.body();
                    if (value.code == 0){
                        Gson gson = new Gson();
                        // The payload carries the total amount plus a page holding the entry count
                        // and this page's entries.
                        RebateResult rebateResult = gson.fromJson(value.data,RebateResult.class);
                        rebate_number.setText(""+rebateResult.totalMoney);
                        total = rebateResult.page.totalElements;
                        // The placeholder depends on the server's overall count, not on how many
                        // entries this page returned.
                        if (total == 0){
                            empty_con.setVisibility(View.VISIBLE);
                        }else {
                            empty_con.setVisibility(View.GONE);
                        }
                        // A page-0 response replaces the earlier entries; any later page is
                        // appended to them.
                        if (page == 0){
                            returnMoneys.clear();
                        }
                        if (rebateResult.page.content != null){
                            returnMoneys.addAll(rebateResult.page.content);
                        }
                        adapter.setData(returnMoneys);
                    }else {
                        // The server returned an error code, so RetrofitUtils.codeString turns it
                        // into a message. The list stays as it was.
                        ToastUtil.showMessage(RebateActivity.this, RetrofitUtils.codeString(RebateActivity.this, value.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(RebateActivity.this, RetrofitUtils.codeString(RebateActivity.this, -100));
            }
        });
    }

}
