package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.namaodaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.NearDriver;
import com.taltanix.daijia.driver.namaodaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.namaodaijia.bean.PayRecord;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.presenter.WorkPresenter;
import com.taltanix.daijia.driver.namaodaijia.receiver.PushReceiver;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.WorkInterface;
import com.taltanix.daijia.driver.namaodaijia.widget.NearDriverOverlay;
import com.taltanix.daijia.driver.namaodaijia.widget.RotateImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页：当前订单、今日/昨日收入、上下班、公告、地图与附近司机、侧滑菜单
 */
public class WorkActivity extends BaseActivity implements WorkInterface, FlowHelperView {
    RecyclerView orderRecyclerView;
    SwipeRefreshLayout orderSwipeRefreshLayout;
    RecyclerView incomeRecyclerView;
    SwipeRefreshLayout incomeSwipeRefreshLayout;
    ImageView workXiaLa;
    CheckBox workStart;
    FrameLayout frameLayout;
    RotateImageView workRing;
    DrawerLayout myDrawerLayout;
    Button btn_create;
    Button btn_toCity;
    MapView workMap;
    ImageView on_off_map;
    FrameLayout mapLayout;
    ImageView gpsIcon;
    TextView work_yesterday_money;
    TextView work_today_money;
    LinearLayout workMsgLayout;
    TextView workMsgNumber;
    LinearLayout drawer_MsgLayout;
    TextView drawerMsgNumber;
    TextView driverName;
    TextView driverCompany;
    ImageView driverQR;
    ImageView driverImg;
    TextView carName;
    TextView cartype;
    TextView carNumber;
    LinearLayout carContainer;
    TextView noOrderOrIncome;
    TextView drawer_month;
    TextView drawer_balance;
    TextView encouragingWord;
    View yes_today_line;
    LinearLayout yesterDayCon;
    LinearLayout todayCon;
    LinearLayout xialaCon;
    RelativeLayout guideLayout;
    ImageView workExplain;
    ImageView nextStep;
    ImageView drawerExplain;
    ImageView settingExplain;
    TextView workMsgText;
    TextView drawerMsgText;
    TextView cuurentAddr;
    TextView gpsNumber;

    private WorkPresenter presenter;
    private WorkOrderAdapter orderAdapter;
    private IncomeAdapter incomeAdapter;
    private BaiduMap baiduMap;
    private NearDriverOverlay nearDriverOverlay;
    private boolean showIncome = false;
    private boolean hasOrder = false;
    private boolean hasIncome = false;
    // 推送的新订单、销单：刷新订单列表
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.indexOrders(token());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
        setStateBar();
        presenter = new WorkPresenter(this, this);

        orderAdapter = new WorkOrderAdapter(this, this, this);
        orderAdapter.setOnItemClickListener(new WorkOrderAdapter.ItemOnClickLinsenter() {
            @Override
            public void onClick(int position) {
                BaseOrder order = orderAdapter.getOrders().get(position);
                toFlow(order.orderId, order.orderType);
            }
        });
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setAdapter(orderAdapter);
        incomeAdapter = new IncomeAdapter();
        incomeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        incomeRecyclerView.setAdapter(incomeAdapter);
        orderSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.indexOrders(token());
            }
        });
        incomeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.indexPayments(token());
            }
        });

        baiduMap = workMap.getMap();
        baiduMap.setMyLocationEnabled(true);
        nearDriverOverlay = new NearDriverOverlay(this, baiduMap);
        // 首次进入显示新手引导
        guideLayout.setVisibility(App.me().getSharedPreferences().getBoolean("isFirstIn", true) ? View.VISIBLE : View.GONE);
        workExplain.setVisibility(View.VISIBLE);
        drawerExplain.setVisibility(View.GONE);
        settingExplain.setVisibility(View.GONE);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        changeDriverStatus();
        showWhat();
        presenter.loadPic(DriverApp.getInstance().getDriverInfo().photo);
        DriverApp.getInstance().startLocService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(presenter.receiver, new IntentFilter("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION"));
        registerReceiver(refreshReceiver, new IntentFilter(PushReceiver.ACTION_REFRESH_HOME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        workMap.onResume();
        actShowLoading();
        presenter.getEmploy();
        presenter.indexOrders(token());
        presenter.indexPayments(token());
        presenter.queryNotice(token(), 0, 10);
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            changeMapLoc(location);
        }
        // 桌面小组件、快捷方式经启动页传来的入口：补单、附近司机、上班
        int flag = getIntent().getIntExtra("flag", 0);
        getIntent().removeExtra("flag");
        if (flag == WidgetProvider.MAKE_UP_ORDER) {
            startCreate();
        } else if (flag == WidgetProvider.NEAR_DRIVER) {
            open(NearDriverActivity.class);
        } else if (flag == WidgetProvider.WORK_ACTIVITY && DriverApp.getInstance().getDriverInfo().status == 0) {
            startOrOffWork();
        }
    }

    @Override
    protected void onPause() {
        workMap.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(presenter.receiver);
        unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        workMap.onDestroy();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private static String token() {
        return DriverApp.getInstance().getDriverInfo().employToken;
    }

    /*********************************************接单 拒单（流程界面也调用）*******************************************/

    public static void doAccept(long orderId, String orderType, Callback<NormalBody> callback) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(orderId));
        String sign = Utils.getMapKV(paramMap);
        ApiService wx = RetrofitUtilsWx.createApi(ApiService.class);
        if (orderType.equals("daijia")) {
            RetrofitUtils.createApi(ApiService.class).djJiedan(orderId, token()).enqueue(callback);
        } else if (orderType.equals("zhuanche")) {
            wx.zcJiedan(orderId, token(), "YOUR_APP_KEY", "YOUR_WX_APP_ID", sign).enqueue(callback);
        } else if (orderType.equals("errand")) {
            wx.ptJiedan(orderId, token(), "YOUR_APP_KEY", "YOUR_WX_APP_ID", sign).enqueue(callback);
        } else if (orderType.equals("freight")) {
            wx.hyJiedan(orderId, token(), "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(callback);
        } else if (orderType.equals("zhuanxian")) {
            RetrofitUtils.createApi(ApiService.class).zxJiedan(orderId, "YOUR_APP_KEY").enqueue(callback);
        }
    }

    public static void doRefuse(long orderId, String orderType, String cause, Callback<NormalBody> callback) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(orderId));
        String sign = Utils.getMapKV(paramMap);
        ApiService wx = RetrofitUtilsWx.createApi(ApiService.class);
        if (orderType.equals("daijia")) {
            RetrofitUtils.createApi(ApiService.class).djRefuse(orderId, token(), cause).enqueue(callback);
        } else if (orderType.equals("zhuanche")) {
            wx.zcRefuse(orderId, token(), cause, "YOUR_APP_KEY", "YOUR_WX_APP_ID", sign).enqueue(callback);
        } else if (orderType.equals("errand")) {
            wx.ptRefuse(orderId, token(), cause, "YOUR_APP_KEY", "YOUR_WX_APP_ID", sign).enqueue(callback);
        } else if (orderType.equals("freight")) {
            wx.hyRefuse(orderId, token(), cause, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID").enqueue(callback);
        } else if (orderType.equals("zhuanxian")) {
            DriverInfo driver = DriverApp.getInstance().getDriverInfo();
            RetrofitUtils.createApi(ApiService.class).zxRefuse(orderId, driver.id, cause, driver.realName, "YOUR_APP_KEY").enqueue(callback);
        }
    }

    /**
     * 订单的流程界面
     */
    public static Class<?> flowClass(String orderType) {
        return orderType.equals("daijia") ? DJFlowActivity.class : orderType.equals("zhuanche") ? ZCFlowActivity.class
                : orderType.equals("errand") ? PTFlowActivity.class : orderType.equals("freight") ? HYFlowActivity.class : ZXFlowActivity.class;
    }

    private void toFlow(long orderId, String orderType) {
        Intent intent = new Intent(this, flowClass(orderType));
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
    }

    private void open(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /*********************************************上下班*******************************************/

    void startOrOffWork() {
        final boolean online = DriverApp.getInstance().getDriverInfo().status == 0;
        workStart.setChecked(!online);
        showLoading(false);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = online ? api.online(token()) : api.offline(token());
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                } else if (response.body().code == 0) {
                    presenter.getEmploy();
                    DriverApp.getInstance().sendAppWidgetBroadcast();
                } else {
                    ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, response.body().code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, -100));
            }
        });
    }

    /**
     * 被强制下线
     */
    public void offline() {
        presenter.getEmploy();
    }

    /*********************************************WorkInterface*******************************************/

    @Override
    public void showOrderList(List<BaseOrder> baseOrders) {
        hasOrder = !baseOrders.isEmpty();
        orderAdapter.setOrders(baseOrders);
        showWhat();
    }

    @Override
    public void showNotice(int count, NoticeResult result) {
        if (count <= 0 || result == null || result.content == null || result.content.isEmpty()) {
            showNoticeZero();
            return;
        }
        String content = result.content.get(0).content;
        workMsgLayout.setVisibility(View.VISIBLE);
        drawer_MsgLayout.setVisibility(View.VISIBLE);
        workMsgNumber.setText(String.valueOf(count));
        drawerMsgNumber.setText(String.valueOf(count));
        workMsgText.setText(content);
        drawerMsgText.setText(content);
    }

    @Override
    public void showNoticeZero() {
        workMsgLayout.setVisibility(View.GONE);
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    @Override
    public void changeDriverStatus() {
        DriverInfo driver = DriverApp.getInstance().getDriverInfo();
        if (driver == null) {
            return;
        }
        driverName.setText(driver.realName);
        driverCompany.setText(driver.companyAbbreviation);
        drawer_month.setText(String.valueOf(driver.thisMonthInCome));
        drawer_balance.setText(driver.virtual);
        if (driver.workCar) {
            carContainer.setVisibility(View.VISIBLE);
            carName.setText(driver.carName_zhuan);
            cartype.setText(driver.carTypeName_zhuan);
            carNumber.setText(driver.carNumber_zhuan);
        } else {
            carContainer.setVisibility(View.GONE);
        }
        workStart.setChecked(driver.status != 0);
        if (driver.status != 0) {
            workRing.startRotate();
        } else {
            workRing.stopRotate();
        }
    }

    @Override
    public void showPayments(List<PayRecord> payments, double freeFee, double cash) {
        work_today_money.setText(String.valueOf(freeFee));
        work_yesterday_money.setText(String.valueOf(cash));
        hasIncome = payments != null && !payments.isEmpty();
        incomeAdapter.records = payments == null ? new ArrayList<PayRecord>() : payments;
        incomeAdapter.notifyDataSetChanged();
        stopRefresh();
        showWhat();
    }

    @Override
    public void changeMapLoc(BDLocation location) {
        if (location == null) {
            return;
        }
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                .longitude(location.getLongitude()).direction(location.getDirection()).build());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        if (location.getAddrStr() != null) {
            cuurentAddr.setText(location.getAddrStr());
        }
        presenter.queryNearDrivers(location.getLatitude(), location.getLongitude(), false);
    }

    @Override
    public void actShowLoading() {
        showLoading(true);
    }

    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    public void showInternetReconned() {
        presenter.indexOrders(token());
        presenter.indexPayments(token());
    }

    @Override
    public void stopRefresh() {
        orderSwipeRefreshLayout.setRefreshing(false);
        incomeSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoInternet() {
        stopRefresh();
        noOrderOrIncome.setVisibility(View.VISIBLE);
        noOrderOrIncome.setText(getString(R.string.no_net));
    }

    @Override
    public void refreshNotice() {
        presenter.queryNotice(token(), 0, 10);
    }

    /**
     * 显示订单列表或今日收入
     */
    @Override
    public void showWhat() {
        orderSwipeRefreshLayout.setVisibility(showIncome ? View.GONE : View.VISIBLE);
        incomeSwipeRefreshLayout.setVisibility(showIncome ? View.VISIBLE : View.GONE);
        boolean empty = showIncome ? !hasIncome : !hasOrder;
        noOrderOrIncome.setVisibility(empty ? View.VISIBLE : View.GONE);
        noOrderOrIncome.setText(getString(showIncome ? R.string.start_no_income : R.string.start_no_order));
    }

    @Override
    public void showHead(byte[] head) {
        driverImg.setImageBitmap(BitmapFactory.decodeByteArray(head, 0, head.length));
    }

    @Override
    public void showNearDriver(List<NearDriver> drivers) {
        nearDriverOverlay.removeFromMap();
        nearDriverOverlay.setDrivers(drivers);
        nearDriverOverlay.addToMap();
        DriverApp.getInstance().setNearDriverNo(drivers.size());
        DriverApp.getInstance().sendAppWidgetBroadcast();
    }

    /*********************************************FlowHelperView*******************************************/

    @Override
    public void flowHelperShowLoading() {
        showLoading(false);
    }

    @Override
    public void flowHelperHideLoading() {
        hideLoading();
    }

    @Override
    public void doSuccess(int order_status) {
        presenter.indexOrders(token());
    }

    @Override
    public void doFailed(int order_status) {
        orderAdapter.notifyDataSetChanged();
    }

    /*********************************************点击*******************************************/

    void doXiaLa() {
        xialaCon.setVisibility(xialaCon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void todayCon() {
        showIncome = !showIncome;
        showWhat();
    }

    void yesterdayCon() {
        open(DetailActivity.class);
    }

    void onOrOffMap() {
        mapLayout.setVisibility(mapLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void rePosition() {
        changeMapLoc(DriverApp.getInstance().getmLastBDLocation());
    }

    /**
     * 新手引导的下一步：首页说明、侧滑菜单说明、设置说明，之后不再显示
     */
    void nextStep() {
        if (workExplain.getVisibility() == View.VISIBLE) {
            workExplain.setVisibility(View.GONE);
            drawerExplain.setVisibility(View.VISIBLE);
        } else if (drawerExplain.getVisibility() == View.VISIBLE) {
            drawerExplain.setVisibility(View.GONE);
            settingExplain.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
            App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        }
    }

    void closeMsg() {
        workMsgLayout.setVisibility(View.GONE);
    }

    void closeMsg2() {
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    void openDrawer() {
        myDrawerLayout.openDrawer(Gravity.LEFT);
    }

    void startMessage() {
        open(MessageActivity.class);
    }

    void startMessage2() {
        startMessage();
    }

    void startMore() {
        open(MoreActivity.class);
    }

    void startCreate() {
        open(OrderMakeupActivity.class);
    }

    void startToCity() {
        startCreate();
    }

    void startQR() {
        open(MyQRCodeActivity.class);
    }

    void startPassword() {
        open(ChangePasswordActivity.class);
    }

    void startRebate() {
        open(RebateActivity.class);
    }

    void startReferrer() {
        open(MyReferrerActivity.class);
    }

    void tixian() {
        open(TixianActivity.class);
    }

    void toRecharge() {
        open(PayCentreActivity.class);
    }

    void myBalcnce() {
        startAccount();
    }

    void startAccount() {
        open(DetailActivity.class);
    }

    void startUs() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.start_about_us));
        intent.putExtra("url", App.me().getServer() + "/driver/api/rest/v4/aboutUs");
        startActivity(intent);
    }

    void logout() {
        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
        editor.putBoolean("isLogin", false);
        editor.apply();
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 今日收入列表
     */
    class IncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<PayRecord> records = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(WorkActivity.this);
            text.setPadding(30, 20, 30, 20);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PayRecord record = records.get(position);
            ((TextView) holder.itemView).setText(Utils.DateFormatUtils.format(record.happend, "HH:mm") + "    " + record.money);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
