/*
 * Binds OldMiddleWaitActivity's five timer digit labels by id into the target's fields and routes
 * clicks on the wait button to target.out(). The click goes through DebouncingOnClickListener,
 * which ignores clicks that arrive before the previous one has been handled, so a double tap calls
 * out() once. unbind clears only the five label fields, and the button keeps its listener.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class OldMiddleWaitActivity$$ViewBinder<T extends OldMiddleWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.w4c_timer_0, "field 'min_hundred'");
    target.min_hundred = finder.castView(view, R.id.w4c_timer_0, "field 'min_hundred'");
    view = finder.findRequiredView(source, R.id.w4c_timer_1, "field 'min_ten'");
    target.min_ten = finder.castView(view, R.id.w4c_timer_1, "field 'min_ten'");
    view = finder.findRequiredView(source, R.id.w4c_timer_2, "field 'min_unit'");
    target.min_unit = finder.castView(view, R.id.w4c_timer_2, "field 'min_unit'");
    view = finder.findRequiredView(source, R.id.w4c_timer_3, "field 'sec_ten'");
    target.sec_ten = finder.castView(view, R.id.w4c_timer_3, "field 'sec_ten'");
    view = finder.findRequiredView(source, R.id.w4c_timer_4, "field 'sec_unit'");
    target.sec_unit = finder.castView(view, R.id.w4c_timer_4, "field 'sec_unit'");
    // The button is not stored in a field; only its listener is set. The lookup is required, so a
    // missing button fails at bind time.
    view = finder.findRequiredView(source, R.id.middle_wait_btn, "method 'out'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.out();
          }
        });
  }

  @Override public void unbind(T target) {
    target.min_hundred = null;
    target.min_ten = null;
    target.min_unit = null;
    target.sec_ten = null;
    target.sec_unit = null;
  }
}
