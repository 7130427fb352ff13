/*
 * Lists orders waiting to be reported in a pull-to-refresh list. OrderReportListPresenter drives
 * both the list's refresh callbacks and the adapter's item events. The list reloads on every
 * resume and when the refresh button is tapped.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.OrderReportAdapter;
import com.taltanix.daijia.driver.emdaijia.presenters.OrderReportListPresenter;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

public class OrderReportListActivity extends BaseActivity{

    private XListView listView;
    /**
     * Public, so code holding this activity can reach the adapter directly.
     */
    public OrderReportAdapter adapter;
    private OrderReportListPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_report_list_activity);

        adapter = new OrderReportAdapter(this);
        listView = (XListView) findViewById(R.id.un_work_list);
        listView.setAdapter(adapter);
        // Load-more is turned off, so only a pull-down or an explicit refresh() reloads the data.
        listView.setPullLoadEnable(false);
        presenter = new OrderReportListPresenter(this,listView);
        // The presenter serves as both the adapter's listener and the list's XListView listener,
        // so it handles both item actions and reloads.
        adapter.setListener(presenter);
        listView.setXListViewListener(presenter);

        findViewById(R.id.order_report_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderReportListActivity");
        MobclickAgent.onResume(this);
        // Reloads on each resume as well as on first start, so returning to this screen always
        // triggers a fresh load.
        listView.refresh();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("OrderReportListActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
