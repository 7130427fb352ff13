/*
 * Feeds a list view with account recharge records, one row per RechargeResult, showing its time,
 * an operation label and the amount in the recharge colour. The label comes from the numeric
 * recharge type, or, when that is null, from whether the record has an order id. Callers replace
 * the data with setRecharges or append a page with addRecharges. Neither method calls
 * notifyDataSetChanged, so the owner does that after changing the data.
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
import com.taltanix.daijia.driver.emdaijia.model.RechargeResult;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 账户
 */
public class MyAccountRechargeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount returns 0 before any data is set.
     */
    private List<RechargeResult> recharges = new LinkedList<>();
    private Resources resources;

    public MyAccountRechargeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * Keeps the caller's list object itself, so later addRecharges calls append into that same
     * list.
     */
    public void setRecharges(List<RechargeResult> recharges) {
        this.recharges = recharges;
    }

    /**
     * Appends after the rows already held, keeping their order.
     */
    public void addRecharges(List<RechargeResult> recharges) {
        this.recharges.addAll(recharges);
    }


    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder type declared in MyAccountConsumedAdapter, so account_item must
        // provide time, operation and balance views, and a recycled row's tag is cast to that
        // type.
        MyAccountConsumedAdapter.ViewHolder hodler;
        if (convertView == null) {
            hodler = new MyAccountConsumedAdapter.ViewHolder();
            // Inflated without a parent, which is what the InflateParams suppression covers;
            // layout params on the root of account_item are therefore not applied.
            convertView = inflater.inflate(R.layout.account_item, null);
            hodler.timeTextView = (TextView) convertView.findViewById(R.id.time);
            hodler.operationTextView = (TextView) convertView.findViewById(R.id.operation);
            hodler.balanceTextView = (TextView) convertView.findViewById(R.id.balance);
            convertView.setTag(hodler);
        } else {
            hodler = (MyAccountConsumedAdapter.ViewHolder) convertView.getTag();
        }
        RechargeResult recharge = recharges.get(position);

        // A created value of 0 means no timestamp, and the time is set to empty text so a recycled
        // row does not keep the previous record's time.
        if(recharge.created == 0){
            hodler.timeTextView.setText("");
        } else {
            String date = TimeUtil.getTime(  "yyyy-MM-dd HH:mm", recharge.created);
            hodler.timeTextView.setText(date);
        }

        // Without a recharge type, the label depends only on orderId: a blank id gives the manual
        // recharge label, any other id the part-time commission label.
        if(recharge.rechargeType == null){
            if(StringUtils.isBlank(recharge.orderId)){
                hodler.operationTextView.setText("人工充值");
            } else {
                hodler.operationTextView.setText("兼职提成");
            }
        } else {
            // rechargeType is a boxed value, checked for null above because switching on null
            // would throw NullPointerException; codes 0 to 7 each map to a fixed label.
            switch (recharge.rechargeType){
                case 0 :
                    hodler.operationTextView.setText("人工充值");
                    break ;
                case 1 :
                    hodler.operationTextView.setText("支付宝充值");
                    break ;
                case 2 :
                    hodler.operationTextView.setText("微信充值");
                    break ;
                case 3 :
                    hodler.operationTextView.setText("签单支付反提成 ");
                    break ;
                case 4 :
                    hodler.operationTextView.setText("余额支付反提成");
                    break ;
                case 5 :
                    hodler.operationTextView.setText("费用报销");
                    break ;
                case 6 :
                    hodler.operationTextView.setText("修改订单金额");
                    break ;
                case 7 :
                    hodler.operationTextView.setText("推荐提成");
                    break ;

                default:break;
            }
        }

        // The colour is set on every bind rather than only at inflation, since rows are recycled.
        hodler.balanceTextView.setTextColor(resources.getColor(R.color.account_recharge));
        // The amount is shown through String.valueOf, with no currency formatting.
        hodler.balanceTextView.setText(String.valueOf(recharge.money));

        return convertView;
    }


}
