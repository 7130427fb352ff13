/*
 * Shows the driver's notices as a paged list backed by one shared noticeList, which is handed to
 * the adapter after every change. onInitView wires pull-to-refresh, scroll-to-load and the
 * read-all menu, then requests page 0. queryNotice clears the list when page 0 arrives and appends
 * otherwise, and it stores the server's total to decide whether more pages exist. Tapping a row
 * marks an unread notice read and opens its url. Read-all asks the server to mark everything read
 * and then reloads from page 0.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.MessageAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.Notice;
import com.taltanix.daijia.driver.namaodaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.widget.ReadAllPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {

    @Bind(R.id.message_recyclerView)
    RecyclerView messageRecyclerView;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;
    @Bind(R.id.message_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.read_all_menu)
    ImageView readAllMenu;
    private LinearLayoutManager linearLayoutManager;
    private MessageAdapter adapter;
    private List<Notice> noticeList;
    /**
     * Zero-based index of the last requested page; each page holds 10 notices, the limit every
     * call here passes.
     */
    private int page = 0;
    /**
     * Total notice count from the server, compared with page * 10 to decide whether scrolling
     * fetches another page.
     */
    private int total;
    private ReadAllPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated, and onInitView uses those fields right after.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();

    }

    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        //访问网络
        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
        swipeRefreshLayout.setRefreshing(true);
        noticeList = new ArrayList<>();

        readAllMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and listener are built on every tap, then shown anchored to the
                // tapped menu view.
                initPop();
                popupWindow.show(v);
            }
        });
    }

    private void initPop() {
        popupWindow = new ReadAllPopupWindow(MessageActivity.this);
        popupWindow.setOnClickListener(new ReadAllPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                switch (view.getId()) {
                    case R.id.read_all:
                        readAll();
                        break;
                }
            }
        });
    }

    private void readAll() {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.readAllNotice(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 HTTP status takes the same path as a transport failure, by calling
                // this callback's own onFailure with null arguments.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    // On success, page 0 is reloaded so every row picks up its read state from the
                    // server. Resetting page also makes the scroll listener count from the start
                    // again.
                    if (normalBody.code == 0) {
                        page = 0;
                        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                    } else {
                        RetrofitUtils.codeString(MessageActivity.this, normalBody.code);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Passes the -100 code that queryNotice's failure path also uses.
                RetrofitUtils.codeString(MessageActivity.this, -100);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this);
        messageRecyclerView.setAdapter(adapter);
        adapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(View view, int position) {
                // position indexes noticeList directly, which matches the rows because every
                // setNotices call here passes this same list.
                Notice notice = noticeList.get(position);
                if (!notice.hasRead) {
                    // The read request is sent only for unread notices and is not awaited; the
                    // page below opens regardless of its outcome.
                    readNotice(DriverApp.getInstance().getDriverInfo().employToken, notice.id);
                }
                if (StringUtils.isNotBlank(notice.url)) {
                    Intent intent = new Intent(MessageActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", notice.url);
                    intent.putExtra("title", getResources().getString(R.string.tongzhi));
                    startActivity(intent);
                }
            }
        });
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });
        // The spinner's end position is 24dp converted to pixels for the screen density, e.g. 48px
        // at density 2; false means the spinner does not scale as it appears.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when all of these hold: scrolling has stopped, no load
                // is running (queryNotice turns the spinner on), page * 10 is below total, and the
                // last row is visible. With total 25 and page 1, 10 < 25, so reaching the bottom
                // requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page * 10 < total && !swipeRefreshLayout.isRefreshing()
                        && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    page++;
                    queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * @param employToken 司机验证登陆
     * @param page        当前加载页数
     * @param limit       加载条数
     */
    public void queryNotice(String employToken, final int page, int limit) {
        // The page parameter shadows the field and is final, so the callback sees the page this
        // request asked for. Turning the spinner on here also stops the scroll listener from
        // starting a second load meanwhile.
        swipeRefreshLayout.setRefreshing(true);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.queryNotice(employToken, page, limit).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    NormalBody body = response.body();
                    // Page 0 means a fresh load, so old rows are dropped before appending. This
                    // happens before the body code is checked, so an error reply to a refresh
                    // leaves the list empty.
                    if (page == 0) {
                        noticeList.clear();
                    }
                    if (body.code == 0) {
                        Gson gson = new Gson();
                        // body.data is parsed with Gson; notice.content holds this page's rows and
                        // notice.totalElements the count across all pages.
                        NoticeResult2 noticeResult = gson.fromJson(body.data, NoticeResult2.class);
                        noticeList.addAll(noticeResult.notice.content);
                        adapter.setNotices(noticeList);
                        total = noticeResult.notice.totalElements;
                        // The empty view follows the server total, not the list size, so it shows
                        // only when the server reports zero notices.
                        if (total == 0) {
                            empty_con.setVisibility(View.VISIBLE);
                        } else {
                            empty_con.setVisibility(View.GONE);
                        }
                    } else {
                        // Server error codes are turned into a message by RetrofitUtils.codeString
                        // and shown as a toast; the list, possibly just cleared, is still pushed
                        // to the adapter.
                        ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, body.code));
                        adapter.setNotices(noticeList);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, -100));
            }
        });
    }

    /**
     * @param employToken 司机验证登陆
     * @param noticeId    当前noticeId
     */
    public void readNotice(String employToken, final long noticeId) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.readNotice(employToken, noticeId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // Only the first notice with a matching id is flagged, and only after the
                        // server confirms; the adapter is then given the list again so it redraws.
                        for (Notice notice : noticeList) {
                            if (notice.id == noticeId) {
                                notice.hasRead = true;
                                break;
                            }
                        }
                        adapter.setNotices(noticeList);
                    }
                }
            }

            // Failures and non-200 replies are ignored, so the notice stays unread locally.
            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
            }
        });
    }
}
