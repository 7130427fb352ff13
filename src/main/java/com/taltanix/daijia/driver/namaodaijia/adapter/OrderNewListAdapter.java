package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.CompanyInfo;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.LinkedList;
import java.util.List;

//订单列表适配器
public class OrderNewListAdapter extends BaseAdapter {

	//初始化静态数据
	class ViewHolder {
		TextView orderNumber;   //订单号
		TextView bookTime;   //预约时间
		TextView consumer;   //客户信息
		TextView bookAddr;   //预约地点
		TextView bookType;   //预约类型
		TextView company;   //所属公司
		TextView memo;   //订单备注
		Button accept;//接单
		Button refuse;//拒接
		Button turn;//转单
		RelativeLayout orderturn;
	}
	public interface OrderNewListener {
		void doAccept(Long orderId);  //接受订单
		void doRefuse(Long orderId);  //拒绝订单
		void doTurn(Long orderId);  //转单
	}

	private OrderNewListener listener;
	private LayoutInflater inflater;
	private List<OrderInfo> orderInfos = new LinkedList<OrderInfo>();
	private DriverInfo driverInfo;
	private SettingInfo settingInfo;
	public OrderNewListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
		settingInfo =SettingInfo.findOne();
	}

	public void setOrderInfos(List<OrderInfo> orderInfos) {
		if (Utils.isCollectionEmpty(orderInfos)) {
			this.orderInfos.clear();
		} else {
			this.orderInfos = orderInfos;
		}
		driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
		settingInfo =SettingInfo.findOne();
	}

	public void setListener(OrderNewListener listener) {
		this.listener = listener;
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
			convertView = inflater.inflate(R.layout.order_new_item, null);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.order_new_ordernum);   //订单号
			holder.bookTime = (TextView) convertView.findViewById(R.id.order_new_time);   //预约时间
			holder.consumer = (TextView) convertView.findViewById(R.id.order_new_consumer);   //客户信息
			holder.bookAddr = (TextView) convertView.findViewById(R.id.order_new_address);   //预约地点
			holder.bookType = (TextView) convertView.findViewById(R.id.order_new_ordertype);   //预约类型
			holder.company = (TextView) convertView.findViewById(R.id.order_new_company);   //所属公司
			holder.memo = (TextView) convertView.findViewById(R.id.order_new_memo);   //订单备注
			holder.accept = (Button) convertView.findViewById(R.id.order_new_accept);   //接单按钮
			holder.refuse = (Button) convertView.findViewById(R.id.order_new_refuse);   //拒单按钮
			holder.turn = (Button) convertView.findViewById(R.id.order_new_turn);    //转单按钮
			holder.orderturn = (RelativeLayout) convertView.findViewById(R.id.orderturn);
			convertView.setTag(holder); 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderInfo order = orderInfos.get(position);
		//订单号
		holder.orderNumber.setText(StringUtils.trimToEmpty(order.orderNumber));
		//预约时间
		String datetime = TimeUtil.getTime("MM-dd HH:mm", order.serverTime);
		holder.bookTime.setText(datetime);
		holder.consumer.setText( "客户姓名 ："+StringUtils.trimToEmpty(order.clientName));   //客户信息
		CompanyInfo companyInfo = CompanyInfo.findByID(order.companyID);
		if (companyInfo != null) {
			holder.company.setText( "所属公司："+StringUtils.trimToEmpty(companyInfo.abbreviation));
		} else {
			holder.company.setText( "所属公司：");
		}
		holder.bookAddr.setText( "预约地点 ："+StringUtils.trimToEmpty(order.fromPlace));
		String type = StringUtils.trimToEmpty(order.orderType)+StringUtils.getOrderType(order.orderCarType);
		holder.bookType.setText("订单类型  ："+type);
		String memo=StringUtils.trimToEmpty(order.memo);
		holder.memo.setText("订单备注 ："+memo);
		holder.accept.setOnClickListener(new View.OnClickListener() {  //接单
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doAccept(order.id);
				}
			}
		});
		holder.refuse.setOnClickListener(new View.OnClickListener() {  //拒单
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doRefuse(order.id);
				}
			}
		});

		if(driverInfo.workCar) {
			if (settingInfo.allowWorkCarZhuandan) {
				holder.orderturn.setVisibility(View.VISIBLE);
			} else {
				holder.orderturn.setVisibility(View.GONE);
			}
		}else{

			if (settingInfo.allowDriverZhuandan) {
				holder.orderturn.setVisibility(View.VISIBLE);
			} else {
				holder.orderturn.setVisibility(View.GONE);
			}
		}
		holder.turn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.doTurn(order.id);
				}
			}
		});

		return convertView;
	}

}
