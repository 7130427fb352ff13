/*
 * Shows one card per LiushuiBean with amount, order number, formatted time and the from and to
 * places. Row taps reach the caller's listener only if a listener was set before the row was bound
 * and the stored settings allow it at tap time. The view lookups happen in onCreateViewHolder, and
 * onBindViewHolder only fills them.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.LiushuiBean;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class LiuShuiAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LiushuiBean> data;

    /**
     * Optional. When it is null, rows get no click listener at bind time.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LiuShuiAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.liushui_item
                , null);
        // The holder's constructor stores nothing, so every field is assigned here right after
        // creation.
        LiuShuiHolder liuShuiHolder = new LiuShuiHolder(view);
        liuShuiHolder.layoutView = view;
        liuShuiHolder.tvID = (TextView) view.findViewById(R.id.liushui_id);
        liuShuiHolder.tvMoney = (TextView) view.findViewById(R.id.liushui_money);
        liuShuiHolder.tvDate = (TextView) view.findViewById(R.id.liushui_date);
        liuShuiHolder.tvFrom = (TextView) view.findViewById(R.id.liushui_from);
        liuShuiHolder.tvTo = (TextView) view.findViewById(R.id.liushui_to);
        return liuShuiHolder;
    }

    public void setData(List<LiushuiBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiuShuiHolder liuShuiHolder = (LiuShuiHolder) holder;
        LiushuiBean bean = data.get(position);
        //显示内容
        liuShuiHolder.tvMoney.setText("¥" + bean.realCash);
        liuShuiHolder.tvID.setText(bean.orderNumber);
        // time is unboxed, so each bean needs a non-null epoch value in milliseconds for
        // TimeUtil.getTime to format into a pattern such as "2024-01-02 08:30".
        liuShuiHolder.tvDate.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", bean.time.longValue()));
        liuShuiHolder.tvFrom.setText(bean.fromPlace);
        liuShuiHolder.tvTo.setText(bean.toPlace);
        // The listener is checked at bind time. One set after rows are bound only reaches them
        // after a rebind, such as setData.
        if (mOnItemClickListener != null) {
            liuShuiHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SettingInfo is read on every tap, so changing allowBaoxiao takes effect
                    // without rebinding. When it is false the tap is silently ignored.
                    if (SettingInfo.findOne().allowBaoxiao) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class LiuShuiHolder extends RecyclerView.ViewHolder {
        TextView tvID;
        TextView tvMoney;
        TextView tvDate;
        TextView tvFrom;
        TextView tvTo;
        View layoutView;

        public LiuShuiHolder(View itemView) {
            super(itemView);
        }
    }

}
