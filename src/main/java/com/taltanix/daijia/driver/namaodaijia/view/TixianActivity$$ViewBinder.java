/*
 * Connects the withdrawal list screen's RecyclerView, refresh layout and empty-state container to
 * a TixianActivity. It also routes clicks on the `tixian` view to `target.tixian()`. `unbind`
 * nulls the three fields.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class TixianActivity$$ViewBinder<T extends TixianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tixian_recyclerView, "field 'tixianRecyclerView'");
    target.tixianRecyclerView = finder.castView(view, R.id.tixian_recyclerView, "field 'tixianRecyclerView'");
    view = finder.findRequiredView(source, R.id.tixian_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.tixian_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
    // The description says "method" rather than "field", because this view is not stored on the
    // target and is only used to attach the click handler.
    view = finder.findRequiredView(source, R.id.tixian, "method 'tixian'");
    // DebouncingOnClickListener drops a second click that arrives while the first is still being
    // dispatched. This keeps a double tap from opening two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tixian();
        }
      });
  }

  /**
   * Only fields are cleared here. The click listener stays attached to the `tixian` view.
   */
  @Override public void unbind(T target) {
    target.tixianRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.empty_con = null;
  }
}
