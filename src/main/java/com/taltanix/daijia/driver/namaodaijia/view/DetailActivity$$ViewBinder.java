/*
 * Binds the four views of DetailActivity's layout to its fields and clears them again in unbind,
 * failing with the quoted description if an id is missing or has the wrong type.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class DetailActivity$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.DetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup order matches the field order; a failure at one id leaves the later fields
   * unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_recyclerView, "field 'detailRecyclerView'");
    target.detailRecyclerView = finder.castView(view, R.id.detail_recyclerView, "field 'detailRecyclerView'");
    view = finder.findRequiredView(source, R.id.detail_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.detail_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rebate_number, "field 'rebateNumber'");
    target.rebateNumber = finder.castView(view, R.id.rebate_number, "field 'rebateNumber'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
  }

  /**
   * Clears exactly the four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.detailRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rebateNumber = null;
    target.empty_con = null;
  }
}
