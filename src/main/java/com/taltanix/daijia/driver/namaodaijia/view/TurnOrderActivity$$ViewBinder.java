/*
 * Connects TurnOrderActivity's order header texts, driver list, refresh layout and empty-state
 * container to their layout ids, and `unbind` nulls all six. The same missing-view and wrong-type
 * checks apply to each entry.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class TurnOrderActivity$$ViewBinder<T extends TurnOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The refresh layout and the list use ids that differ from their field names
   * (`driver_swipeRefresh` to `swipeRefreshLayout`, `driver_recyclerView` to
   * `driverRecyclerView`). Keep both the id and the description in step when renaming.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTime'");
    target.appointTime = finder.castView(view, R.id.appoint_time, "field 'appointTime'");
    view = finder.findRequiredView(source, R.id.appoint_addr, "field 'appointAddr'");
    target.appointAddr = finder.castView(view, R.id.appoint_addr, "field 'appointAddr'");
    view = finder.findRequiredView(source, R.id.driver_swipeRefresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.driver_swipeRefresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    target.driverRecyclerView = finder.castView(view, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
  }

  /**
   * Leaves the target holding no view references, so the fields must not be read after this call.
   */
  @Override public void unbind(T target) {
    target.orderNo = null;
    target.appointTime = null;
    target.appointAddr = null;
    target.swipeRefreshLayout = null;
    target.driverRecyclerView = null;
    target.empty_con = null;
  }
}
