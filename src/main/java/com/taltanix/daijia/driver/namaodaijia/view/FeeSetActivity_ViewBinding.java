/*
 * Connects FeeSetActivity to its layout: the constructor looks up each view by id, assigns it to
 * the activity's fields, and attaches debounced click listeners that call delModel, saveSet and
 * addRuleBtn. unbind clears those fields and listeners, and it may run only once.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class FeeSetActivity_ViewBinding implements Unbinder {
  private FeeSetActivity target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View view2131296452;

  private View view2131297006;

  private View view2131296295;

  @UiThread
  public FeeSetActivity_ViewBinding(FeeSetActivity target) {
    // Looks views up from the activity's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeSetActivity_ViewBinding(final FeeSetActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field when the id is missing or the view type
    // doesn't match.
    target.editRuleName = Utils.findRequiredViewAsType(source, R.id.edit_rule_name, "field 'editRuleName'", EditText.class);
    target.qbLc = Utils.findRequiredViewAsType(source, R.id.edit_qb_lc, "field 'qbLc'", EditText.class);
    target.mileageUnit = Utils.findRequiredViewAsType(source, R.id.mileage_unit, "field 'mileageUnit'", EditText.class);
    target.mileageUnitFee = Utils.findRequiredViewAsType(source, R.id.mileage_unit_fee, "field 'mileageUnitFee'", EditText.class);
    target.waitTimeUnit = Utils.findRequiredViewAsType(source, R.id.wait_time_unit, "field 'waitTimeUnit'", EditText.class);
    target.waitTimeUnitFee = Utils.findRequiredViewAsType(source, R.id.wait_time_unit_fee, "field 'waitTimeUnitFee'", EditText.class);
    view = Utils.findRequiredView(source, R.id.del_model, "field 'delModelBtn' and method 'delModel'");
    target.delModelBtn = Utils.castView(view, R.id.del_model, "field 'delModelBtn'", Button.class);
    view2131296452 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delModel();
      }
    });
    target.timeZoneCon = Utils.findRequiredViewAsType(source, R.id.time_zone_con, "field 'timeZoneCon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save_set, "method 'saveSet'");
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_rule_btn, "method 'addRuleBtn'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRuleBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeSetActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editRuleName = null;
    target.qbLc = null;
    target.mileageUnit = null;
    target.mileageUnitFee = null;
    target.waitTimeUnit = null;
    target.waitTimeUnitFee = null;
    target.delModelBtn = null;
    target.timeZoneCon = null;

    // Detaching the listeners releases their references to the activity.
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
  }
}
