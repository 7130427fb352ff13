/*
 * Shows the driver's memo records from the "queryRebate" API in a pull-to-refresh list, with a
 * header number taken from the response's total money. Both onStart and a delayed onRefresh call
 * onLoad, which posts a signed form request. Its callback rebuilds the shared memos field and
 * reports through numbered messages to handler, which refreshes the list, switches load-more on or
 * off and toggles the empty view. MyMemoAdapter reads memos directly on each call, so a changed
 * list shows only after notifyDataSetChanged.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.MyMemoInfo;
import com.taltanix.daijia.driver.emdaijia.data.Page;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.HttpSender;
import com.taltanix.daijia.driver.emdaijia.model.MemoResult;
import com.taltanix.daijia.driver.emdaijia.utils.IoUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.android.log.Log;
import com.litesuits.http.data.Json;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the XListView pull listener so the list's pull-down and pull-up gestures arrive in
 * onRefresh and onLoadMore.
 */
public class MemoActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listView;
	private List<MyMemoInfo> memos = new LinkedList<>();
	private MyMemoAdapter adapter;
	private Handler mHandler;
	private TextView no_content;
	/**
	 * Header text holding the truncated total money from the last successful load.
	 */
	private TextView nav_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_memo);
		listView = (XListView) findViewById(R.id.my_memo_list);
		no_content = (TextView) findViewById(R.id.no_content);

		nav_num = (TextView) findViewById(R.id.memo_num);

		adapter = new MyMemoAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		mHandler = new Handler();
	}

	/**
	 * Message 0 stops both list animations, stamps the refresh time and shows the list. Message 1
	 * turns pull-to-load-more off and message 2 turns it on. Message 3 swaps in the empty view.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String str = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
				adapter.notifyDataSetChanged();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(str);
				no_content.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.requestLayout();
				// arg1 is the total money cast to int, so 12.8 shows as 12; the empty message 0
				// sent on failure carries arg1 0, so the header then reads 0.
				nav_num.setText(msg.arg1+"");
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
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onStart() {
		super.onStart();
		onLoad();
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then empties the list on screen before reloading, so stale rows vanish
		// while the request runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				memos.clear();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 2000);
	}

	/**
	 * Always asks for page 0 with a limit of 10; the driver id comes from the app-wide DriverInfo,
	 * which must be set before this screen starts.
	 */
	private void onLoad() {
		DriverInfo driver = DriverApp.getInstance().getDriverInfo();
		Long driverId = driver.id;
		String url = App.me().getApiV3("queryRebate");

		List<NameValuePair> params = new LinkedList<>();
		params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("timestamp", TokenUtils.now()));
		params.add(new BasicNameValuePair("driverId", String.valueOf(driverId)));
		params.add(new BasicNameValuePair("page", String.valueOf(0)));
		params.add(new BasicNameValuePair("limit", String.valueOf(10)));
		// The token is computed over the five parameters added so far, so the token pair has to be
		// appended afterwards and not be part of its own input.
		String token = TokenUtils.getToken(params);
		params.add(new BasicNameValuePair("token", token));
		HttpSender.me().httpPost(url, params, new HttpSender.HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				try {

					if (memos != null) {
						memos.clear();
					}

					String resp = IoUtils.readInputStream(response.getEntity().getContent());
					ApiResult result = Json.get().toObject(resp, ApiResult.class);
					// Only code 0 is treated as success; any other code still sends message 0, so
					// the refresh spinner stops and the old count text is replaced.
					if (result.code == 0) {
						MemoResult pageResult = Json.get().toObject(result.data.toString(), MemoResult.class);
						double totalMoney = pageResult.totalMoney;
						Page page = pageResult.page;
						// A first page replaces the list object, while a later page is appended to
						// the list that was just cleared above.
						if (page.first) {
							memos = page.getContent(MyMemoInfo.class);
						} else {
							memos.addAll(page.getContent(MyMemoInfo.class));
						}
						if (page.last) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
						// Message 0 is queued after the load-more message and before message 3, so
						// for an empty result the list is first shown and then hidden by the empty
						// view.
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = (int) totalMoney;
						handler.sendMessage(msg);
						if (memos.size() == 0) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
					Log.d("datadata", "e1----" + e.toString());
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onExcepiont(Exception e) {
				handler.sendEmptyMessage(0);
				Log.d("datadata", "e2----" + e.toString());
			}
		});
	}

	class MyMemoAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyMemoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returning false for every position makes rows neither clickable nor selectable.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getCount() {
			return memos.size();
		}

		@Override
		public Object getItem(int i) {
			return memos.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Inflates and caches the row's three TextViews only for a new row; recycled rows
			// reuse the holder from their tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_memo, null);
				ViewHolder holder = new ViewHolder();
				holder.date = (TextView) view.findViewById(R.id.memo_time);
				holder.memo = (TextView) view.findViewById(R.id.memo);
				holder.money = (TextView) view.findViewById(R.id.memo_money);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) view.getTag();

			MyMemoInfo memo = memos.get(i);
			String time = Utils.DateFormatUtils.format(memo.date, "yyyy-MM-dd HH:mm");
			String mobile = memo.memo;
			Log.d("datadata", "memo.memo=====" + mobile);
			if (mobile != null) {
			Log.d("datadata",
					"memo.length-----" + mobile.length() + "----" + mobile.indexOf("（") + "-----" + mobile.indexOf("）"));
			// Mask the middle of the text inside the full-width parentheses
			int open = mobile.indexOf("（");
			int close = mobile.indexOf("）");
			// The guards keep both substring bounds in range; for example "x（12345678901）" has
			// open 1 and close 13, so it becomes "x（123" + "****" + "8901）". Text without both
			// parentheses is shown unchanged.
			if (open >= 0 && open + 4 <= mobile.length() && close >= 4) {
				mobile = mobile.substring(0, open + 4) + "****"
						+ mobile.substring(close - 4, mobile.length());
			}
			}

			holder.date.setText(time + "");
			holder.memo.setText(mobile + "");
			holder.money.setText(memo.money + "");

			return view;
		}
	}

	/**
	 * Per-row cache of the date, memo and money views, stored as the row view's tag.
	 */
	final class ViewHolder {
		public TextView date;
		public TextView memo;
		public TextView money;
	}
}
