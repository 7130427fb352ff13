/*
 * Lists the records of drivers referred by this driver, one row per record with name, date and
 * phone number. setData swaps in a new list and refreshes, onCreateViewHolder inflates a row and
 * stores its three text views in the holder, and onBindViewHolder copies one record's fields into
 * them.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.RefferBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐司机页面中查看推荐信息记录的 Adapter
 */
public class ReferrerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RefferBean> data;

    public ReferrerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws all rows, so getItemCount and
     * onBindViewHolder read that list from then on.
     */
    public void setData(List<RefferBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row's text views are looked up once here, so binding a recycled row does no further
        // findViewById.
        View view = View.inflate(context, R.layout.referrer_item, null);
        ReferrerHolder referrerHolder = new ReferrerHolder(view);
        referrerHolder.tvDate = (TextView) view.findViewById(R.id.referrer_date);
        referrerHolder.tvPhoneNumber = (TextView) view.findViewById(R.id.referrer_phoneNumber);
        referrerHolder.tvName = (TextView) view.findViewById(R.id.referrer_name);
        return referrerHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferrerHolder referrerHolder = (ReferrerHolder) holder;
        RefferBean bean = data.get(position);
        referrerHolder.tvName.setText(bean.name);
        // The date is shown exactly as the record's string holds it, with no formatting.
        referrerHolder.tvDate.setText(bean.date);
        referrerHolder.tvPhoneNumber.setText(bean.phone);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The fields stay unset until onCreateViewHolder fills them right after this constructor runs.
     */
    class ReferrerHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvName;
        TextView tvPhoneNumber;

        public ReferrerHolder(View itemView) {
            super(itemView);
        }
    }

}
