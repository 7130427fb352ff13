/*
 * Shows the driver's finished orders from the local store, with no network request. Refresh loads
 * them after a one-second delay on the main thread, and tapping report opens the report screen and
 * finishes the list.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.adapter.OrderReportAdapter;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.view.OrderReportActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderReportListActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;

import java.util.List;

public class OrderReportListPresenter implements XListView.IXListViewListener, OrderReportAdapter.ReportListener {
    private OrderReportListActivity activity;
    private XListView listView;

    public OrderReportListPresenter(OrderReportListActivity activity, XListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onRefresh() {
        // The query runs on the main looper one second after the refresh starts, so the refresh
        // header stays visible for at least that long.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        List<OrderInfo> orderInfos = OrderInfo.queryFinishTask(DriverApp.getInstance().getDriverId());
                        activity.adapter.setOrderInfos(orderInfos);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        activity.adapter.notifyDataSetChanged();
                    }
                }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void doReport(Long orderId) {
        Intent postIntent = new Intent();
        postIntent.setClass(activity, OrderReportActivity.class);
        postIntent.putExtra("orderID", orderId);
        activity.startActivity(postIntent);
        activity.finish();
    }

}
