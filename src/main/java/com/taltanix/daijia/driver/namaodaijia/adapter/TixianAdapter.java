/*
 * Lists withdrawal requests, each row showing the creation time, the amount with the yuan unit,
 * and the review status. setData replaces the list and refreshes, onCreateViewHolder inflates a
 * row and caches its three text views in the holder, and onBindViewHolder fills them from one
 * record.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.TixianBean;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现详情列表的 Adapter
 */
public class TixianAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TixianBean> data;

    public TixianAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy and redraws every row.
     */
    public void setData(List<TixianBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.detail_item, null);
        DetailHolder detailHolder = new DetailHolder(view);
        detailHolder.tvDate = (TextView) view.findViewById(R.id.detail_date);
        detailHolder.tvMoney = (TextView) view.findViewById(R.id.detail_money);
        detailHolder.tvType = (TextView) view.findViewById(R.id.detail_type);
        return detailHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder = (DetailHolder) holder;
        TixianBean payment = data.get(position);
        // Creation time is shown to the minute, yyyy-MM-dd HH:mm.
        detailHolder.tvDate.setText(Utils.DateFormatUtils.format(payment.created, "yyyy-MM-dd HH:mm"));
        // tvType holds the amount followed by the yuan string, for example an amount of 100
        // followed by that unit text.
        detailHolder.tvType.setText(payment.money + context.getString(R.string.yuan));
        // tvMoney holds the status: 0 shows wait_shenhe, 1 shows passed and 2 shows bohui; any
        // other value sets no text here.
        if (payment.status == 0) {
            detailHolder.tvMoney.setText(context.getString(R.string.wait_shenhe));
        } else if (payment.status == 1) {
            detailHolder.tvMoney.setText(context.getString(R.string.passed));
        } else if (payment.status == 2) {
            detailHolder.tvMoney.setText(context.getString(R.string.bohui));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Fields are assigned in onCreateViewHolder after the constructor returns, not by the
     * constructor itself.
     */
    class DetailHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvType;
        TextView tvMoney;

        public DetailHolder(View itemView) {
            super(itemView);
        }
    }
}
