package com.taltanix.daijia.driver.namaodaijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：头部显示刷新时间，底部“加载更多”
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private final TextView mHeader, mFooter;
    private boolean mPullLoading, mRefreshing;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(View.GONE);
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setText("查看更多");
        mFooter.setVisibility(View.GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullLoading || mListener == null) return;
                mPullLoading = true;
                mFooter.setText("正在加载...");
                mListener.onLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        mHeader.setText("最近更新: " + time);
    }

    /** 立即刷新：同下拉松手 */
    public void refresh() {
        if (mRefreshing || mListener == null) return;
        mRefreshing = true;
        mHeader.setVisibility(View.VISIBLE);
        mListener.onRefresh();
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setText("查看更多");
    }
}
