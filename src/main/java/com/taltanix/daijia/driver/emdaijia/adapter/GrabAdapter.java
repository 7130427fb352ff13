/*
 * Shows orders that are open for grabbing, one row per OrderInfo, each with a button that tries to
 * claim the order. A click shows a progress HUD, builds a parameter map signed through TokenUtils,
 * and posts it asynchronously to the getRushOrder API. The post goes through a LiteHttp executor
 * created once per adapter. The HUD is dismissed on either outcome. A zero result code stores the
 * returned order and opens the accept screen for it; any other code shows the server's message.
 */
package com.taltanix.daijia.driver.emdaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.UIHelper;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class GrabAdapter extends BaseAdapter {
	private List<OrderInfo> orders = new LinkedList<OrderInfo>();
	private LayoutInflater inflater;
	private HttpAsyncExecutor asyncExcutor;
	private Context mContext;

	public GrabAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		// 创建 http 操作 默认设置
		LiteHttpClient apacheHttpClient = LiteHttpClient.newApacheHttpClient(context);
		// One executor serves every grab click made through this adapter.
		asyncExcutor = HttpAsyncExecutor.newInstance(apacheHttpClient);
	}

	/**
	 * Keeps the given list by reference, and addOrders appends into that same list, so the
	 * caller's list grows too. Neither call refreshes the widget on its own.
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	public void addOrders(List<OrderInfo> order) {
		this.orders.addAll(order);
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
		// The order's id serves as the row id, so ids stay tied to orders rather than to
		// positions.
		return orders.get(position).id;
	}

	static class ViewHolder {
		public TextView orderNumTextView;
		public TextView consumerTextView;
		public TextView bookTimeTextView;
		public TextView bookAddrTextView;
		public TextView bookTypeTextView;
		public TextView companyTextView;
		public TextView memoTextView;
		public Button button;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Fetched before the view is set up so the click listener below can capture it as a final
		// variable.
		final OrderInfo order = orders.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grab_one_item, null);
			holder = new ViewHolder();
			holder.orderNumTextView = (TextView) convertView.findViewById(R.id.grab_order_num);
			holder.consumerTextView = (TextView) convertView.findViewById(R.id.grab_order_consumer);
			holder.bookTimeTextView = (TextView) convertView.findViewById(R.id.grab_order_time);
			holder.bookAddrTextView = (TextView) convertView.findViewById(R.id.grab_order_address);
			holder.bookTypeTextView = (TextView) convertView.findViewById(R.id.grab_order_ordertype);
			holder.companyTextView = (TextView) convertView.findViewById(R.id.grab_order_company);
			holder.memoTextView = (TextView) convertView.findViewById(R.id.grab_order_memo);
			holder.button = (Button) convertView.findViewById(R.id.grab_item_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.orderNumTextView.setText(StringUtils.trimToEmpty(order.orderNumber));
		// serverTime is rendered as month, day, hour and minute, with no year.
		holder.bookTimeTextView.setText(TimeUtil.getTime("MM-dd HH:mm", order.serverTime));
		holder.consumerTextView.setText("客户姓名 ：" + StringUtils.trimToEmpty(order.clientName));
		holder.companyTextView.setText("(" + StringUtils.trimToEmpty(order.company.abbreviation) + ")");
		holder.bookAddrTextView.setText("预约地点 ：" + StringUtils.trimToEmpty(order.fromPlace));
		// The order type text is followed by a label derived from orderCarType.
		String orderType = StringUtils.trimToEmpty(order.orderType) + StringUtils.getOrderType(order.orderCarType);
		holder.bookTypeTextView.setText("订单类型  ：" + orderType);
		holder.memoTextView.setText("订单备注 ：" + StringUtils.trimToEmpty(order.memo));

		// Rebound on every getView so a recycled row's button claims the order it now shows, not
		// the one it held before.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在努力帮您抢单...", false, false, null);

				// LinkedHashMap keeps insertion order, so getToken sees appKey, timestamp,
				// driverId and orderId in that order. The token is computed before it is added, so
				// it is not part of its own input.
				LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
				paramMap.put("appKey", "YOUR_APP_KEY");
				paramMap.put("timestamp", TokenUtils.now());
				// The empty-string concatenation already turns the driver id into a string;
				// String.valueOf then returns it unchanged.
				paramMap.put("driverId", String.valueOf(DriverApp.getInstance().getDriverId() + ""));
				paramMap.put("orderId", String.valueOf(order.id));
				String token = TokenUtils.getToken(paramMap);
				paramMap.put("token", token);

				Request req = new Request(App.me().getApiV1("getRushOrder"));
				req.setMethod(HttpMethod.Post);
				req.setParamMap(paramMap);

				// The callbacks arrive asynchronously, and both dismiss the HUD only if it is
				// still showing.
				asyncExcutor.execute(req, new HttpModelHandler<CommonResult>() {
					@Override
					protected void onFailure(HttpException e, Response resp) {
						if (progressHUD.isShowing()) {
							progressHUD.dismiss();
						}
						// A transport or parse failure only shows a toast; nothing is stored and
						// no screen opens.
						ToastUtil.showMessage(mContext, "抢单失败");
					}

					@Override
					protected void onSuccess(CommonResult data, Response resp) {
						if (progressHUD.isShowing()) {
							progressHUD.dismiss();
						}
						// A code of 0 means success: saveJson stores the returned data and returns
						// the id of the order to open.
						if (data.code == 0) {
							ToastUtil.showMessage(mContext, "恭喜你，抢单成功^_^");
							Long orderID = OrderInfo.saveJson(data.data);
							UIHelper.redirectToAccept(mContext, orderID);
						} else {
							// Any other code shows the message the server supplied.
							ToastUtil.showMessage(mContext, data.message);
						}
					}
				});
			}
		});
		return convertView;
	}
}
