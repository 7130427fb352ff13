/*
 * Shows notices as rows with a time and the content text. A detail link and a divider are shown
 * only when the notice has a URL. Read and unread notices differ only in text color, taken from
 * the stored context's resources.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	/**
	 * setNoticeInfos swaps this reference and addNoticeInfos appends to the current list; neither
	 * one notifies the view.
	 */
	private List<NoticeInfo> noticeInfos = new LinkedList<NoticeInfo>();
	private LayoutInflater inflater;
	private Context mContext;

	public NoticeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setNoticeInfos(List<NoticeInfo> noticeInfos) {
		this.noticeInfos = noticeInfos;
	}
	
	public void addNoticeInfos(List<NoticeInfo> noticeInfos){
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

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeInfo noticeInfo = noticeInfos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notice_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.msg = (TextView) convertView.findViewById(R.id.message_remark);
			holder.toDetail=(TextView) convertView.findViewById(R.id.to_detail);
			holder.line=(ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches, so a recycled row never keeps the link from a notice
		// that had a URL.
		if(StringUtils.isNotBlank(noticeInfo.url)){
			holder.toDetail.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
		}else {
			holder.toDetail.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		// Both branches set the same time and content, and only the color resource differs, so
		// each bind overwrites the color a recycled row had.
		if (noticeInfo.hasRead) {
			// created is formatted as month-day hour:minute. Unlike the account lists, a value of
			// 0 is not blanked.
			holder.time.setText(TimeUtil.getTime("MM-dd HH:mm",
					(noticeInfo.created)));
			holder.time.setTextColor(mContext.getResources().getColor(
					R.color.read));
			holder.msg.setText(noticeInfo.content);
			holder.msg.setTextColor(mContext.getResources().getColor(
					R.color.read));
			
		} else {
			holder.time.setText(TimeUtil.getTime("MM-dd HH:mm",
					(noticeInfo.created)));
			holder.time.setTextColor(mContext.getResources().getColor(
					R.color.un_read));
			holder.msg.setText(noticeInfo.content);
			holder.msg.setTextColor(mContext.getResources().getColor(
					R.color.un_read));
		}
		return convertView;
	}
	
	/**
	 * Holds the four child views, which are looked up once per inflated row.
	 */
	static class ViewHolder{
		TextView time;
		TextView msg;
		TextView toDetail;
		ImageView line;
	}


}
