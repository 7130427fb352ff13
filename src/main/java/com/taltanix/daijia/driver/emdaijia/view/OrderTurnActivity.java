/*
 * Shows a refreshable list for the current order through an XListView, with a header of the order
 * number, booking time and pickup address taken from the inherited orderInfo. OrderTurnPresenter
 * drives the list: it is both the adapter's listener and the list's refresh listener, so row
 * actions and refreshes all end in it. The list reloads on every resume and from a refresh button,
 * and creating the screen clears the app-wide order-execution flag.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.OrderTurnAdapter;
import com.taltanix.daijia.driver.emdaijia.presenters.OrderTurnPresenter;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

public class OrderTurnActivity extends OrderBaseActivity{

	private XListView listView;
	public OrderTurnAdapter adapter;

	private OrderTurnPresenter presenter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_turn);
		mApp.setOrderExecute(false);
		listView = (XListView) findViewById(R.id.turn_order_list);

		if (presenter == null) {
			// A launching intent without "isPower" yields false, and the presenter gets that value
			// together with the list view it controls.
			boolean isPower = getIntent().getBooleanExtra("isPower", false);
			presenter = new OrderTurnPresenter(OrderTurnActivity.this, listView ,isPower);
		}

		adapter = new OrderTurnAdapter(this);
		adapter.setListener(presenter);

		listView.setAdapter(adapter);
		listView.setXListViewListener(presenter);
		// Only refresh is used here; loading more by pulling up is switched off.
		listView.setPullLoadEnable(false);

		findViewById(R.id.turn_order_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.refresh();
			}
		});

		// Pattern "yyyy-MM-dd HH:mm" shows the server-side booking time to the minute; seconds are
		// dropped.
		String bookTime = TimeUtil.getTime("yyyy-MM-dd HH:mm", orderInfo.serverTime);

		((TextView) findViewById(R.id.turn_order_number)).setText(StringUtils.trimToEmpty(orderInfo.orderNumber));
		((TextView) findViewById(R.id.turn_order_time)).setText("预约时间："+bookTime);
		((TextView) findViewById(R.id.turn_order_address)).setText("预约地址："+StringUtils.trimToEmpty(orderInfo.fromPlace));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderTurnActivity");
		MobclickAgent.onResume(this );
		// Refreshing on each resume reloads the list whenever the driver returns to this screen,
		// not only on first creation.
		listView.refresh();
	}

	public void onPause() {
		MobclickAgent.onPageEnd("OrderTurnActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
