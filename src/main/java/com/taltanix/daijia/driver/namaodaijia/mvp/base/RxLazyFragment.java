package com.taltanix.daijia.driver.namaodaijia.mvp.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

import helper.ActionBarHelper;

/**
 * 懒加载fragment
 */
public abstract class RxLazyFragment extends RxFragment {


    public abstract void initData(Bundle state);

    @LayoutRes
    public abstract int getLayoutId();

    private View rootView;

    protected ActionBarHelper subscriptions;
    private FragmentActivity attachedActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        attachedActivity = getFragmentActivity();
        ButterKnife.bind(this, rootView);
        subscriptions = new ActionBarHelper();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedActivity = null;
    }

    public FragmentActivity getFragmentActivity() {
        return super.getActivity();
    }

    public ActionBar getActionBar2() {
        return getFragmentActivity().getActionBar();
    }

    public Context getAppContext() {
        if (attachedActivity == null) {
            return getActivity() == null ? null : getActivity().getApplicationContext();
        } else {
            return attachedActivity.getApplicationContext();
        }
    }

    // 数据懒加载
    protected boolean isPrepared;    // 试图加载完成
    protected boolean isVisibleToUser;  //是否可见

    /**
     * 通知用户是否对Fragment可见，我们在setUserVisibleHint中进行处理
     *
     * @param isVisibleToUser fragment是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 可见时执行懒加载
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
    }

    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    protected void onRetry() {

    }

    protected void onEmptyClick() {

    }

    protected void onErrorClick() {

    }

    /**
     * 网络状态变化
     */
    protected void onNetworkChanged() {
    }

    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

}
