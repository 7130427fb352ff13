/*
 * Wires ChangePswActivity to its layout: the constructor looks up the three password inputs and
 * the confirm control, assigns the inputs to the activity's fields and routes confirm clicks to
 * confirm(), while unbind() reverses this once.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.changePsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class ChangePswActivity_ViewBinding implements Unbinder {
  private ChangePswActivity target;

  private View changeConfirmView;

  @UiThread
  public ChangePswActivity_ViewBinding(ChangePswActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
    this.target = target;

    View view;
    target.oldPasswordInput = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'a'", EditText.class);
    target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'b'", EditText.class);
    target.confirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'c'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_confirm, "method 'confirm'");
    changeConfirmView = view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // calls confirm() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePswActivity target = this.target;
    // A second unbind() throws rather than clearing again, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordInput = null;
    target.newPasswordInput = null;
    target.confirmPasswordInput = null;

    changeConfirmView.setOnClickListener(null);
    changeConfirmView = null;
  }
}
