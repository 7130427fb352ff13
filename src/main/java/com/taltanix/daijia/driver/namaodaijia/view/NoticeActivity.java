/*
 * Shows a paged list of notices. onCreate binds views, then onInitView wires pull-to-refresh and
 * bottom-of-list paging, builds the list with a click handler, and requests page 0 with a page
 * size of 10. Each reply replaces noticeList when the request was for page 0 and appends
 * otherwise. It then hands the list to the adapter and updates total and the empty view, and total
 * limits further paging. Tapping a notice that has a non-blank url opens it in WebBrowserActivity.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.GongGaoAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.GongGao;
import com.taltanix.daijia.driver.namaodaijia.bean.GongGaoResult;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeActivity extends BaseActivity {

    private LinearLayoutManager linearLayoutManager;
    private GongGaoAdapter adapter;
    /**
     * All loaded notices in display order. Click positions index into this list, which is also the
     * list given to the adapter.
     */
    private List<GongGao> noticeList;
    @Bind(R.id.notice_recyclerView)
    RecyclerView notice_recyclerView;
    @Bind(R.id.notice_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Total notice count from the last successful reply. Paging stops once page * 10 is no longer
     * below it.
     */
    private int total;
    private int page = 0;

    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        // The first query uses the employ token from the shared DriverApp instance, with page 0.
        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
        // Shows the spinner for the initial load, which also keeps the scroll listener from
        // starting a second load until the reply arrives.
        swipeRefreshLayout.setRefreshing(true);
        noticeList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化recycleview
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);//创建布局管理
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        notice_recyclerView.setLayoutManager(linearLayoutManager);//设置布局管理器
        adapter = new GongGaoAdapter(this);
        notice_recyclerView.setAdapter(adapter);
        adapter.setOnMessageClickListener(new GongGaoAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(View v, int position) {
                // position comes from the adapter and is used directly as an index into
                // noticeList.
                GongGao notice = noticeList.get(position);
                // Tapping a notice without a link does nothing. Otherwise the url and title go to
                // WebBrowserActivity as extras.
                if (StringUtils.isNotBlank(notice.url)){
                    Intent intent = new Intent(NoticeActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", notice.url);
                    intent.putExtra("title", notice.title);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置下拉刷新和滑动监听
     */
    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the reply clear the list before the first page is
                // added again.
                page = 0;
                queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });

        // Places the spinner 24dp below the top edge, converted to pixels with the display
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0,

                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                .getDisplayMetrics()));
        notice_recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Paging needs the idle state, no load in flight, the last adapter
                            // item visible, and page * 10 < total. For example, total 15 at page 0
                            // gives 0 < 15, so page 1 is requested, with the spinner set first to
                            // block repeats.
                            if (page * 10 < total && !swipeRefreshLayout.isRefreshing()
                                    && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                                swipeRefreshLayout.setRefreshing(true);
                                page++;
                                queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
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
     * The page parameter shadows the field. The callback's page-0 check therefore uses the page
     * this request was made for, not whatever the field holds when the reply arrives.
     */
    public void queryNotice(String employeeToken, int page, int pageSize) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.queryGongGao(employeeToken, page, pageSize)
                .enqueue(new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() == 200) {
                            // Only a 200 reply clears the spinner here; other statuses reach that
                            // step through onFailure.
                            swipeRefreshLayout.setRefreshing(false);
                            NormalBody normalBody = response.body();
                            // For a page-0 request the list is cleared before normalBody.code is
                            // checked, so an error reply leaves the adapter with an empty list.
                            if (page == 0){
                                noticeList.clear();
                            }
                            if (normalBody.code == 0) {
                                Gson gson = new Gson();
                                GongGaoResult result = gson.fromJson(normalBody.data, GongGaoResult.class);
                                noticeList.addAll(result.content);
                                adapter.setNotices(noticeList);
                                // Logs the whole reply and then every accumulated notice, not only
                                // the new page.
                                Log.i("NoticeActivity", normalBody.toString());
                                for (GongGao notice: noticeList) {
                                    Log.i("NoticeActivity", notice.toString());
                                }
                                total = result.totalElements;
                                // A total of 0 shows the empty-state container, and any positive
                                // count hides it.
                                if (total == 0) {
                                    empty_con.setVisibility(View.VISIBLE);
                                } else {
                                    empty_con.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showMessage(NoticeActivity.this, RetrofitUtils.codeString(NoticeActivity.this, normalBody.code));
                                // Sends the current list again so the adapter reflects any
                                // clearing done above.
                                adapter.setNotices(noticeList);
                            }
                        } else {
                            // Non-200 statuses share the failure handling, which turns the spinner
                            // off and shows the fixed-code message.
                            onFailure(null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(NoticeActivity.this, RetrofitUtils.codeString(NoticeActivity.this, -100));
                    }
                });
    }
}
