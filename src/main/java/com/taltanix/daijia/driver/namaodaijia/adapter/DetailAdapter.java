/*
 * Shows payment records, each row with a date, a type label and an amount colored by direction;
 * setData swaps in the new list and rebinds all rows.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DetailPayment;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DetailPayment> data;

    public DetailAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<DetailPayment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout parameters of the item layout are not
        // applied from the RecyclerView.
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
        DetailPayment item = data.get(position);
        // happend is unboxed here, so a null value throws during binding.
        detailHolder.tvDate.setText(Utils.DateFormatUtils.format(item.happend.longValue(),"yyyy-MM-dd HH:mm"));
        detailHolder.tvType.setText(item.recordTypeStr);
        // rcType 1 is shown in red with a leading minus, so money 25 gives "-25"; any other rcType
        // is shown in green without a sign.
        if (item.rcType == 1) {
            detailHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.red));
            detailHolder.tvMoney.setText("-" + item.money);
        } else {
            detailHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.green));
            detailHolder.tvMoney.setText("" + item.money);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the three text views looked up once in onCreateViewHolder, so binding skips
     * findViewById.
     */
    class DetailHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvMoney;
        TextView tvType;

        public DetailHolder(View itemView) {
            super(itemView);
        }
    }
}
