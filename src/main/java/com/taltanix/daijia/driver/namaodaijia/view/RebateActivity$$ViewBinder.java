/*
 * Binds four views from the rebate screen's layout into a RebateActivity's fields and releases
 * them again. bind looks up each view by id with ButterKnife's Finder and casts it to the field's
 * type. The quoted text names the field in the error reported when a required view is missing.
 * unbind nulls the same four fields so the activity stops referencing them.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class RebateActivity$$ViewBinder<T extends RebateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rebate_recyclerView, "field 'rebateRecyclerView'");
    target.rebateRecyclerView = finder.castView(view, R.id.rebate_recyclerView, "field 'rebateRecyclerView'");
    view = finder.findRequiredView(source, R.id.rebate_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.rebate_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rebate_number, "field 'rebate_number'");
    target.rebate_number = finder.castView(view, R.id.rebate_number, "field 'rebate_number'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.rebateRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rebate_number = null;
    target.empty_con = null;
  }
}
