/*
 * Connects RegisterActivity's annotated fields and its two click methods to views in a layout. The
 * constructor looks up each view by id, checks it against the field's type, and attaches listeners
 * that call toAppoint and submit; unbind clears the fields and those listeners again. The two
 * views carrying listeners are kept so unbind can detach them.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  private View toAppointmentView;

  private View submitView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so every id must already be in the content view;
    // RegisterActivity calls bind only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception whose message uses the description string when
    // the id is absent or the view has another type, so layout ids and field types must stay in
    // step with RegisterActivity's @BindView declarations.
    target.userPic = Utils.findRequiredViewAsType(source, R.id.register_pic, "field 'userPic'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'userName'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'userPhone'", EditText.class);
    target.daiJa = Utils.findRequiredViewAsType(source, R.id.register_daijia, "field 'daiJa'", CheckBox.class);
    target.zhuanChe = Utils.findRequiredViewAsType(source, R.id.register_zhuanche, "field 'zhuanChe'", CheckBox.class);
    target.paoTui = Utils.findRequiredViewAsType(source, R.id.register_paotui, "field 'paoTui'", CheckBox.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.register_freight, "field 'freight'", CheckBox.class);
    target.zhuanxian = Utils.findRequiredViewAsType(source, R.id.register_zhuanxian, "field 'zhuanxian'", CheckBox.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idCard'", ImageView.class);
    target.idCardTv = Utils.findRequiredViewAsType(source, R.id.id_card_tv, "field 'idCardTv'", TextView.class);
    target.drivingLayout = Utils.findRequiredViewAsType(source, R.id.driving_layout, "field 'drivingLayout'", FrameLayout.class);
    target.drivingLicense = Utils.findRequiredViewAsType(source, R.id.driving_license, "field 'drivingLicense'", ImageView.class);
    target.driving_tv = Utils.findRequiredViewAsType(source, R.id.driving_license_tv, "field 'driving_tv'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.register_linear, "field 'rl'", LinearLayout.class);
    target.carIv = Utils.findRequiredViewAsType(source, R.id.car, "field 'carIv'", ImageView.class);
    target.carTv = Utils.findRequiredViewAsType(source, R.id.car_tv, "field 'carTv'", TextView.class);
    target.boxAgreement = Utils.findRequiredViewAsType(source, R.id.register_agreement, "field 'boxAgreement'", CheckBox.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.register_number, "field 'etNum'", EditText.class);
    target.space0 = Utils.findRequiredViewAsType(source, R.id.space_0, "field 'space0'", Space.class);
    target.space1 = Utils.findRequiredViewAsType(source, R.id.space_1, "field 'space1'", Space.class);
    target.space2 = Utils.findRequiredViewAsType(source, R.id.space_2, "field 'space2'", Space.class);
    target.space3 = Utils.findRequiredViewAsType(source, R.id.space_3, "field 'space3'", Space.class);
    target.photoMust = Utils.findRequiredViewAsType(source, R.id.photo_upload, "field 'photoMust'", TextView.class);
    target.carMust = Utils.findRequiredViewAsType(source, R.id.car_upload, "field 'carMust'", TextView.class);
    target.licenseMust = Utils.findRequiredViewAsType(source, R.id.license_upload, "field 'licenseMust'", TextView.class);
    target.idCardMust = Utils.findRequiredViewAsType(source, R.id.idcard_must, "field 'idCardMust'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.ptRecycler = Utils.findRequiredViewAsType(source, R.id.pt_detail_recycler, "field 'ptRecycler'", RecyclerView.class);
    target.registerUrgency = Utils.findRequiredViewAsType(source, R.id.register_urgency, "field 'registerUrgency'", EditText.class);
    target.registerIdCard = Utils.findRequiredViewAsType(source, R.id.register_id_card, "field 'registerIdCard'", EditText.class);
    target.registerZfb = Utils.findRequiredViewAsType(source, R.id.register_zfb, "field 'registerZfb'", EditText.class);
    // Method targets use findRequiredView without a type check, since only a click listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.to_appointment, "method 'toAppoint'");
    toAppointmentView = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches toAppoint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAppoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_submit, "method 'submit'");
    submitView = view;
    // The same debouncing keeps a double tap on the submit button from running submitForm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // The target is read and cleared before anything else, so a second call finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's hold on the views; any RegisterActivity method that
    // reads these fields after this point meets null.
    target.userPic = null;
    target.userName = null;
    target.userPhone = null;
    target.daiJa = null;
    target.zhuanChe = null;
    target.paoTui = null;
    target.freight = null;
    target.zhuanxian = null;
    target.idCard = null;
    target.idCardTv = null;
    target.drivingLayout = null;
    target.drivingLicense = null;
    target.driving_tv = null;
    target.rl = null;
    target.carIv = null;
    target.carTv = null;
    target.boxAgreement = null;
    target.etNum = null;
    target.space0 = null;
    target.space1 = null;
    target.space2 = null;
    target.space3 = null;
    target.photoMust = null;
    target.carMust = null;
    target.licenseMust = null;
    target.idCardMust = null;
    target.type = null;
    target.ptRecycler = null;
    target.registerUrgency = null;
    target.registerIdCard = null;
    target.registerZfb = null;

    // Removing the listeners breaks the views' links to the anonymous classes, which hold the
    // target.
    toAppointmentView.setOnClickListener(null);
    toAppointmentView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
