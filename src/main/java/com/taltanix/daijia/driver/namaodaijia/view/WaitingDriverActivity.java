/*
 * Shows a list of WorkcarItemInfo and keeps it current by asking WaitingDriverPresenter to refresh
 * on several triggers: a Timer that first fires after one second and then every ten seconds, a
 * refresh button, a pull gesture and a NEW_ORDER_IN broadcast. The timer, the button and the
 * receiver all post message 1 to MyHandler, which calls presenter.onRefresh on the main thread.
 * The presenter reports back through the IWaitingDriverView methods. showList posts message 3 so
 * that the adapter and the empty view are updated on the main thread. onDestroy removes pending
 * messages, cancels the timer and detaches the adapter and presenter.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.DriverWaitingAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.namaodaijia.presenter.WaitingDriverPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.IWaitingDriverView;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingDriverActivity extends BaseActivity implements IWaitingDriverView {
    /**
     * Broadcast action that triggers an immediate refresh. The receiver listens only between
     * onStart and onStop.
     */
    public static final String NEW_ORDER_IN = "com.taltanix.daijia.driver.namaodaijia.view.WORKCAR_NEW";
    private NewOrderBroadcastReceiver receiver;
    @Bind(R.id.wait_pick_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.picker_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.empty_con)
    LinearLayout emptyCon;

    private WaitingDriverPresenter presenter;
    private DriverWaitingAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressHUD progressHUD;
    private Timer timer;
    /**
     * Runs on the Timer's own thread, so it only posts to the handler and never touches the
     * presenter or the views itself.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_driver_activity);
        ButterKnife.bind(this);
        setStateBar();
        presenter = new WaitingDriverPresenter(this, this);
        adapter = new DriverWaitingAdapter(this, presenter);
        setRefreshLayout();
        initRecyclerView();
        timer = new Timer();
        // The task reads handler when it fires, and handler is assigned just below, before the
        // first tick is due one second later.
        timer.schedule(task, 1000, 10000);
        handler = new MyHandler(this);
        findViewById(R.id.waiting_driver_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    static class MyHandler extends Handler {
        /**
         * The handler holds the activity only through a WeakReference, and handleMessage does
         * nothing once that reference has been cleared.
         */
        private WeakReference<WaitingDriverActivity> mOuter;

        public MyHandler(WaitingDriverActivity activity) {
            mOuter = new WeakReference<WaitingDriverActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WaitingDriverActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case 1:
                        outer.presenter.onRefresh();
                        break;
                    case 3:
                        outer.swipeRefreshLayout.setRefreshing(false);
                        List<WorkcarItemInfo> items = (List<WorkcarItemInfo>) msg.obj;
                        outer.adapter.setDriverLst(items);
                        outer.adapter.notifyDataSetChanged();
                        // An empty list shows the empty-state container; any items hide it.
                        if (items.size() == 0) {
                            outer.emptyCon.setVisibility(View.VISIBLE);
                        } else {
                            outer.emptyCon.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void initView() {

    }

    //初始化recycler
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DriverWaitingAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending message and runnable, including the delayed one
            // from stopRefresh, so none of them run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            // Timer.cancel stops all future runs; the task is cancelled as well.
            timer.cancel();
            task.cancel();
        }
        if (adapter != null) {
            adapter.setPresenter(null);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        receiver = new NewOrderBroadcastReceiver();
        IntentFilter filter = new IntentFilter(NEW_ORDER_IN);
        // Registering in onStart and unregistering in onStop keeps the pair balanced.
        // Unregistering a receiver that was never registered throws.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    @Override
    public void startNav(double latitude, double longitude) {
        SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        // Without a cached location there is no start point, so a message is shown instead of the
        // dialog.
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            bundle.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            bundle.putDouble("endLat", latitude);
            bundle.putDouble("endLng", longitude);
            selectDaohangDialog.setMyAddr("");
            selectDaohangDialog.setToPlace("");
            selectDaohangDialog.setContext(WaitingDriverActivity.this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, "未获取到位置信息，不能开启导航");
        }
    }

    @Override
    public void showLoading(String message) {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void stopRefresh() {
        // The spinner is hidden one second later through the handler, so it stays visible briefly
        // even when a refresh returns at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void showList(List<WorkcarItemInfo> result) {
        // obtainMessage returns a Message already targeted at this handler, and sendToTarget
        // queues it. This way the list is applied on the main thread even when showList is called
        // from another thread.
        Message message = handler.obtainMessage();
        message.obj = result;
        message.what = 3;
        message.sendToTarget();
    }

    @Override
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getListFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    //设置下拉刷新
    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onRefresh();
            }
        });
    }

    class NewOrderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes through message 1, the same path used by the timer and the refresh button.
            handler.sendEmptyMessage(1);
        }
    }
}
