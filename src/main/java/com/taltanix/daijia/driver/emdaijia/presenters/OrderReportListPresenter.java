/*
 * Lists the driver's finished orders from local storage and opens the report screen for a chosen
 * order; nothing here goes to the network.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.adapter.OrderReportAdapter;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.view.OrderReportActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderReportListActivity;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;

import java.util.List;

public class OrderReportListPresenter implements
		XListView.IXListViewListener, OrderReportAdapter.ReportListener {
	private OrderReportListActivity activity;
	private XListView listView;

	public OrderReportListPresenter(OrderReportListActivity orderPendingActivity,
                                    XListView listView) {
		this.activity = orderPendingActivity;
		this.listView = listView;
	}

	@Override
	public void onRefresh() {
		// The reload is posted to the main looper with a one-second delay, so the adapter and list
		// are touched on the UI thread and the refresh indicator stays up for that second.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long driverId = DriverApp.getInstance().getDriverId();
				List<OrderInfo> infos = OrderInfo.queryFinishTask(driverId);
				activity.adapter.setOrderInfos(infos);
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
		Intent it = new Intent();
		it.setClass(activity, OrderReportActivity.class);
		it.putExtra("orderID", orderId);
		activity.startActivity(it);
		// The list activity finishes when the report screen opens, so returning from the report
		// does not land back on this list.
		activity.finish();
	}
}
