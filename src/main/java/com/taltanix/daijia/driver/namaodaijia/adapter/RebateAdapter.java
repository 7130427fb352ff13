/*
 * Lists cash-account rebate records in a RecyclerView, each row showing the amount and the time it
 * happened. setData replaces the list and refreshes, onCreateViewHolder inflates a row and caches
 * its two text views in the holder, and onBindViewHolder copies one record into them.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.ReturnMoney;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金账户中的返现记录的Adapter
 */
public class RebateAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ReturnMoney> data;

    public RebateAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy and redraws every row; changes the caller makes
     * to that list later appear only after another notify.
     */
    public void setData(List<ReturnMoney> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.rebate_item, null);
        RebateHolder rebateHolder = new RebateHolder(view);
        rebateHolder.tvDate = (TextView) view.findViewById(R.id.rebate_date);
        rebateHolder.tvMoney = (TextView) view.findViewById(R.id.rebate_money);
        return rebateHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RebateHolder rebateHolder = (RebateHolder) holder;
        ReturnMoney returnMoney = data.get(position);
        // Appending "" turns the amount into a String, so the CharSequence overload of setText is
        // used.
        rebateHolder.tvMoney.setText(returnMoney.money + "");
        // The time is shown to the minute as yyyy-MM-dd HH:mm, so seconds are dropped.
        rebateHolder.tvDate.setText(Utils.DateFormatUtils.format(returnMoney.happend, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The constructor only passes the row view up; the text fields are filled in by
     * onCreateViewHolder before the holder is returned.
     */
    class RebateHolder extends RecyclerView.ViewHolder {

        TextView tvMoney;
        TextView tvDate;

        public RebateHolder(View itemView) {
            super(itemView);
        }
    }
}
