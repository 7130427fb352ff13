/*
 * Shows new orders in a pull-to-refresh list driven by OrderNewListPresenter, which serves as both
 * the adapter's item listener and the list's refresh listener. Loading more is switched off, so
 * the list reloads only through a pull, the refresh button or onResume.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.OrderNewListAdapter;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderNewListPresenter;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

public class OrderNewActivity extends BaseActivity {

    public OrderNewListAdapter adapter;
    private OrderNewListPresenter presenter;
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new_activity);
        adapter = new OrderNewListAdapter(this);
        listView = (XListView) findViewById(R.id.new_work_list);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        presenter = new OrderNewListPresenter(this, listView);
        adapter.setListener(presenter);
        listView.setXListViewListener(presenter);
        findViewById(R.id.new_order_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listView.refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderNewActivity"); //统计页面
        MobclickAgent.onResume(this);
        // Triggers a reload each time the screen returns to the foreground, so the list is current
        // without a manual pull.
        listView.refresh();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("OrderNewActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

}
