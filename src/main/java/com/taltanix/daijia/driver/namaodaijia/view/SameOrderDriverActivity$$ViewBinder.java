/*
 * Binds the recycler view, the swipe-refresh layout and the empty-state text of a
 * SameOrderDriverActivity, and clears all three in unbind. The activity relies on all three being
 * assigned before its onInitView runs.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class SameOrderDriverActivity$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.SameOrderDriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.driver_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.driver_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.driver_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_same_order, "field 'noSameOrder'");
    target.noSameOrder = finder.castView(view, R.id.no_same_order, "field 'noSameOrder'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noSameOrder = null;
  }
}
