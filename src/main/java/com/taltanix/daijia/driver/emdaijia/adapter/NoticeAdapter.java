/*
 * Binds notice entries to rows of notice_item, showing each notice's time as month-day
 * hour:minute, its publisher and its title. Read and unread notices differ only in text colour:
 * all three fields take either the read or the un_read colour. Data is replaced with
 * setNoticeInfos or extended with addNoticeInfos, and after a set the held list is the caller's
 * own object.
 */
package com.taltanix.daijia.driver.emdaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
   
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount returns 0 until notices are set.
	 */
	private List<NoticeInfo> noticeInfos=new LinkedList<NoticeInfo>();
	private Context mContext;

	public NoticeAdapter(Context context){
		inflater=LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setNoticeInfos(List<NoticeInfo> noticeInfos) {
		this.noticeInfos = noticeInfos;
	}

	/**
	 * Appends after the notices already held, adding to whichever list setNoticeInfos last stored.
	 */
	public void addNoticeInfos(List<NoticeInfo> noticeInfos) {
		this.noticeInfos.addAll(noticeInfos);
	}

	@Override
	public int getCount() {
		return noticeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The notice is looked up before any view work, so an out-of-range position throws here.
		final NoticeInfo notice=noticeInfos.get(position);
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.notice_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.notify_time);
			holder.from = (TextView) convertView.findViewById(R.id.notify_from);
			holder.msg = (TextView) convertView.findViewById(R.id.notify_msg);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Both branches set the same texts, and every field's colour is set on each bind, so a
		// recycled row never keeps the previous notice's read state.
		if(notice.isRead){
			holder.time.setText(TimeUtil.getTime("MM-dd HH:mm", notice.created));
			holder.time.setTextColor(mContext.getResources().getColor(R.color.read));
			holder.from.setText(notice.publisher);
			holder.from.setTextColor(mContext.getResources().getColor(R.color.read));
			holder.msg.setText(notice.title);
			holder.msg.setTextColor(mContext.getResources().getColor(R.color.read));
		}else{
			holder.time.setText(TimeUtil.getTime("MM-dd HH:mm", notice.created));
			holder.time.setTextColor(mContext.getResources().getColor(R.color.un_read));
			holder.from.setText(notice.publisher);
			holder.from.setTextColor(mContext.getResources().getColor(R.color.un_read));
			holder.msg.setText(notice.title);
			holder.msg.setTextColor(mContext.getResources().getColor(R.color.un_read));
		}
		return convertView;
	}

	/**
	 * Stored in the row's tag so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView time;//时间
		TextView from;//公告来源
		TextView msg;//公告内容
		LinearLayout backGroung;
	}
}
