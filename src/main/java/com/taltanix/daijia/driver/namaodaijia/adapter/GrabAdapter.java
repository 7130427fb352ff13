/*
 * Binds a list of grabbable orders to list rows and lets the driver claim one with the row's
 * button. Each bind fills a recycled row through a ViewHolder and attaches a click listener tied
 * to that row's order. A click shows a progress dialog that the user cannot cancel, then posts a
 * signed request through the adapter's async executor. On a zero result code it stores the
 * returned order locally and opens the accept screen. The dialog is dismissed on success and on
 * failure.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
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
	/**
	 * Starts as an empty list. setOrders replaces the reference, so later addOrders calls append
	 * to the caller's own list.
	 */
	private List<OrderInfo> orders = new LinkedList<OrderInfo>();
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * One executor is created per adapter and reused for every grab request from its rows.
	 */
	private HttpAsyncExecutor asyncExcutor;
	
	public GrabAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
		LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(context);
		asyncExcutor = HttpAsyncExecutor.newInstance(httpClient);
	}

	/**
	 * Neither this method nor addOrders notifies the list view, so call notifyDataSetChanged
	 * afterwards or the view keeps the old count.
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	public void addOrders(List<OrderInfo> orders) {
		this.orders.addAll(orders);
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
		// Row ids come from the order's own id rather than from its position.
		return orders.get(position).id;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderInfo order = orders.get(position);
		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and cached in the tag, so reused rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grab_one_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderNumTextView = (TextView) convertView
					.findViewById(R.id.grab_order_num);
			viewHolder.consumerTextView = (TextView) convertView
					.findViewById(R.id.grab_order_consumer);
			viewHolder.bookTimeTextView = (TextView) convertView
					.findViewById(R.id.grab_order_time);
			viewHolder.bookAddrTextView = (TextView) convertView
					.findViewById(R.id.grab_order_address);
			viewHolder.bookTypeTextView = (TextView) convertView
					.findViewById(R.id.grab_order_ordertype);
			viewHolder.companyTextView = (TextView) convertView
					.findViewById(R.id.grab_order_company);
			viewHolder.memoTextView = (TextView) convertView
					.findViewById(R.id.grab_order_memo);
			viewHolder.button = (Button) convertView.findViewById(R.id.grab_item_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.orderNumTextView.setText(StringUtils
				.trimToEmpty(order.orderNumber));
		viewHolder.bookTimeTextView.setText(TimeUtil.getTime(
				"MM-dd HH:mm", order.serverTime));
		viewHolder.consumerTextView
				.setText("客户姓名 ：" + StringUtils.trimToEmpty(order.clientName));
		// order.company must be non-null here, or binding the row throws.
		viewHolder.companyTextView.setText("("
				+ StringUtils.trimToEmpty(order.company.abbreviation) + ")");
		viewHolder.bookAddrTextView.setText("预约地点 ："
				+ StringUtils.trimToEmpty(order.fromPlace));
		// The type text is the trimmed order type followed directly by the car-type label from
		// StringUtils.getOrderType, with no separator.
		String bookType = StringUtils.trimToEmpty(order.orderType)
				+ StringUtils.getOrderType(order.orderCarType);
		viewHolder.bookTypeTextView.setText("订单类型  ：" + bookType);
		viewHolder.memoTextView.setText("订单备注 ："
				+ StringUtils.trimToEmpty(order.memo));
		// The listener is replaced on every bind, so a recycled button always grabs the order it
		// now shows, captured through the final local.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog cannot be cancelled by the user and stays until one of the callbacks
				// below dismisses it.
				final ProgressHUD progressHUD = ProgressHUD.show(GrabAdapter.this.mContext, "正在努力帮您抢单...", false, false, null);
				LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
				paramMap.put("appKey", "YOUR_APP_KEY");
				paramMap.put("timestamp", TokenUtils.now());
				paramMap.put("driverId",
						String.valueOf(String.valueOf(DriverApp.getInstance().getDriverId())));
				paramMap.put("orderId", String.valueOf(order.id));
				// The token is computed over the four entries already in the map, in insertion
				// order, and only then added, so it does not cover itself. Changing the order of
				// the puts may change the token.
				String token = TokenUtils.getToken(paramMap);
				paramMap.put("token", token);
				Request mLitehttpRequest = new Request(App.me().getApiV1("getRushOrder"));
				mLitehttpRequest.setMethod(HttpMethod.Post);
				mLitehttpRequest.setParamMap(paramMap);
		        asyncExcutor.execute(mLitehttpRequest,new HttpModelHandler<CommonResult>() {
					@Override
					protected void onFailure(HttpException e, Response response) {
						// isShowing keeps the callback from dismissing a dialog that is already
						// gone.
						if(progressHUD.isShowing()){
							progressHUD.dismiss();
						}
						ToastUtil.showMessage(GrabAdapter.this.mContext, "抢单失败");
					}

					@Override
					protected void onSuccess(CommonResult commonResult,
							Response response) {
						if(progressHUD.isShowing()){
							progressHUD.dismiss();
						}
						// A code of 0 is the only success; any other code shows the server's
						// message instead.
						if (commonResult.code == 0) {
							ToastUtil.showMessage(GrabAdapter.this.mContext, "恭喜你，抢单成功^_^");
							// The returned data is parsed as a JSON object, typed as daijia, saved
							// by insert or update, and only then is its id passed to the accept
							// screen.
							OrderInfo orderInfo = OrderInfo.fromDJ(commonResult.data.getAsJsonObject());
							orderInfo.orderType = "daijia";
			    			orderInfo.saveNewOrUpdateNew();
			    			UIHelper.redirectToAccept(GrabAdapter.this.mContext, orderInfo.id);
						}else{
							ToastUtil.showMessage(GrabAdapter.this.mContext, commonResult.message);
						}
					}
		        });
			}
		});
		return convertView;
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
}
