/*
 * Shows a list of grab-order entries in an XListView filled by GrabAdapter, with GrabListPresenter
 * set as the list's listener. onCreate builds the list and wires the presenter and a refresh
 * button, onResume refreshes the list each time the page becomes visible, and onResume and onPause
 * report page start and end to Umeng analytics.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.GrabAdapter;
import com.taltanix.daijia.driver.namaodaijia.presenters.GrabListPresenter;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 抢单列表页面
 */
public class GrabOneActivity  extends BaseActivity {
	public GrabAdapter adapter;
	private XListView listView;
	private Button grab_one_refresh;
	private GrabListPresenter   grabListPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_one_activity);
		listView = (XListView) findViewById(R.id.grab_one_list);
		adapter = new GrabAdapter(this);
		listView.setAdapter(adapter);
		// Pull-up loading is turned off, so new data arrives only through refreshes.
		listView.setPullLoadEnable(false);
		if (grabListPresenter == null) {
			grabListPresenter=new GrabListPresenter(this,listView);
		}
		listView.setXListViewListener(grabListPresenter);
		// 刷新按钮
		grab_one_refresh = (Button) findViewById(R.id.grab_one_refresh);
		grab_one_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 刷新列表
				listView.refresh();
			}
		});
	}

	// 停留到当前页面执行
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GrabOneActivity");
		MobclickAgent.onResume(this);
		// Runs after onCreate has set listView, so the list reloads whenever the user returns
		// here.
		listView.refresh();
	}

	@Override
	public void onPause() {
		// Page end is reported before super.onPause, the reverse of the order in onResume.
		MobclickAgent.onPageEnd("GrabOneActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
