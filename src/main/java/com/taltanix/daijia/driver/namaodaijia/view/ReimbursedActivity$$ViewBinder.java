/*
 * Binds the reason and money inputs of a ReimbursedActivity, and wires debounced clicks on the
 * back and submit views to its back and submit methods. unbind clears only the two input fields,
 * since the clickable views are never stored on the target.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class ReimbursedActivity$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.ReimbursedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reimbursed_reason, "field 'reimbursed_reason'");
    target.reimbursed_reason = finder.castView(view, R.id.reimbursed_reason, "field 'reimbursed_reason'");
    view = finder.findRequiredView(source, R.id.reimbursed_money, "field 'reimbursed_money'");
    target.reimbursed_money = finder.castView(view, R.id.reimbursed_money, "field 'reimbursed_money'");
    view = finder.findRequiredView(source, R.id.reimbursed_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // The submit button is looked up under register_submit, the same id name the register screen
    // uses. The reimbursement layout must therefore declare a view with that id, or bind throws.
    view = finder.findRequiredView(source, R.id.register_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.reimbursed_reason = null;
    target.reimbursed_money = null;
  }
}
