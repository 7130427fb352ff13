/*
 * Shows a driver's order statistics in four tabs (today, yesterday, this month, all), each backed
 * by its own list of orders, and fetches them page by page from the server. setMenu picks a tab:
 * it restyles the four tab labels, puts an adapter over that tab's list, records the tab in
 * statisType and resets the page, then calls loadDataFromNetwork. That method posts a signed
 * parameter map to the endpoint chosen by statisType. Its async callback replaces or extends the
 * matching list and updates the totals. Pull-to-refresh resets the page to zero, and load-more
 * moves to the next page.
 */
package com.taltanix.daijia.driver.emdaijia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.PageStatisResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.widget.XListView;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class StatisticsFragment extends Fragment implements
		XListView.IXListViewListener, View.OnClickListener {
	private XListView listView ;
	private StatistcsAdapter adapter;
	/**
	 * Pages loaded for today, yesterday, this month and all, in that order. A first-page response
	 * replaces the list object itself, which is why the callbacks hand the new reference back to
	 * the adapter with setOrders.
	 */
	private List<OrderInfo> firstOrders;
	private List<OrderInfo> secondOrders;
	private List<OrderInfo> threeOrders;
	private List<OrderInfo> fourOrders;
	private DriverApp mApp;
	private long driverId;

	/**
	 * Created in onAttach. Every request goes through it, and its results arrive in the
	 * HttpModelHandler callbacks below.
	 */
	private HttpAsyncExecutor asyncExecutor;

	private TextView first;
	private TextView second;
	private TextView third;
	private TextView fourth;
	private TextView titleA;
	private TextView titleB;
	private TextView taskNum;
	private TextView income;

	/**
	 * Zero-based page index sent as "page". It is shared by all four tabs, so a tab switch or a
	 * refresh must reset it to 0, and load-more raises it by one.
	 */
	private int currentPage = 0;

	/**
	 * Page size sent as "limit".
	 */
	private int limit = 10;
	
	/**
	 * Current tab, one of the ORDERSTATIS_* values. It picks the endpoint, and the callbacks use
	 * it to drop responses that arrive after the tab has changed.
	 */
	private int statisType = 0;
	
	public static final int ORDERSTATIS_TODAY = 0;
	public static final int ORDERSTATIS_YESTERDAY = 1;
	public static final int ORDERSTATIS_THISMONTH = 2;
	public static final int ORDERSTATIS_ALL = 3;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LiteHttpClient client = LiteHttpClient
				.newApacheHttpClient(getActivity());
		asyncExecutor = HttpAsyncExecutor.newInstance(client);
		mApp = DriverApp.getInstance();
		driverId = mApp.getDriverId();
		firstOrders = new LinkedList<OrderInfo>();
		secondOrders = new LinkedList<OrderInfo>();
		threeOrders = new LinkedList<OrderInfo>();
		fourOrders = new LinkedList<OrderInfo>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.statistics_frame, null);
		currentPage = 0;
		// Starts over the today list so the list view has an adapter at once. setMenu below
		// replaces it with the adapter for the requested tab.
		adapter = new StatistcsAdapter(firstOrders);
		listView = (XListView) view.findViewById(R.id.statistics_list);
		listView.setAdapter(adapter);
		// Shows the load-more footer. The listener is this fragment, so pulls end in onRefresh and
		// onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		first = (TextView) view.findViewById(R.id.statistics_menu_first);
		second = (TextView) view.findViewById(R.id.statistics_menu_second);
		third = (TextView) view.findViewById(R.id.statistics_menu_third);
		fourth = (TextView) view.findViewById(R.id.statistics_menu_fourth);

		titleA = (TextView) view.findViewById(R.id.statistics_total_num_);
		titleB = (TextView) view.findViewById(R.id.statistics_total_gold_);

		taskNum = (TextView) view.findViewById(R.id.statistics_total_num);
		income = (TextView) view.findViewById(R.id.statistics_total_gold);

		first.setOnClickListener(this);
		second.setOnClickListener(this);
		third.setOnClickListener(this);
		fourth.setOnClickListener(this);
		
		// Needs arguments holding the "statistics" key, set to one of the four tab view ids. If
		// the id matches no tab, no styling changes, but a load still runs for the previous
		// statisType.
		setMenu(getArguments().getInt("statistics"));
		return view;
	}
	
	/**
	 * itemId is a tab view id, not an ORDERSTATIS constant. Each case shows that tab's cached
	 * orders at once through a fresh adapter, highlights it with a drawable and blue text, and
	 * clears the other three tabs to a transparent background with white text.
	 */
	public void setMenu(int itemId){
		// Going back to page 0 means the load below replaces the tab's list rather than appending
		// to it.
		currentPage = 0;
		
		switch (itemId) {
		case R.id.statistics_menu_first:
			adapter = new StatistcsAdapter(firstOrders);
			listView.setAdapter(adapter);
			
			first.setBackgroundResource(R.drawable.statistics_tab_l_btn);
			second.setBackgroundColor(0);
			third.setBackgroundColor(0);
			fourth.setBackgroundColor(0);
			first.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_blue));
			second.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			third.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			fourth.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			titleA.setText("今日总单量：");
			titleB.setText("今日总收入：");
			statisType = ORDERSTATIS_TODAY;
			break;
			
		case R.id.statistics_menu_second:
			adapter = new StatistcsAdapter(secondOrders);
			listView.setAdapter(adapter);
			
			first.setBackgroundColor(0);
			second.setBackgroundResource(R.drawable.statistics_tab_c_btn);
			third.setBackgroundColor(0);
			fourth.setBackgroundColor(0);

			first.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			second.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_blue));
			third.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			fourth.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			titleA.setText("昨日总单量：");
			titleB.setText("昨日总收入：");
			statisType = ORDERSTATIS_YESTERDAY;
			break;
			
		case R.id.statistics_menu_third:
			adapter = new StatistcsAdapter(threeOrders);
			listView.setAdapter(adapter);
			
			first.setBackgroundColor(0);
			second.setBackgroundColor(0);
			third.setBackgroundResource(R.drawable.statistics_tab_c_btn);
			fourth.setBackgroundColor(0);

			first.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			second.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			third.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_blue));
			fourth.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			titleA.setText("本月总单量：");
			titleB.setText("本月总收入");
			statisType = ORDERSTATIS_THISMONTH;
			break;
			
		case R.id.statistics_menu_fourth:
			adapter = new StatistcsAdapter(fourOrders);
			listView.setAdapter(adapter);
			
			first.setBackgroundColor(0);
			second.setBackgroundColor(0);
			third.setBackgroundColor(0);
			fourth.setBackgroundResource(R.drawable.statistics_tab_r_btn);
			first.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			second.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			third.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_white));
			fourth.setTextColor(getActivity().getResources().getColor(
					R.color.work_tx_blue));
			titleA.setText("所有总单量：");
			titleB.setText("所有总收入：");
			statisType = ORDERSTATIS_ALL;
			break;

		default:
			break;
		}
		
		// Runs for every call, even when no case matched.
		loadDataFromNetwork();
	}

	/**
	 * Builds one signed request for the current tab and page. The result is applied only in the
	 * async callback, never returned.
	 */
	private void loadDataFromNetwork() {

		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

		paramMap.put("appKey", "YOUR_APP_KEY");
		paramMap.put("timestamp", TokenUtils.now());
		paramMap.put("driverID", String.valueOf(driverId));
		paramMap.put("page", String.valueOf(currentPage));
		paramMap.put("limit", String.valueOf(limit));

		// The token is computed before "token" is put in the map, so it covers only the five
		// entries above. The LinkedHashMap keeps those entries in insertion order.
		String token = TokenUtils.getToken(paramMap);
		paramMap.put("token", token);

		// The four branches differ only in the endpoint name, the list they fill, and the tab they
		// check.
		switch (statisType) {
		case ORDERSTATIS_TODAY:
			Request request = new Request(App.me().getApiV1("dataForToday"));
			request.setMethod(HttpMethod.Post);
			request.setParamMap(paramMap);
			asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
				@Override
				protected void onFailure(HttpException e, Response arg1) {
					// Both indicators are stopped because the same call serves refresh and
					// load-more, and nothing records which one started it.
					listView.stopLoadMore();
					listView.stopRefresh();
					(new HttpExcept(getActivity())).handleException(e);
				}

				@Override
				protected void onSuccess(ApiResult result, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					// Code 0 means success. In this branch any other code shows the server's
					// message as a toast.
					if (result.code == 0) {
						PageStatisResult page = result
								.getData(PageStatisResult.class);
						List<OrderInfo> orders = page
								.getDatas(OrderInfo.class);
						// The user may have switched tabs while the request was in flight. Such a
						// response is discarded, so it can't overwrite the adapter now showing
						// another tab's list.
						if (statisType != ORDERSTATIS_TODAY) {
							return;
						}
						// currentPage is read when the response arrives. For example, with limit
						// 10, page 0 sets the list to the 10 returned orders, and after onLoadMore
						// page 1 appends 10 more, for 20 rows.
						if (currentPage == 0) {
							firstOrders = orders;
						} else {
							firstOrders.addAll(orders);
						}

						// Needed because firstOrders may now be a different list object from the
						// one the adapter holds.
						adapter.setOrders(firstOrders);
						adapter.notifyDataSetChanged();
						// The totals come from the response page, not from the rows loaded so far.
						// Income is formatted with formatToOne and the yuan unit.
						taskNum.setText(page.totalTasks + "单");
						income.setText(NumberUtils.formatToOne(page.totalIncome)
								+ "元");

					} else {
						ToastUtil.showMessage(getActivity(), result.message);
					}
				}
			});
			break;
		case ORDERSTATIS_YESTERDAY:
			// Same flow as the today branch, against the yesterday endpoint and secondOrders. A
			// non-zero code only stops the indicators.
			Request request1 = new Request(App.me().getApiV1("dataForYesterday"));
			request1.setMethod(HttpMethod.Post);
			request1.setParamMap(paramMap);
			asyncExecutor.execute(request1, new HttpModelHandler<ApiResult>() {
				@Override
				protected void onFailure(HttpException e, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					(new HttpExcept(getActivity())).handleException(e);
				}

				@Override
				protected void onSuccess(ApiResult result, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					if (result.code == 0) {
						PageStatisResult page = result
								.getData(PageStatisResult.class);
						List<OrderInfo> orders = page
								.getDatas(OrderInfo.class);
						// Drops responses that arrive after the user has left the yesterday tab.
						if (statisType != ORDERSTATIS_YESTERDAY) {
							return;
						}
						if (currentPage == 0) {
							secondOrders = orders;
						} else {
							secondOrders.addAll(orders);
						}
						adapter.setOrders(secondOrders);	
						adapter.notifyDataSetChanged();
						taskNum.setText(page.totalTasks + "单");
						income.setText(NumberUtils.formatToOne(page.totalIncome)
								+ "元");
					}
				}
			});
			break;
		case ORDERSTATIS_THISMONTH:
			// Same flow against the this-month endpoint and threeOrders.
			Request request2 = new Request(App.me().getApiV1("dataForThisMonth"));
			request2.setMethod(HttpMethod.Post);
			request2.setParamMap(paramMap);
			asyncExecutor.execute(request2, new HttpModelHandler<ApiResult>() {
				@Override
				protected void onFailure(HttpException e, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					(new HttpExcept(getActivity())).handleException(e);
				}

				@Override
				protected void onSuccess(ApiResult result, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					if (result.code == 0) {
						PageStatisResult page = result
								.getData(PageStatisResult.class);
						List<OrderInfo> orders = page
								.getDatas(OrderInfo.class);
						// Drops responses that arrive after the user has left the this-month tab.
						if (statisType != ORDERSTATIS_THISMONTH) {
							return;
						}
						if (currentPage == 0) {
							threeOrders = orders;
						} else {
							threeOrders.addAll(orders);
						}
						adapter.setOrders(threeOrders);	
						adapter.notifyDataSetChanged();
						taskNum.setText(page.totalTasks + "单");
						income.setText(NumberUtils.formatToOne(page.totalIncome)
								+ "元");
					}
				}
			});
			break;
		case ORDERSTATIS_ALL:
			// Same flow against the all-time endpoint and fourOrders.
			Request request3 = new Request(App.me().getApiV1("dataForAll"));
			request3.setMethod(HttpMethod.Post);
			request3.setParamMap(paramMap);
			asyncExecutor.execute(request3, new HttpModelHandler<ApiResult>() {
				@Override
				protected void onFailure(HttpException e, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					(new HttpExcept(getActivity())).handleException(e);
				}

				@Override
				protected void onSuccess(ApiResult result, Response arg1) {
					listView.stopLoadMore();
					listView.stopRefresh();
					if (result.code == 0) {
						PageStatisResult page = result
								.getData(PageStatisResult.class);
						List<OrderInfo> orders = page
								.getDatas(OrderInfo.class);
						// Drops responses that arrive after the user has left the all tab.
						if (statisType != ORDERSTATIS_ALL) {
							return;
						}
						if (currentPage == 0) {
							fourOrders = orders;
						} else {
							fourOrders.addAll(orders);
						}
						adapter.setOrders(fourOrders);	
						adapter.notifyDataSetChanged();
						taskNum.setText(page.totalTasks + "单");
						income.setText(NumberUtils.formatToOne(page.totalIncome)
								+ "元");
					}
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each of the four tab ids goes to setMenu, and clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.statistics_menu_first:
			setMenu(v.getId());
			break;
		case R.id.statistics_menu_second:
			setMenu(v.getId());
			break;
		case R.id.statistics_menu_third:
			setMenu(v.getId());
			break;
		case R.id.statistics_menu_fourth:
			setMenu(v.getId());
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Page 0 makes the callback replace the current tab's list instead of appending to it.
		currentPage = 0;
		loadDataFromNetwork();
	}

	@Override
	public void onLoadMore() {
		// The page rises before the request, so the callback sees a non-zero page and appends the
		// result.
		currentPage++;
		loadDataFromNetwork();
	}

	/**
	 * Holds a reference to one tab's list, not a copy. setOrders points it at a new list, and
	 * notifyDataSetChanged must follow to redraw.
	 */
	class StatistcsAdapter extends BaseAdapter {
		private List<OrderInfo> orders;

		public StatistcsAdapter(List<OrderInfo> orders) {
			this.orders = orders;
		}
		
		public void setOrders(List<OrderInfo> orders) {
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids shift when the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Reuses recycled rows. A new row is inflated and its four text views are looked up
			// once, then kept in a ViewHolder stored as the row's tag.
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.statistics_item, null);
				holder.id = (TextView) convertView.findViewById(R.id.work_id);
				holder.gold = (TextView) convertView.findViewById(R.id.work_gold);
				holder.time = (TextView) convertView
						.findViewById(R.id.statistics_item_time);
				holder.add = (TextView) convertView.findViewById(R.id.statistics_item_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderInfo order = orders.get(position);
			holder.id.setText(order.orderNumber);
			// realCash goes through NumberUtils.format and gets the yuan suffix. serverTime is
			// shown as month-day hour:minute.
			holder.gold.setText(NumberUtils.format(order.realCash) + "元");
			holder.time.setText(TimeUtil.getTime("MM-dd HH:mm", order.serverTime));
			// A null or empty pickup place shows the "unknown" placeholder text instead.
			if(TextUtils.isEmpty(order.fromPlace)){
			holder.add.setText("未知");
			}else{
				holder.add.setText(order.fromPlace);
			}
			return convertView;
		}

	}

	/**
	 * Cached child views of one statistics row, stored as the row's tag.
	 */
	class ViewHolder {
		TextView id;
		TextView gold;
		TextView time;
		TextView add;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts here and ends in onPause under the same page name
		// "MainScreen", so the two calls must stay paired.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
