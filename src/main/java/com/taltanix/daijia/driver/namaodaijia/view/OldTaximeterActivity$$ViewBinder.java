/*
 * Looks up each widget of OldTaximeterActivity by resource id, stores five of them in the
 * activity's package-visible fields, and wires the wait, settle and to_cheating views to activity
 * methods. bind does all the lookup and wiring, and unbind only clears the stored fields.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class OldTaximeterActivity$$ViewBinder<T extends OldTaximeterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id looked up here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.meter_wait_btn, "field 'waitBtn' and method 'toMiddleWait'");
    target.waitBtn = finder.castView(view, R.id.meter_wait_btn, "field 'waitBtn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap on wait or settle runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMiddleWait();
      }
    });
    view = finder.findRequiredView(source, R.id.meter_settle_btn, "field 'settleBtn' and method 'toSettle'");
    target.settleBtn = finder.castView(view, R.id.meter_settle_btn, "field 'settleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSettle();
      }
    });
    view = finder.findRequiredView(source, R.id.driving_time, "field 'go_run_time'");
    target.go_run_time = finder.castView(view, R.id.driving_time, "field 'go_run_time'");
    view = finder.findRequiredView(source, R.id.temer_run_distance, "field 'go_run_mileage'");
    target.go_run_mileage = finder.castView(view, R.id.temer_run_distance, "field 'go_run_mileage'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'go_service_money'");
    target.go_service_money = finder.castView(view, R.id.total_money, "field 'go_service_money'");
    // The to_cheating view is not kept in a field; only a long-click listener is attached, and the
    // boolean from showCheating tells Android whether the long press was consumed.
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'showCheating'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.showCheating();
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the activity's references to them are dropped.
   */
  @Override public void unbind(T target) {
    target.waitBtn = null;
    target.settleBtn = null;
    target.go_run_time = null;
    target.go_run_mileage = null;
    target.go_service_money = null;
  }
}
