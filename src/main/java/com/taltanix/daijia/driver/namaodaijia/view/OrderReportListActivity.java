/*
 * Lists the driver's report tasks in a pull-to-refresh list. One OrderReportListPresenter handles
 * both the list's refresh events and the adapter's item events. The list reloads on every resume
 * and when the refresh button is tapped.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.OrderReportAdapter;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderReportListPresenter;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 司机报单任务列表
 */
public class OrderReportListActivity extends BaseActivity {

	public OrderReportAdapter adapter;
	private XListView listView;
	private OrderReportListPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_report_list_activity);
		adapter = new OrderReportAdapter(this);
		listView = (XListView) findViewById(R.id.un_work_list);
		listView.setAdapter(adapter);
		// Load-more is off, so the list is only ever refreshed as a whole, never paged.
		listView.setPullLoadEnable(false);
		// The presenter is created after the adapter is attached and is then registered as the
		// listener of both the adapter and the list.
		presenter = new OrderReportListPresenter(this, listView);
		adapter.setListener(presenter);
		listView.setXListViewListener(presenter);

		findViewById(R.id.order_report_refresh).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listView.refresh();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderReportListActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Refreshing on each resume reloads the list whenever the screen comes back into view.
		listView.refresh();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("OrderReportListActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
