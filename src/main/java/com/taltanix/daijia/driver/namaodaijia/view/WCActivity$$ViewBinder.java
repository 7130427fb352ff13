/*
 * Binds the three views that WCActivity needs. For each field it finds the required view in the
 * source by resource id and casts it into the matching field on the target. unbind sets the same
 * three fields back to null, so the activity stops holding those views.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.namaodaijia.R;

public class WCActivity$$ViewBinder<T extends WCActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, and the quoted field name appears in its
    // error message, so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.map_wc, "field 'map_wc'");
    target.map_wc = finder.castView(view, R.id.map_wc, "field 'map_wc'");
    view = finder.findRequiredView(source, R.id.place_refreshLayout, "field 'placeRefresh'");
    target.placeRefresh = finder.castView(view, R.id.place_refreshLayout, "field 'placeRefresh'");
    view = finder.findRequiredView(source, R.id.place_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.place_recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.map_wc = null;
    target.placeRefresh = null;
    target.recyclerView = null;
  }
}
