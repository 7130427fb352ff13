package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class OrderReportAdapter extends BaseAdapter {

	  public interface ReportListener {
		  void doReport(Long orderInfoId);
	  }

	private ReportListener listener;

	public void setListener(ReportListener listener) {
		this.listener = listener;
	}

	final static class ViewHolder {
		TextView orderNumber;   //订单号
		TextView bookAddr;   //预约地点
		TextView bookTime;   //预约时间
	    TextView phone;
	    TextView readCash;
	    Button createBtn;
	}

	private LayoutInflater inflater;
	private List<OrderInfo> orderInfos=new LinkedList<OrderInfo>();

	public OrderReportAdapter(Context context) {
		inflater=LayoutInflater.from(context);
	}

    public void setOrderInfos(List<OrderInfo> orderInfos) {
        if (Utils.isCollectionEmpty(orderInfos)) {
            this.orderInfos.clear();
        } else {
			this.orderInfos = orderInfos;
		}
    }

	public void addOrderInfos(List<OrderInfo> orderInfos) {
		this.orderInfos.addAll(orderInfos);
	}

	@Override
	public int getCount() {
		return orderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.em_unwork_item, null);
	            holder.orderNumber = (TextView) convertView.findViewById(R.id.un_work_id);   //订单号
	            holder.readCash = (TextView) convertView.findViewById(R.id.un_work_gold);   //真实金额
	            holder.bookTime = (TextView) convertView.findViewById(R.id.un_work_item_time);   //预约时间
	            holder.bookAddr = (TextView) convertView.findViewById(R.id.un_work_item_add);   //预约地点
	            holder.createBtn = (Button) convertView.findViewById(R.id.un_work_item_create_btn);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        final OrderInfo orderInfo = orderInfos.get(position);
	        holder.orderNumber.setText(StringUtils.trimToEmpty(orderInfo.orderNumber));   //设置订单号
	        //预约时间
		    String bookTime = TimeUtil.getTime("yyyy-MM-dd HH:mm", orderInfo.serverTime);
	        holder.bookTime.setText(bookTime);
	        holder.bookAddr.setText(StringUtils.trimToEmpty(orderInfo.fromPlace));
	        holder.readCash.setText(orderInfo.realCash + "元");

	        holder.createBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.doReport(orderInfo.id);
					}
				}
			});
	        return convertView;
	}






}
