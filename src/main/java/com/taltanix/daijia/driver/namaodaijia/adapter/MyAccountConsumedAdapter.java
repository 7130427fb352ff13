/*
 * Shows account consumption records, one row each with time, type text and amount. Rows are reused
 * through a ViewHolder that MyAccountRechargeAdapter also uses for the same layout. setConsumeds
 * swaps the list reference and addConsumeds appends to the current list; neither one notifies the
 * view.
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
import com.taltanix.daijia.driver.namaodaijia.model.ConsumedResult;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class MyAccountConsumedAdapter extends BaseAdapter {
	private List<ConsumedResult> consumeds = new LinkedList<ConsumedResult>();
	private LayoutInflater inflater;
	private Resources resources;

	public MyAccountConsumedAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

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
		// Ids are positions, so a record's id shifts when records are inserted ahead of it.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.account_item, null);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.operationTextView = (TextView) convertView
					.findViewById(R.id.operation);
			viewHolder.balanceTextView = (TextView) convertView
					.findViewById(R.id.balance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConsumedResult consumedResult = consumeds.get(position);

		// A created value of 0 counts as no timestamp and clears the text, so a recycled row does
		// not keep an older time.
		if (consumedResult.created == 0L) {
			viewHolder.timeTextView.setText("");
		} else {
			String time = TimeUtil.getTime("yyyy-MM-dd HH:mm",
					(consumedResult.created));
			viewHolder.timeTextView.setText(time);
		}
		viewHolder.operationTextView.setText(StringUtils
				.trimToEmpty(consumedResult.type));
		// The color is set on every bind because the recharge adapter sets a different color on
		// the same view type.
		viewHolder.balanceTextView.setTextColor(resources
				.getColor(R.color.account_consumed));
		viewHolder.balanceTextView.setText(String.valueOf(consumedResult.money));
		return convertView;
	}

	/**
	 * Package-visible so that MyAccountRechargeAdapter can build and read the same holder for the
	 * shared account_item layout.
	 */
	static class ViewHolder {
		public TextView timeTextView;
		public TextView operationTextView;
		public TextView balanceTextView;
	}
}
