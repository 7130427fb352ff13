/*
 * Lists the customers the current driver has referred, requesting ten per page from the
 * queryMembers API into an XListView. onStart loads page zero, pull-to-refresh reloads page zero
 * and load-more advances the page, the last two after a two-second delay. The HTTP callback builds
 * the merged list and reports results only through messages to handler. The handler swaps the list
 * in and updates the adapter, the count label and the list controls. MyReferrerAdapter reads the
 * shared referrers field directly, so that field alone supplies the rows.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.MyReferrerInfo;
import com.taltanix.daijia.driver.namaodaijia.data.Page;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.HttpSender;
import com.taltanix.daijia.driver.namaodaijia.utils.IoUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.litesuits.android.log.Log;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的推广客户
 */
public class MyReferrerCus extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private MyReferrerAdapter adapter;
    private Handler mHandler;
    private TextView no_content, nav_num;
    /**
     * Zero-based page index sent as the page parameter. It is reset to 0 on start and on refresh,
     * and incremented on load-more.
     */
    private int start = 0;
    private List<MyReferrerInfo> referrers = new LinkedList<MyReferrerInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_referrer);
        listView = (XListView) findViewById(R.id.my_referrer_list);
        no_content = (TextView) findViewById(R.id.no_content);
        nav_num = (TextView) findViewById(R.id.cus_num);
        adapter = new MyReferrerAdapter(this);
        listView.setAdapter(adapter);

        listView.setXListViewListener(this);
        mHandler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets to the first page each time the screen becomes visible, so returning to it
        // reloads from page zero.
        start = 0;
        onLoad();
    }

    @Override
    public void onRefresh() {
        // The reload runs after 2000 ms through the main thread's queue, not at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start++;
                onLoad();
            }
        }, 2000);
    }

    /**
     * 加载数据
     */
    private void onLoad() {
        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
        Long id = driverInfo.id;
        String url = App.me().getApiV3("queryMembers");

        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        params.add(new BasicNameValuePair("timestamp", TokenUtils.now()));
        params.add(new BasicNameValuePair("driverId", String.valueOf(id)));
        params.add(new BasicNameValuePair("page", String.valueOf(start)));
        params.add(new BasicNameValuePair("limit", String.valueOf(10)));
        // The token is computed from the parameter list as it stands here, before the token itself
        // is appended.
        String token = TokenUtils.getToken(params);
        params.add(new BasicNameValuePair("token", token));

        HttpSender.me().httpPost(url, params, new HttpSender.HttpCallback() {

            @Override
            public void onResponse(HttpResponse response) {
                try {
                    String content = IoUtils.readInputStream(response.getEntity().getContent());
                    ApiResult result = Json.get().toObject(content, ApiResult.class);
                    if (result.code == 0) {
                        Page page = result.getData(Page.class);
                        // A first page starts from an empty list; any other page copies the
                        // current referrers and appends to the copy. The copy is assigned to
                        // referrers only in case 0, on the handler's thread. Example: page 0 with
                        // 10 items, not last, sends 2 and then 0 with arg1 10. Page 1 with 4
                        // items, marked last, sends 1 and then 0 with arg1 14.
                        List<MyReferrerInfo> list = new LinkedList<MyReferrerInfo>(page.first ? new LinkedList<MyReferrerInfo>() : referrers);
                        list.addAll(page.getContent(MyReferrerInfo.class));
                        if (page.last) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = list.size();
                        msg.obj = list;
                        handler.sendMessage(msg);

                        // An empty result also hides the list and shows the no-content label.
                        if (list.size() == 0) {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        // A non-zero code sends message 0 without an object, so referrers stays as
                        // it was and the count shows its current size.
                        handler.sendMessage(handler.obtainMessage(0, referrers.size(), 0));
                    }
                } catch (Exception e1) {
                    Log.d("datadata", "e1----" + e1.toString());
                    // Parse failures and network errors send a bare message 0: the list stays, the
                    // refresh and load-more indicators stop, and arg1 is 0.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onExcepiont(Exception ex) {
                Log.d("datadata", "e2----" + ex.toString());
                handler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * every case below runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 ends any refresh or load-more, stamps the refresh time as yyyy-MM-dd
                // HH:mm and shows arg1 as the count. Cases 1 and 2 turn load-more off or on
                // according to page.last, and case 3 shows the empty state.
                case 0:
                    if (msg.obj != null) referrers = (List<MyReferrerInfo>) msg.obj;
                    String date = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                    adapter.notifyDataSetChanged();
                    Log.d("datadata", "----case  0");
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime(date);
                    listView.requestLayout();
                    nav_num.setText("" + msg.arg1);
                    break;
                case 1:
                    listView.setPullLoadEnable(false);
                    break;
                case 2:
                    listView.setPullLoadEnable(true);
                    break;
                case 3:
                    no_content.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });

    class MyReferrerAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MyReferrerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returning false makes every row non-selectable and non-clickable.
         */
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return referrers.size();
        }

        @Override
        public Object getItem(int i) {
            return referrers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is given. Its TextViews are cached
            // in a ViewHolder tag and reused for later positions.
            if (view == null) {
                view = inflater.inflate(R.layout.item_my_referrer, null);
                ViewHolder holder = new ViewHolder();
                holder.referrer_time = (TextView) view.findViewById(R.id.referrer_time);
                holder.referrer_name = (TextView) view.findViewById(R.id.referrer_name);
                holder.phone_number = (TextView) view.findViewById(R.id.referrer_phonenumber);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            MyReferrerInfo myReferrerInfo = referrers.get(i);
            holder.referrer_name.setText(myReferrerInfo.name);
            holder.referrer_time.setText(myReferrerInfo.date);
            holder.phone_number.setText("" + myReferrerInfo.phone);
            return view;
        }
    }

    final class ViewHolder {
        public TextView referrer_time, referrer_name, phone_number;
    }
}
