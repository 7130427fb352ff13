/*
 * Shows the driver's order statistics in four tabs: today, yesterday, this month and all. Each tab
 * has its own cached order list and server endpoint. A tab click goes through setMenu, which
 * restyles the tabs, shows that tab's cached list, resets paging and sets statisType, then calls
 * loadDataFromNetwork. That method signs the driver id and paging values with a token and posts
 * them to the endpoint that statisType selects. A reply replaces the tab's list on page 0 or
 * appends on later pages and fills the order-count and income totals, while pull-to-refresh
 * reloads page 0 and load-more fetches the next page of the current tab.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.StatistcsAdapter;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.PageStatisResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 统计
 */
public class StatisticsActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {


    /**
     * Values for statisType. loadDataFromNetwork switches on them to pick the endpoint, and each
     * reply handler compares against one of them so it can drop a reply meant for a tab that is no
     * longer shown.
     */
    public static final int ORDERSTATIS_TODAY = 0;//今天
    public static final int ORDERSTATIS_YESTERDAY = 1;//昨天
    public static final int ORDERSTATIS_THISMONTH = 2;//这个月
    public static final int ORDERSTATIS_ALL = 3;//全部

    private XListView listView;

    /**
     * The four tab labels; setMenu highlights one of them and clears the other three.
     */
    private TextView first, second, third, fourth;//菜单

    /**
     * taskNum and income show the totals from the latest accepted reply; titleA and titleB hold
     * the labels placed before them.
     */
    private TextView taskNum;
    private TextView income;

    private TextView titleA;
    private TextView titleB;

    private StatistcsAdapter adapter;

    /**
     * Per-tab caches, one for each tab, so switching tabs shows the last loaded data at once while
     * a new request runs. A page-0 reply swaps in the reply's own list object, which is why the
     * adapter is handed the field again after every reply.
     */
    private List<OrderInfo> firstOrders;
    private List<OrderInfo> secondOrders;
    private List<OrderInfo> threeOrders;
    private List<OrderInfo> fourOrders;

    /**
     * Sends the statistics requests asynchronously; it is built once in onCreate from an
     * Apache-backed LiteHttpClient.
     */
    private HttpAsyncExecutor asyncExecutor;
    private DriverApp mApp;
    /**
     * Read once from DriverApp in onCreate and sent as "driverID" with every request.
     */
    private long driverId;
    /**
     * Zero-based page index sent as "page". setMenu and onRefresh reset it to 0 and onLoadMore
     * adds 1, so three load-mores after a tab switch request pages 1, 2 and 3 in turn.
     */
    private int currentPage = 0;
    private int limit = 10;

    /**
     * Selects the endpoint and the list a reply fills. Replies check it again when they arrive,
     * because a tab switch can change it while a request is still in flight.
     */
    private int statisType = ORDERSTATIS_TODAY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_frame);

        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);

        mApp = DriverApp.getInstance();
        driverId = mApp.getDriverId();


        // Every tab starts with an empty list, so the adapter has something to show before the
        // first reply.
        firstOrders = new LinkedList<OrderInfo>();
        secondOrders = new LinkedList<OrderInfo>();
        threeOrders = new LinkedList<OrderInfo>();
        fourOrders = new LinkedList<OrderInfo>();

        currentPage = 0;

        adapter = new StatistcsAdapter(this);
        listView = (XListView) findViewById(R.id.statistics_list);
        listView.setAdapter(adapter);
        // Enables load-more on the list; this activity is the listener and receives both onRefresh
        // and onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        first = (TextView) findViewById(R.id.statistics_menu_first);
        second = (TextView) findViewById(R.id.statistics_menu_second);
        third = (TextView) findViewById(R.id.statistics_menu_third);
        fourth = (TextView) findViewById(R.id.statistics_menu_fourth);//四个菜单

        titleA = (TextView) findViewById(R.id.statistics_total_num_);
        titleB = (TextView) findViewById(R.id.statistics_total_gold_);

        taskNum = (TextView) findViewById(R.id.statistics_total_num);
        income = (TextView) findViewById(R.id.statistics_total_gold);

        //菜单按钮添加单击事件
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        fourth.setOnClickListener(this);
        statisType = getIntent().getIntExtra("statisType", ORDERSTATIS_TODAY);
        setMenu(statisType);
    }

    /**
     * 分类型读取今天昨天本月所有的数据
     */
    public void setMenu(int itemId) {
        // Paging is reset first so the load at the end replaces the chosen tab's list instead of
        // appending to it. The switch matches a clicked view id, shows that tab's cached orders,
        // highlights its text in blue while the other tabs get background color 0 and white text,
        // and sets the labels and statisType. The load after the switch runs for any id and uses
        // statisType as it then stands.
        currentPage = 0;
        switch (itemId) {
            case R.id.statistics_menu_first:
                adapter.setOrders(firstOrders);
                adapter.notifyDataSetChanged();

                // The two outer tabs use the left and right end drawables, and the two middle tabs
                // share the center drawable.
                first.setBackgroundResource(R.drawable.statistics_tab_l_btn);
                second.setBackgroundColor(0);
                third.setBackgroundColor(0);
                fourth.setBackgroundColor(0);

                first.setTextColor(getResources().getColor(R.color.work_tx_blue));
                second.setTextColor(getResources().getColor(R.color.work_tx_white));
                third.setTextColor(getResources().getColor(R.color.work_tx_white));
                fourth.setTextColor(getResources().getColor(R.color.work_tx_white));

                titleA.setText("今日总单量：");
                titleB.setText("今日总收入：");

                statisType = ORDERSTATIS_TODAY;
                break;
            case R.id.statistics_menu_second:
                adapter.setOrders(secondOrders);
                adapter.notifyDataSetChanged();

                first.setBackgroundColor(0);
                second.setBackgroundResource(R.drawable.statistics_tab_c_btn);
                third.setBackgroundColor(0);
                fourth.setBackgroundColor(0);

                first.setTextColor(getResources().getColor(R.color.work_tx_white));
                second.setTextColor(getResources().getColor(R.color.work_tx_blue));
                third.setTextColor(getResources().getColor(R.color.work_tx_white));
                fourth.setTextColor(getResources().getColor(R.color.work_tx_white));

                titleA.setText("昨日总单量：");
                titleB.setText("昨日总收入：");

                statisType = ORDERSTATIS_YESTERDAY;
                break;
            case R.id.statistics_menu_third:
                adapter.setOrders(threeOrders);
                adapter.notifyDataSetChanged();

                first.setBackgroundColor(0);
                second.setBackgroundColor(0);
                third.setBackgroundResource(R.drawable.statistics_tab_c_btn);
                fourth.setBackgroundColor(0);

                first.setTextColor(getResources().getColor(R.color.work_tx_white));
                second.setTextColor(getResources().getColor(R.color.work_tx_white));
                third.setTextColor(getResources().getColor(R.color.work_tx_blue));
                fourth.setTextColor(getResources().getColor(R.color.work_tx_white));

                titleA.setText("本月总单量：");
                titleB.setText("本月总收入");

                statisType = ORDERSTATIS_THISMONTH;
                break;
            case R.id.statistics_menu_fourth:
                adapter.setOrders(fourOrders);
                adapter.notifyDataSetChanged();

                first.setBackgroundColor(0);
                second.setBackgroundColor(0);
                third.setBackgroundColor(0);
                fourth.setBackgroundResource(R.drawable.statistics_tab_r_btn);

                first.setTextColor(getResources().getColor(R.color.work_tx_white));
                second.setTextColor(getResources().getColor(R.color.work_tx_white));
                third.setTextColor(getResources().getColor(R.color.work_tx_white));
                fourth.setTextColor(getResources().getColor(R.color.work_tx_blue));

                titleA.setText("所有总单量：");
                titleB.setText("所有总收入：");

                statisType = ORDERSTATIS_ALL;
                break;

        }
        loadDataFromNetwork();
    }

    /**
     * 加载接口返回的数据
     */
    private void loadDataFromNetwork() {
        // LinkedHashMap keeps the parameters in insertion order, so getToken and the request both
        // see them in the order they are put here.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(driverId));
        paramMap.put("page", String.valueOf(currentPage));
        paramMap.put("limit", String.valueOf(limit));
        // The token is computed over the five parameters above before it is added, so it does not
        // cover itself; any parameter put after this line is sent but not included in the token.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        // Each case posts the same parameters to its own endpoint and writes the reply into that
        // tab's list. The cases differ mainly in the endpoint, the target list and the statisType
        // value they check.
        switch (statisType) {
            case ORDERSTATIS_TODAY:
                Request request = new Request(App.me().getApiV1("dataForToday"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(paramMap);
                asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                    @Override
                    protected void onFailure(HttpException e, Response arg1) {
                        // Both indicators are stopped because the handler cannot tell whether a
                        // refresh or a load-more started the request; the exception itself is
                        // passed to HttpExcept.
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        new HttpExcept(StatisticsActivity.this).handleException(e);
                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        // Code 0 marks success. The page data and its order list are parsed before
                        // the tab check below.
                        if (result.code == 0) {
                            PageStatisResult page = result.getData(PageStatisResult.class);
                            List<OrderInfo> orders = page.getDatas(OrderInfo.class);
                            // A reply that arrives after the user switched tabs is dropped here,
                            // so it never overwrites the list now on screen. Example: tap today,
                            // then yesterday before today's reply lands; statisType is now 1, so
                            // today's reply returns without touching firstOrders or the totals.
                            if (statisType != ORDERSTATIS_TODAY) {
                                return;
                            }
                            // Page 0 swaps in the reply's list and later pages append to it.
                            // currentPage is read when the reply arrives, so with limit 10, page 0
                            // followed by one load-more leaves up to 20 orders.
                            if (currentPage == 0) {
                                firstOrders = orders;
                            } else {
                                firstOrders.addAll(orders);
                            }

                            adapter.setOrders(firstOrders);
                            adapter.notifyDataSetChanged();

                            // Both totals come straight from each accepted reply and are not
                            // summed over pages, so every page shows the server's figures again;
                            // the income goes through NumberUtils.formatToOne before the 元 suffix.
                            taskNum.setText(page.totalTasks + "单");
                            income.setText(NumberUtils.formatToOne(page.totalIncome) + "元");
                        } else {
                            // A non-zero code shows the server's message as a toast.
                            ToastUtil.showMessage(StatisticsActivity.this, result.message);
                        }
                    }

                });
                break;
            case ORDERSTATIS_YESTERDAY:
                Request request1 = new Request(App.me().getApiV1("dataForYesterday"));
                request1.setMethod(HttpMethod.Post);
                request1.setParamMap(paramMap);
                asyncExecutor.execute(request1, new HttpModelHandler<ApiResult>() {

                    @Override
                    protected void onFailure(HttpException e, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        new HttpExcept(StatisticsActivity.this).handleException(e);
                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        // Same flow as the today case, but for secondOrders and the yesterday
                        // check; a non-zero code leaves the screen unchanged and shows no message.
                        if (result.code == 0) {
                            PageStatisResult page = result.getData(PageStatisResult.class);
                            List<OrderInfo> orders = page.getDatas(OrderInfo.class);
                            if (statisType != ORDERSTATIS_YESTERDAY) {
                                return;
                            }
                            if (currentPage == 0) {
                                secondOrders = orders;
                            } else {
                                secondOrders.addAll(orders);
                            }

                            adapter.setOrders(secondOrders);
                            adapter.notifyDataSetChanged();

                            taskNum.setText(page.totalTasks + "单");
                            income.setText(NumberUtils.formatToOne(page.totalIncome)+ "元");
                        }
                    }
                });
                break;
            case ORDERSTATIS_THISMONTH:
                Request request2 = new Request(App.me().getApiV1("dataForThisMonth"));
                request2.setMethod(HttpMethod.Post);
                request2.setParamMap(paramMap);
                asyncExecutor.execute(request2, new HttpModelHandler<ApiResult>() {

                    @Override
                    protected void onFailure(HttpException e, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        new HttpExcept(StatisticsActivity.this).handleException(e);
                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();

                        // Same flow for threeOrders and the month check; the reply is also tested
                        // for null before its code is read.
                        if (result != null && result.code == 0) {
                            PageStatisResult page = result.getData(PageStatisResult.class);
                            List<OrderInfo> orders = page.getDatas(OrderInfo.class);
                            if (statisType != ORDERSTATIS_THISMONTH) {
                                return;
                            }
                            if (currentPage == 0) {
                                threeOrders = orders;
                            } else {
                                threeOrders.addAll(orders);
                            }

                            adapter.setOrders(threeOrders);
                            adapter.notifyDataSetChanged();

                            taskNum.setText(page.totalTasks + "单");
                            income.setText(NumberUtils.formatToOne(page.totalIncome)+ "元");
                        }
                    }
                });
                break;
            case ORDERSTATIS_ALL:
                Request request3 = new Request(App.me().getApiV1("dataForAll"));
                request3.setMethod(HttpMethod.Post);
                request3.setParamMap(paramMap);
                asyncExecutor.execute(request3, new HttpModelHandler<ApiResult>() {
                    @Override
                    protected void onFailure(HttpException e, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        new HttpExcept(StatisticsActivity.this).handleException(e);

                    }

                    @Override
                    protected void onSuccess(ApiResult result, Response arg1) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        // Same flow for fourOrders and the all-time check; a non-zero code leaves
                        // the screen unchanged.
                        if (result.code == 0) {
                            PageStatisResult page = result.getData(PageStatisResult.class);
                            List<OrderInfo> orders = page.getDatas(OrderInfo.class);
                            if (statisType != ORDERSTATIS_ALL) {
                                return;
                            }
                            if (currentPage == 0) {
                                fourOrders = orders;
                            } else {
                                fourOrders.addAll(orders);
                            }

                            adapter.setOrders(fourOrders);
                            adapter.notifyDataSetChanged();

                            taskNum.setText(page.totalTasks + "单");
                            income.setText(NumberUtils.formatToOne(page.totalIncome)+ "元");
                        }
                    }
                });
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Only the four tab ids reach setMenu; clicks from other views are ignored. Tapping the
        // tab already shown still reloads its page 0.
        switch (v.getId()) {
            case R.id.statistics_menu_first:
            case R.id.statistics_menu_second:
            case R.id.statistics_menu_third:
            case R.id.statistics_menu_fourth:
                setMenu(v.getId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page of the current tab, and its reply replaces that
        // tab's list.
        currentPage = 0;
        loadDataFromNetwork();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page, and the reply appends to the tab's list. The counter
        // is raised before the request is built and is read again when the reply arrives.
        currentPage++;
        loadDataFromNetwork();
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("StatisticsActivity");
    }

    //友盟
    @Override
    public void onPause() {
        // Ends the page timing that onResume started under the same name, before the superclass
        // pause runs.
        MobclickAgent.onPageEnd("StatisticsActivity");
        super.onPause();
    }
}
