/*
 * Connects MakeUpActivity's annotated fields to views found by id under a root view, and routes
 * the back button's clicks to goBack; unbind reverses all of it. Each findRequiredViewAsType
 * lookup throws if the id is missing or the view has another type, so the layout must contain
 * every listed id.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class MakeUpActivity_ViewBinding implements Unbinder {
  private MakeUpActivity target;

  private View orderBackView;

  @UiThread
  public MakeUpActivity_ViewBinding(MakeUpActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeUpActivity_ViewBinding(final MakeUpActivity target, View source) {
    this.target = target;

    View view;
    target.businessFrame = Utils.findRequiredViewAsType(source, R.id.business_frame, "field 'businessFrame'", FrameLayout.class);
    target.zhuancheBtn = Utils.findRequiredViewAsType(source, R.id.business_zhuanche, "field 'zhuancheBtn'", RadioButton.class);
    target.daijiaBtn = Utils.findRequiredViewAsType(source, R.id.business_daijia, "field 'daijiaBtn'", RadioButton.class);
    target.paotuiBtn = Utils.findRequiredViewAsType(source, R.id.business_paotui, "field 'paotuiBtn'", RadioButton.class);
    target.huoyunBtn = Utils.findRequiredViewAsType(source, R.id.business_huoyun, "field 'huoyunBtn'", RadioButton.class);
    target.zhuanxianBtn = Utils.findRequiredViewAsType(source, R.id.business_zhuanxian, "field 'zhuanxianBtn'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.business_radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.space1 = Utils.findRequiredViewAsType(source, R.id.space_1, "field 'space1'", Space.class);
    target.space0 = Utils.findRequiredViewAsType(source, R.id.space_0, "field 'space0'", Space.class);
    target.space2 = Utils.findRequiredViewAsType(source, R.id.space_2, "field 'space2'", Space.class);
    target.space3 = Utils.findRequiredViewAsType(source, R.id.space_3, "field 'space3'", Space.class);
    target.space4 = Utils.findRequiredViewAsType(source, R.id.space_4, "field 'space4'", Space.class);
    target.businessCon = Utils.findRequiredViewAsType(source, R.id.business_con, "field 'businessCon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.order_back, "method 'goBack'");
    orderBackView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeUpActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the activity again.
    // The fields and the click listener are then released, so the activity stops referencing the
    // views and the back view stops referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessFrame = null;
    target.zhuancheBtn = null;
    target.daijiaBtn = null;
    target.paotuiBtn = null;
    target.huoyunBtn = null;
    target.zhuanxianBtn = null;
    target.radioGroup = null;
    target.space1 = null;
    target.space0 = null;
    target.space2 = null;
    target.space3 = null;
    target.space4 = null;
    target.businessCon = null;

    orderBackView.setOnClickListener(null);
    orderBackView = null;
  }
}
