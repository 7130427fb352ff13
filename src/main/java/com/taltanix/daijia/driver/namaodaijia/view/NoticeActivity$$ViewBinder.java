/*
 * Binds NoticeActivity's notice list, pull-to-refresh layout and empty-state container by id into
 * the target's fields, casting each to the field's type, and unbind sets all three back to null.
 * Every lookup is required, so a layout that lacks any of these ids fails at bind time instead of
 * leaving a null field.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_recyclerView, "field 'notice_recyclerView'");
    target.notice_recyclerView = finder.castView(view, R.id.notice_recyclerView, "field 'notice_recyclerView'");
    view = finder.findRequiredView(source, R.id.notice_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.notice_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
  }

  @Override public void unbind(T target) {
    target.notice_recyclerView = null;
    target.swipeRefreshLayout = null;
    target.empty_con = null;
  }
}
