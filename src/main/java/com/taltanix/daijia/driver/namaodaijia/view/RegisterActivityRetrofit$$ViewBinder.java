/*
 * Binds the register screen's views into a RegisterActivityRetrofit target. Each view is looked up
 * by resource id in source and cast to the type of the matching field before it is assigned. Two
 * more ids get debounced click listeners that call the target's toAppoint and submit methods. bind
 * must run after the layout holding every one of these ids is set, because ButterKnife's
 * findRequiredView throws when an id is absent, and the error names the member in the quoted
 * description. unbind nulls the same fields so the target stops holding the views; it does not
 * detach the click listeners.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class RegisterActivityRetrofit$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.RegisterActivityRetrofit> implements ButterKnife.ViewBinder<T> {
  /**
   * Every pair of lines reuses the local view. The first call of a pair finds the view, the second
   * casts it, and both take the same id and description so that any failure message names the
   * field involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_pic, "field 'userPic'");
    // castView infers its target type from the field being assigned. If the layout puts a
    // different widget class under register_pic, the cast fails here rather than later in the
    // activity.
    target.userPic = finder.castView(view, R.id.register_pic, "field 'userPic'");
    view = finder.findRequiredView(source, R.id.register_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.register_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.register_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.register_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.register_daijia, "field 'daiJa'");
    target.daiJa = finder.castView(view, R.id.register_daijia, "field 'daiJa'");
    view = finder.findRequiredView(source, R.id.register_zhuanche, "field 'zhuanChe'");
    target.zhuanChe = finder.castView(view, R.id.register_zhuanche, "field 'zhuanChe'");
    view = finder.findRequiredView(source, R.id.register_paotui, "field 'paoTui'");
    target.paoTui = finder.castView(view, R.id.register_paotui, "field 'paoTui'");
    view = finder.findRequiredView(source, R.id.register_freight, "field 'freight'");
    target.freight = finder.castView(view, R.id.register_freight, "field 'freight'");
    view = finder.findRequiredView(source, R.id.register_zhuanxian, "field 'zhuanxian'");
    target.zhuanxian = finder.castView(view, R.id.register_zhuanxian, "field 'zhuanxian'");
    view = finder.findRequiredView(source, R.id.id_card, "field 'idCard'");
    target.idCard = finder.castView(view, R.id.id_card, "field 'idCard'");
    view = finder.findRequiredView(source, R.id.id_card_tv, "field 'idCardTv'");
    target.idCardTv = finder.castView(view, R.id.id_card_tv, "field 'idCardTv'");
    view = finder.findRequiredView(source, R.id.driving_layout, "field 'drivingLayout'");
    target.drivingLayout = finder.castView(view, R.id.driving_layout, "field 'drivingLayout'");
    view = finder.findRequiredView(source, R.id.driving_license, "field 'drivingLicense'");
    target.drivingLicense = finder.castView(view, R.id.driving_license, "field 'drivingLicense'");
    view = finder.findRequiredView(source, R.id.driving_license_tv, "field 'driving_tv'");
    target.driving_tv = finder.castView(view, R.id.driving_license_tv, "field 'driving_tv'");
    view = finder.findRequiredView(source, R.id.register_linear, "field 'rl'");
    target.rl = finder.castView(view, R.id.register_linear, "field 'rl'");
    view = finder.findRequiredView(source, R.id.car, "field 'carIv'");
    target.carIv = finder.castView(view, R.id.car, "field 'carIv'");
    view = finder.findRequiredView(source, R.id.car_tv, "field 'carTv'");
    target.carTv = finder.castView(view, R.id.car_tv, "field 'carTv'");
    view = finder.findRequiredView(source, R.id.register_agreement, "field 'boxAgreement'");
    target.boxAgreement = finder.castView(view, R.id.register_agreement, "field 'boxAgreement'");
    view = finder.findRequiredView(source, R.id.register_number, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.register_number, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.space_0, "field 'space0'");
    target.space0 = finder.castView(view, R.id.space_0, "field 'space0'");
    view = finder.findRequiredView(source, R.id.space_1, "field 'space1'");
    target.space1 = finder.castView(view, R.id.space_1, "field 'space1'");
    view = finder.findRequiredView(source, R.id.space_2, "field 'space2'");
    target.space2 = finder.castView(view, R.id.space_2, "field 'space2'");
    view = finder.findRequiredView(source, R.id.space_3, "field 'space3'");
    target.space3 = finder.castView(view, R.id.space_3, "field 'space3'");
    view = finder.findRequiredView(source, R.id.photo_upload, "field 'photoMust'");
    target.photoMust = finder.castView(view, R.id.photo_upload, "field 'photoMust'");
    view = finder.findRequiredView(source, R.id.car_upload, "field 'carMust'");
    target.carMust = finder.castView(view, R.id.car_upload, "field 'carMust'");
    view = finder.findRequiredView(source, R.id.license_upload, "field 'licenseMust'");
    target.licenseMust = finder.castView(view, R.id.license_upload, "field 'licenseMust'");
    view = finder.findRequiredView(source, R.id.idcard_must, "field 'idCardMust'");
    target.idCardMust = finder.castView(view, R.id.idcard_must, "field 'idCardMust'");
    // From this point the ids are bound to methods, not fields. The target keeps no reference to
    // these two views, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.to_appointment, "method 'toAppoint'");
    // ButterKnife's DebouncingOnClickListener suppresses clicks that arrive in quick succession,
    // so a fast double tap calls toAppoint once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAppoint();
      }
    });
    view = finder.findRequiredView(source, R.id.register_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Clears the same 26 fields that bind assigns, in the same order. Any field added to bind needs
   * a matching line here, or the target keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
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
  }
}
