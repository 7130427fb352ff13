/*
 * Shows a paged list of order records for the logged-in driver, filtered by a business type picked
 * in a radio group and a date range picked in a popup menu. onCreate binds the views and runs
 * onInitView, which reads the date range from the launching intent and wires the popup,
 * pull-to-refresh, scroll paging and item clicks. It also hides the business buttons absent from
 * the driver's job type. Every trigger ends in businessProcess, which requests limit records for
 * the shared page, orderType and dateType; page 0 replaces the list and later pages append to it.
 * Tapping a record not marked baoxiao opens ReimbursedActivity for that order.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.LiuShuiAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.LiushuiBean;
import com.taltanix.daijia.driver.namaodaijia.bean.LiushuiResult;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiuShuiActivity extends BaseActivity {

    @Bind(R.id.liushui_recyclerView)
    RecyclerView liushuiRecyclerView;
    @Bind(R.id.liushui_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.liushui_window)
    ImageView imgPopup;
    @Bind(R.id.business_radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.business_zhuanche)
    RadioButton zhuanche;
    @Bind(R.id.business_paotui)
    RadioButton paotui;
    @Bind(R.id.business_huoyun)
    RadioButton huoyun;
    @Bind(R.id.business_daijia)
    RadioButton daijia;
    @Bind(R.id.business_zhuanxian)
    RadioButton zhuanxian;
    @Bind(R.id.space_0)
    Space space_0;
    @Bind(R.id.space_1)
    Space space_1;
    @Bind(R.id.space_2)
    Space space_2;
    @Bind(R.id.space_3)
    Space space_3;
    @Bind(R.id.space_4)
    Space space_4;
    @Bind(R.id.space_5)
    Space space_5;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    /**
     * Assigned in initRecyclerView and read by the scroll listener added in setRefreshLayout. Both
     * run in the same onInitView call, before any scroll event can reach the listener.
     */
    private LinearLayoutManager linearLayoutManager;

    private LiuShuiAdapter adapter;

    private LiuShuiPopupWindow liuShuiPopupWindow;

    /**
     * Holds every record loaded so far for the current filters across all pages. Item clicks index
     * it by adapter position, so it has to stay the same list last handed to adapter.setData.
     */
    private List<LiushuiBean> liushuiBeanList;

    /**
     * Zero-based index sent with each request. It is reset to 0 on a filter change, a refresh or a
     * resume, raised by one when the list is scrolled to its end, and lowered again if that
     * request fails.
     */
    private int page = 0; //第0页
    private int limit = 10; //每页10条数据
    /**
     * totalElements from the last successful response. The scroll listener compares it with page *
     * 10 to decide whether more pages exist, and a value of 0 shows the empty view.
     */
    private int total; // 总共的数据条数

    /**
     * Replaced by the intent extra "type" in onInitView and later by the popup menu. It is sent as
     * the date filter of every request.
     */
    private String dateType = "today"; // 当前选中的时间类型
    /**
     * Request values do not always match the button names: the paotui button sends "errand" and
     * the huoyun button sends "freight".
     */
    private String orderType = "daijia"; // 当前选中的业务类型

    /**
     * Needs the bound views, so it runs after ButterKnife.bind in onCreate. The title becomes the
     * base title plus a bracketed range label; a type other than the four handled leaves the title
     * as the layout set it.
     */
    protected void onInitView() {
        dateType = getIntent().getStringExtra("type");
        if (dateType.equals("today")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
        } else if (dateType.equals("yesterday")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
        } else if (dateType.equals("lastmonth")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
        } else if (dateType.equals("thismonth")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
        }
        // Created before initRecyclerView wires item clicks that read it, and before any response
        // can add to it.
        liushuiBeanList = new ArrayList<>();
        // Called after dateType is read from the intent, because the popup is constructed with the
        // current dateType.
        initPopupWindow();
        setRefreshLayout();
        initRecyclerView();
        // Each branch stores the request value for the checked button, restarts at page 0 and
        // reloads. The listener is registered before the job-type block below, so that checking a
        // default button there triggers a load too.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.business_daijia:
                        orderType = "daijia";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_zhuanche:
                        orderType = "zhuanche";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_paotui:
                        orderType = "errand";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_huoyun:
                        orderType = "freight";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_zhuanxian:
                        orderType = "zhuanxian";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                }
            }
        });
        // 设置业务 单选框
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        // A blank job type on the app-wide driver info shows a message and closes the activity
        // instead of configuring the buttons.
        if (StringUtils.isBlank(driverInfo.driverJobType)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_job_type));
            finish();
        } else {
            String jobType = driverInfo.driverJobType;
            /**
             * 获取司机的job_type
             */
            if (!jobType.contains("daijia")) {
                daijia.setVisibility(View.GONE);
                space_0.setVisibility(View.GONE);
            }
            if (!jobType.contains("zhuanche")) {
                zhuanche.setVisibility(View.GONE);
                space_1.setVisibility(View.GONE);
            }
            if (!jobType.contains("paotui")) {
                paotui.setVisibility(View.GONE);
                space_2.setVisibility(View.GONE);
            }
            if (!jobType.contains("freight")) {
                huoyun.setVisibility(View.GONE);
                space_3.setVisibility(View.GONE);
            }
            if (!jobType.contains("zhuanxian")) {
                zhuanxian.setVisibility(View.GONE);
                space_4.setVisibility(View.GONE);
            }
            // The first type present, in the order daijia, zhuanche, paotui, freight, zhuanxian,
            // becomes the checked button. For daijia the type is set and the load started right
            // here. The other branches depend on setChecked firing the radio group listener above,
            // which sets orderType and loads when the checked state changes.
            if (jobType.contains("daijia")) {
                daijia.setChecked(true);
                orderType = "daijia";
                page = 0;
                businessProcess(orderType, dateType);
            } else if (jobType.contains("zhuanche")) {
                zhuanche.setChecked(true);
            } else if (jobType.contains("paotui")) {
                paotui.setChecked(true);
            } else if (jobType.contains("freight")) {
                huoyun.setChecked(true);
            } else if (jobType.contains("zhuanxian")) {
                zhuanxian.setChecked(true);
            }

        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind looks up views, and binding
     * must finish before onInitView uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_shui);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }


    /**
     * 设置下拉菜单
     */
    private void initPopupWindow() {
        // The popup receives the date type current when it is created; later choices come back
        // through the menu listener registered below.
        liuShuiPopupWindow = new LiuShuiPopupWindow(this, R.layout.liushui_popup, dateType);
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuShuiPopupWindow.show(v);

            }
        });
        // Each case sets the date type, restarts at page 0, reloads with the current business type
        // and then rewrites the title. The if chain inside a case only matches the value just
        // assigned; for example, radio_last_month yields the base title plus the last-month label.
        // Ids outside the four cases are ignored.
        liuShuiPopupWindow.setOnClickListener(new LiuShuiPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.radio_today:
                        dateType = "today";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_yesterday:
                        dateType = "yesterday";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_last_month:
                        dateType = "lastmonth";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_this_month:
                        dateType = "thismonth";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置列表
     */
    private void initRecyclerView() {
        // A vertical layout kept in a field so the scroll listener can ask it for the last visible
        // position.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liushuiRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiuShuiAdapter(this);
        liushuiRecyclerView.setAdapter(adapter);
        // A record already marked baoxiao only shows a message. Any other record opens
        // ReimbursedActivity with the employ token, that record's orderId and the business type
        // currently selected. The position indexes liushuiBeanList directly.
        adapter.setOnItemClickListener(new LiuShuiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!liushuiBeanList.get(position).baoxiao) {
                    Intent intent = new Intent(LiuShuiActivity.this, ReimbursedActivity.class);
                    intent.putExtra("employToken", DriverApp.getInstance().getDriverInfo().employToken);
                    intent.putExtra("orderId", liushuiBeanList.get(position).orderId);
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage(LiuShuiActivity.this, getResources().getString(R.string.baoxiaoguo));
                }
            }
        });
    }

    /**
     * 设置刷新效果
     */
    private void setRefreshLayout() {
        // A pull resets to page 0 and reloads the current filters, which makes businessProcess
        // clear the list before adding the new results.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                businessProcess(orderType, dateType);
            }
        });
        // The spinner moves from 0 to 24dp below the top. applyDimension turns dp into pixels
        // using the screen density; for example, 24dp at density 2.0 gives 48, and the int cast
        // drops any fraction.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        //recyclerView 的滚动监听
        liushuiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling has stopped, no request is running
                    // and the last adapter row is visible. The refresh spinner serves as the busy
                    // flag, because businessProcess switches it on. The 10 here matches limit, so
                    // changing limit leaves this test on 10. Example: with total 25 after page 1,
                    // 10 < 25, so page becomes 2 and is requested.
                    if ((page * 10) < total && !swipeRefreshLayout.isRefreshing()
                            && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        page++;
                        businessProcess(orderType, dateType);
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
     * Reloads from page 0 each time the activity comes to the foreground, including the first time
     * after onCreate and each return from ReimbursedActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        businessProcess(orderType, dateType);
    }

    /**
     * 获取流水列表
     */
    public void businessProcess(String orderType, String dateType) {
        swipeRefreshLayout.setRefreshing(true);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.businessProcess(DriverApp.getInstance().getDriverInfo().employToken, orderType, dateType, page, limit);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    // A code of 0 marks success. Any other code is turned into a message by
                    // RetrofitUtils.codeString, and the list is left unchanged.
                    if (body.code == 0) {
                        Gson gson = new Gson();
                        // body.data is parsed as JSON into LiushuiResult. A null result shows a
                        // data error and leaves the list and total untouched.
                        LiushuiResult liushuiResult = gson.fromJson(body.data, LiushuiResult.class);
                        if (liushuiResult == null) {
                            ToastUtil.showMessage(LiuShuiActivity.this, getResources().getString(R.string.data_exception));
                        } else {
                            total = liushuiResult.totalElements;

                            if (total == 0) {
                                empty_con.setVisibility(View.VISIBLE);
                            } else {
                                empty_con.setVisibility(View.GONE);
                            }
                            // Page 0 replaces the list and later pages append to it. setData then
                            // receives the whole accumulated list; for example, after pages 0 and
                            // 1 with ten records each it holds 20.
                            if (page == 0) {
                                liushuiBeanList.clear();
                            }
                            liushuiBeanList.addAll(liushuiResult.content);
                            adapter.setData(liushuiBeanList);
                        }
                    } else {
                        ToastUtil.showMessage(LiuShuiActivity.this, RetrofitUtils.codeString(LiuShuiActivity.this, body.code));
                    }
                } else {
                    // A non-200 response reuses the failure path with null arguments. onFailure
                    // never reads them, so the response gets the same page rollback and message.
                    onFailure(null, null);
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made by the scroll listener, so the next scroll to the end
                // asks for the same page again; page 0 stays at 0. The message comes from
                // codeString with the fixed code -100.
                if (page > 0) {
                    page--;
                }
                ToastUtil.showMessage(LiuShuiActivity.this, RetrofitUtils.codeString(LiuShuiActivity.this, -100));
            }
        });
    }
}
