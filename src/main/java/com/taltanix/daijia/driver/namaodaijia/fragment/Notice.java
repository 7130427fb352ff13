/*
 * Shows the notice list and leaves loading and item taps to a NoticePresenter, which is set as
 * both the list's refresh listener and its item click listener. The list is refreshed on every
 * start, and analytics page tracking runs between onStart and onStop.
 */
package com.taltanix.daijia.driver.namaodaijia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.NoticeAdapter;
import com.taltanix.daijia.driver.namaodaijia.presenters.NoticePresenter;
import com.taltanix.daijia.driver.namaodaijia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

public class Notice extends Fragment{
    public XListView listView;
    public NoticeAdapter adapter;
    private NoticePresenter noticePresenter;

    
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_fragment, null);
        listView = (XListView) view.findViewById(R.id.notify_list);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	adapter = new NoticeAdapter(getActivity());
    	listView.setAdapter(adapter);
    	listView.setPullLoadEnable(false);
    	// The presenter is created only on the first call and reused on later ones, while both
    	// listeners are set on the current list every time.
    	if(noticePresenter == null)
    	noticePresenter = new NoticePresenter(getActivity(), this);
    	listView.setXListViewListener(noticePresenter);
    	listView.setOnItemClickListener(noticePresenter);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	MobclickAgent.onPageStart("MainScreen");
    	// Triggers the list's refresh each time the fragment starts, so notices reload whenever it
    	// becomes visible again.
    	listView.refresh();
    }
    
    @Override
    public void onStop() {
    	MobclickAgent.onPageEnd("MainScreen");
    	super.onStop();
    }
    
}
