/*
 * Connects a ChangePasswordActivity's three password fields to the views found in the given source
 * by id. It routes clicks on the change_confirm view to the activity's confirm method. unbind
 * clears only the three fields and leaves the click listener on the view.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.old_password, "field 'et_oldPassword'");
    target.et_oldPassword = finder.castView(view, R.id.old_password, "field 'et_oldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'et_newPassword'");
    target.et_newPassword = finder.castView(view, R.id.new_password, "field 'et_newPassword'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'et_confirmPassword'");
    target.et_confirmPassword = finder.castView(view, R.id.confirm_password, "field 'et_confirmPassword'");
    view = finder.findRequiredView(source, R.id.change_confirm, "method 'confirm'");
    // The debouncing listener drops clicks that come in quick succession, so one tap runs confirm
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_oldPassword = null;
    target.et_newPassword = null;
    target.et_confirmPassword = null;
  }
}
