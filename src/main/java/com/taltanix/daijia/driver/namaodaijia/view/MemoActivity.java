/*
 * Shows the driver's rebate records from the queryRebate API in a pull-to-refresh XListView, with
 * a total amount in nav_num. onStart and each pull refresh call onLoad, which posts a signed
 * request for page 0 with limit 10. The HTTP callback never touches views; it sends messages to
 * handler, which updates the list on the main thread. The adapter reads memos, which the handler
 * replaces with each loaded list, and masks the middle of bracketed text in each row.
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
import com.taltanix.daijia.driver.namaodaijia.data.MyMemoInfo;
import com.taltanix.daijia.driver.namaodaijia.data.Page;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.HttpSender;
import com.taltanix.daijia.driver.namaodaijia.model.MemoResult;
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

public class MemoActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listView;
	private TextView no_content;
	/**
	 * Backing list for MyMemoAdapter; onRefresh clears it, and message 0 in handler replaces it
	 * rather than appending to it.
	 */
	private List<MyMemoInfo> memos = new LinkedList<>();
	private Handler mHandler;
	private MyMemoAdapter adapter;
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
		// mHandler only delays refresh work; network results reach the views through handler.
		mHandler = new Handler();

	}

	@Override
	protected void onStart() {
		super.onStart();
		onLoad();
	}

	@Override
	public void onRefresh() {
		// The refresh waits 2000 ms, then empties and redraws the list before reloading, so the
		// old rows disappear until the response arrives.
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
	class MyMemoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public MyMemoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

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

		/**
		 * Row views are reused through the ViewHolder kept as the view's tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_memo, null);
				holder = new ViewHolder();
				holder.date = (TextView) view.findViewById(R.id.memo_time);
				holder.memo = (TextView) view.findViewById(R.id.memo);
				holder.money = (TextView) view.findViewById(R.id.memo_money);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			MyMemoInfo memoInfo = memos.get(i);
			String date= Utils.DateFormatUtils.format(memoInfo.date,"yyyy-MM-dd HH:mm");
			String memo = memoInfo.memo;
			Log.d("datadata", "memo.memo=====" + memo);
			if (memo != null) {
				int open = memo.indexOf("（");
				int close = memo.indexOf("）");
				Log.d("datadata", "memo.length-----" + memo.length() + "----" + open + "-----" + close);
				// Keeps text up to three characters after "（", inserts "****", then resumes four
				// characters before "）". For "ab（12345678901）", open=2 and close=14, so the row
				// shows "ab（123" + "****" + "8901）". A memo lacking either bracket is shown
				// unchanged.
				if (open >= 0 && close >= 4 && open + 4 <= memo.length()) {
					memo = memo.substring(0, open + 4) + "****" + memo.substring(close - 4, memo.length());
				}
			}
			holder.date.setText("" + date);
			holder.memo.setText("" + memo);
			holder.money.setText(""+memoInfo.money);

			return view;
		}
	}

	final class ViewHolder {
		public TextView date;
		public TextView memo;
		public TextView money;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its callback runs on
	 * the main looper whatever thread HttpSender calls back on. Codes: 0 delivers data, 1 and 2
	 * turn load-more off or on, 3 shows the empty view.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 0:
					// Error paths send a bare 0: obj is null, so the current memos are kept, and
					// getData() returns an empty Bundle, so money reads 0.0 and nav_num shows
					// "0.0".
					if (message.obj != null) memos = (List<MyMemoInfo>) message.obj;
					String date=Utils.DateFormatUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm");
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setRefreshTime(date);
					no_content.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.requestLayout();
					double money=message.getData().getDouble("money");
					nav_num.setText(""+money);
					break;
				case 1:
					listView.setPullLoadEnable(false);
					break;
				case 2:
					listView.setPullLoadEnable(true);
					break;
				// For an empty list, message 3 is sent after message 0, so it overrides the list
				// visibility that case 0 just set.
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
	private void onLoad(){
		// Uses the locally stored DriverInfo for the app's current driver id; the request always
		// asks for page 0 with 10 rows.
		DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
		Long id = driverInfo.id;
		String url= App.me().getApiV3("queryRebate");
		List<NameValuePair> params = new LinkedList<>();
		params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("timestamp", TokenUtils.now()));
		params.add(new BasicNameValuePair("driverId", String.valueOf(id)));
		params.add(new BasicNameValuePair("page", String.valueOf(0)));
		params.add(new BasicNameValuePair("limit", String.valueOf(10)));
		// The token is computed over the five parameters in the order they were added, before it
		// is appended itself.
		String token = TokenUtils.getToken(params);
		params.add(new BasicNameValuePair("token", token));
		HttpSender.me().httpPost(url, params, new HttpSender.HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				try {
					List<MyMemoInfo> list = new LinkedList<>();
					String content = IoUtils.readInputStream(response.getEntity().getContent());
					ApiResult result = Json.get().toObject(content, ApiResult.class);
					if (result.code == 0) {
						MemoResult memoResult = Json.get().toObject(result.data.toString(),MemoResult.class);
						double totalMoney=memoResult.totalMoney;
						Page page = memoResult.page;
						if (page.first) {
							list = page.getContent(MyMemoInfo.class);
						} else {
							list.addAll((page.getContent(MyMemoInfo.class)));
						}
						// page.last decides whether pull-up loading stays available; this message
						// is sent before the data message.
						if (page.last) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
						Message msg=new Message();
						msg.what=0;
						Bundle bundle=new Bundle();
						bundle.putDouble("money",totalMoney);
						msg.setData(bundle);
						msg.obj = list;
						// The handler replaces memos with list, and the total amount travels in
						// the Bundle under "money".
						handler.sendMessage(msg);
						if (list.size() == 0) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					Log.d("datadata","e1----"+e.toString());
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

}
