/*
 * Lists account consumption records, showing each record's time, type text and amount in a fixed
 * color.
 */
package com.taltanix.daijia.driver.emdaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.model.ConsumedResult;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class MyAccountConsumedAdapter extends BaseAdapter {
	private List<ConsumedResult> consumeds = new LinkedList<ConsumedResult>();
	private LayoutInflater inflater;
	private Resources resources;

	public MyAccountConsumedAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}

	/**
	 * Keeps the caller's list by reference, and addConsumeds appends into that same list. Neither
	 * call notifies the widget.
	 */
	public void setConsumeds(List<ConsumedResult> consumeds) {
		this.consumeds = consumeds;
	}

	public void addConsumeds(List<ConsumedResult> consumeds) {
		this.consumeds.addAll(consumeds);
	}

	@Override
	public int getCount() {
		return consumeds.size();
	}

	@Override
	public Object getItem(int position) {
		return consumeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	static class ViewHolder {
		public TextView timeTextView;
		public TextView operationTextView;
		public TextView balanceTextView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, hence the InflateParams suppression.
			convertView = inflater.inflate(R.layout.account_item, null);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
			holder.operationTextView = (TextView) convertView.findViewById(R.id.operation);
			holder.balanceTextView = (TextView) convertView.findViewById(R.id.balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ConsumedResult consumed = consumeds.get(position);

		// 设置消费时间
		if (consumed.created == 0) {
			// A created value of 0 is treated as missing, so the time cell is blanked instead of
			// being formatted as a date.
			holder.timeTextView.setText("");
		} else {
			String dateTime = TimeUtil.getTime("yyyy-MM-dd HH:mm", consumed.created);
			holder.timeTextView.setText(dateTime);
		}

		holder.operationTextView.setText(StringUtils.trimToEmpty(consumed.type));

		// 设置消费金额
		holder.balanceTextView.setTextColor(resources.getColor(R.color.account_consumed));
		// The amount is shown through String.valueOf with no currency formatting. The color is set
		// on every bind because rows are recycled.
		holder.balanceTextView.setText(String.valueOf(consumed.money));

		return convertView;
	}
}
