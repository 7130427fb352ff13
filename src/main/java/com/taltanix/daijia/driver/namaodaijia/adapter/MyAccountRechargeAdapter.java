/*
 * Shows recharge records in the same account_item row layout as the consumption list, borrowing
 * that adapter's ViewHolder, and labels each row by recharge type. The label comes from
 * rechargeType when it is set, otherwise from whether an order id is present. The amount is drawn
 * in the recharge color on every bind.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.model.RechargeResult;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class MyAccountRechargeAdapter extends BaseAdapter {
	private List<RechargeResult> recharges = new LinkedList<RechargeResult>();
	private LayoutInflater inflater;
	private Resources resources;

	public MyAccountRechargeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	public void setRecharges(List<RechargeResult> recharges) {
		this.recharges = recharges;
	}

	public void addRecharges(List<RechargeResult> recharges) {
		this.recharges.addAll(recharges);
	}

	@Override
	public int getCount() {
		return recharges.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the RechargeResult, so callers of getItem get an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAccountConsumedAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new MyAccountConsumedAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.account_item, null);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
			holder.operationTextView = (TextView) convertView
					.findViewById(R.id.operation);
			holder.balanceTextView = (TextView) convertView
					.findViewById(R.id.balance);
			convertView.setTag(holder);
		} else {
			// Rows made by this adapter always carry the consumed adapter's holder type, so this
			// cast holds.
			holder = (MyAccountConsumedAdapter.ViewHolder) convertView.getTag();
		}
		RechargeResult rechargeResult = recharges.get(position);
		// 0 means no timestamp and blanks the time, overwriting any time left on a recycled row.
		if (rechargeResult.created == 0L) {
			holder.timeTextView.setText("");
		} else {
			String time = TimeUtil.getTime("yyyy-MM-dd HH:mm",
					(rechargeResult.created));
			holder.timeTextView.setText(time);
		}
		// The null check has to come first because the switch unboxes rechargeType. A null type
		// with a non-blank orderId gets the commission label, and any other null-type record gets
		// the manual recharge label.
		if(rechargeResult.rechargeType==null){
			if(!StringUtils.isBlank(rechargeResult.orderId)){
				holder.operationTextView.setText("兼职提成");
			}else {
				holder.operationTextView.setText("人工充值");
			}
		}else {
			// Only values 0 to 7 set a label. Any other value leaves the text as it was, which on
			// a recycled row is the previous record's label.
			switch (rechargeResult.rechargeType) {
			case 0:
				holder.operationTextView.setText("人工充值");
				break;
			case 1:
				holder.operationTextView.setText("支付宝充值");
				break;
			case 2:
				holder.operationTextView.setText("微信充值");
				break;
			case 3:
				holder.operationTextView.setText("签单支付反提成 ");
				break;
			case 4:
				holder.operationTextView.setText("余额支付反提成");
				break;
			case 5:
				holder.operationTextView.setText("费用报销");
				break;
			case 6:
				holder.operationTextView.setText("修改订单金额");
				break;
			case 7:
				holder.operationTextView.setText("推荐提成");
				break;
			}
		}
		
		holder.balanceTextView.setTextColor(resources
				.getColor(R.color.account_recharge));
		holder.balanceTextView.setText(String.valueOf(rechargeResult.money));
		return convertView;
	}

}
