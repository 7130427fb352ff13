/*
 * Binds MyReferrerActivity's views. bind looks up the referrer list, the pull-to-refresh layout,
 * the count label and the empty-state container in source by id, and stores each one in the target
 * cast to its field's type. unbind clears those four references. The target's layout must already
 * be inflated, because every lookup is required.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class MyReferrerActivity$$ViewBinder<T extends MyReferrerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.referrer_recyclerView, "field 'referrerRecyclerView'");
    target.referrerRecyclerView = finder.castView(view, R.id.referrer_recyclerView, "field 'referrerRecyclerView'");
    view = finder.findRequiredView(source, R.id.referrer_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.referrer_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.referrer_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.referrer_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
  }

  @Override public void unbind(T target) {
    target.referrerRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNumber = null;
    target.empty_con = null;
  }
}
