/*
 * Binds WaitingDriverActivity's swipe refresh layout, list and empty-state container by resource
 * id, casting each view into its matching field. unbind sets the same three fields back to null so
 * the activity no longer references those views.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class WaitingDriverActivity$$ViewBinder<T extends WaitingDriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so each of these ids must be present in
    // the layout.
    view = finder.findRequiredView(source, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.picker_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.picker_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'emptyCon'");
    target.emptyCon = finder.castView(view, R.id.empty_con, "field 'emptyCon'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyCon = null;
  }
}
