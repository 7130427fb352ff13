/*
 * Feeds a list view with order rows, each showing the order number, the amount followed by the
 * yuan sign, a time in MM-dd HH:mm form and the starting place. getView inflates statistics_item
 * only when it gets no recycled row, and keeps the row's text views in a ViewHolder stored as the
 * row's tag, so later calls only rebind text. setOrders supplies the list that getCount, getItem
 * and getView all read.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class StatistcsAdapter extends BaseAdapter {
    /**
     * Starts empty so the adapter reports zero rows until setOrders is called.
     */
    private List<OrderInfo> orders = new LinkedList<OrderInfo>();
    private LayoutInflater inflater;

    public StatistcsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy. Passing null would make getCount throw on
     * its next call.
     */
    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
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
        // The position doubles as the row id, so an id follows the slot, not the order in it.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled row, the layout is inflated and its four text views are looked up once,
        // then cached in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.statistics_item, null);
            holder.id = (TextView) convertView.findViewById(R.id.work_id);
            holder.gold = (TextView) convertView.findViewById(R.id.work_gold);
            holder.time = (TextView) convertView.findViewById(R.id.statistics_item_time);
            holder.add = (TextView) convertView.findViewById(R.id.statistics_item_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches leave holder tied to convertView, so a recycled row simply has its text
        // overwritten for the new position.
        OrderInfo order = orders.get(position);
        holder.id.setText(StringUtils.trimToEmpty(order.orderNumber));
        holder.gold.setText(NumberUtils.format(order.realCash) + "元");
        holder.time.setText(TimeUtil.getTime("MM-dd HH:mm", order.serverTime));
        holder.add.setText(StringUtils.trimToEmpty(order.fromPlace));
        return convertView;
    }
    static final class ViewHolder {
        TextView id;
        TextView gold;
        TextView time;
        TextView phone;
        TextView add;
    }

}
