/*
 * Connects the views of the settlement screen's layout to the fields of a SettleActivity. `bind`
 * works through a fixed list of layout ids. For each id it looks the view up in `source`, casts it
 * to the type of the matching field and stores it on `target`. `unbind` sets the same 27 fields
 * back to null. `bind` must therefore run before the activity reads any of these fields, and after
 * `unbind` every one of them is null again.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * Typed on `T` so that any subclass of SettleActivity can reuse the same bindings. The field
 * assignments need the fields to be visible from this package rather than private.
 */
public class SettleActivity$$ViewBinder<T extends SettleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id takes two steps. `findRequiredView` fails with an error carrying the quoted
   * description if the layout lacks that id. `castView` then checks the view against the field's
   * declared type. A missing or mistyped view therefore stops binding at that entry, and the
   * fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only feeds error messages, but it should name the field the view is stored
    // in, so a failure points at the right member.
    view = finder.findRequiredView(source, R.id.customer_name, "field 'customer_name'");
    target.customer_name = finder.castView(view, R.id.customer_name, "field 'customer_name'");
    view = finder.findRequiredView(source, R.id.customer_type, "field 'customer_type'");
    target.customer_type = finder.castView(view, R.id.customer_type, "field 'customer_type'");
    view = finder.findRequiredView(source, R.id.customer_detail, "field 'customer_detail'");
    target.customer_detail = finder.castView(view, R.id.customer_detail, "field 'customer_detail'");
    view = finder.findRequiredView(source, R.id.pre_money, "field 'pre_money'");
    target.pre_money = finder.castView(view, R.id.pre_money, "field 'pre_money'");
    view = finder.findRequiredView(source, R.id.post_paid, "field 'post_paid'");
    target.post_paid = finder.castView(view, R.id.post_paid, "field 'post_paid'");
    view = finder.findRequiredView(source, R.id.qb_money, "field 'qb_money'");
    target.qb_money = finder.castView(view, R.id.qb_money, "field 'qb_money'");
    view = finder.findRequiredView(source, R.id.lc_money, "field 'lc_money'");
    target.lc_money = finder.castView(view, R.id.lc_money, "field 'lc_money'");
    view = finder.findRequiredView(source, R.id.travel_time_money, "field 'travel_time_money'");
    target.travel_time_money = finder.castView(view, R.id.travel_time_money, "field 'travel_time_money'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    // These three fee fields each pair with a sub and add view bound just below. The ids and field
    // names keep the same prefix.
    view = finder.findRequiredView(source, R.id.guolu_fee, "field 'guolu_fee'");
    target.guolu_fee = finder.castView(view, R.id.guolu_fee, "field 'guolu_fee'");
    view = finder.findRequiredView(source, R.id.yuanc_fee, "field 'yuanc_fee'");
    target.yuanc_fee = finder.castView(view, R.id.yuanc_fee, "field 'yuanc_fee'");
    view = finder.findRequiredView(source, R.id.other_fee, "field 'other_fee'");
    target.other_fee = finder.castView(view, R.id.other_fee, "field 'other_fee'");
    // The sub and add views are bound only as fields here. No click listeners are attached, so any
    // handling of them has to be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.guolu_sub, "field 'guolu_sub'");
    target.guolu_sub = finder.castView(view, R.id.guolu_sub, "field 'guolu_sub'");
    view = finder.findRequiredView(source, R.id.guolu_add, "field 'guolu_add'");
    target.guolu_add = finder.castView(view, R.id.guolu_add, "field 'guolu_add'");
    view = finder.findRequiredView(source, R.id.yuanc_sub, "field 'yuanc_sub'");
    target.yuanc_sub = finder.castView(view, R.id.yuanc_sub, "field 'yuanc_sub'");
    view = finder.findRequiredView(source, R.id.yuanc_add, "field 'yuanc_add'");
    target.yuanc_add = finder.castView(view, R.id.yuanc_add, "field 'yuanc_add'");
    view = finder.findRequiredView(source, R.id.other_sub, "field 'other_sub'");
    target.other_sub = finder.castView(view, R.id.other_sub, "field 'other_sub'");
    view = finder.findRequiredView(source, R.id.other_add, "field 'other_add'");
    target.other_add = finder.castView(view, R.id.other_add, "field 'other_add'");
    view = finder.findRequiredView(source, R.id.drive_dis, "field 'drive_dis'");
    target.drive_dis = finder.castView(view, R.id.drive_dis, "field 'drive_dis'");
    view = finder.findRequiredView(source, R.id.drive_time, "field 'drive_time'");
    target.drive_time = finder.castView(view, R.id.drive_time, "field 'drive_time'");
    // The QR image and its hint text are bound like every other field. This binder sets no
    // visibility or content for them.
    view = finder.findRequiredView(source, R.id.qr_img, "field 'qr_img'");
    target.qr_img = finder.castView(view, R.id.qr_img, "field 'qr_img'");
    view = finder.findRequiredView(source, R.id.hint_qr, "field 'hint_qr'");
    target.hint_qr = finder.castView(view, R.id.hint_qr, "field 'hint_qr'");
    view = finder.findRequiredView(source, R.id.btn_settle, "field 'btn_settle'");
    target.btn_settle = finder.castView(view, R.id.btn_settle, "field 'btn_settle'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = finder.castView(view, R.id.wait_time, "field 'wait_time'");
    view = finder.findRequiredView(source, R.id.wait_time_money, "field 'wait_time_money'");
    target.wait_time_money = finder.castView(view, R.id.wait_time_money, "field 'wait_time_money'");
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'edit_remark'");
    target.edit_remark = finder.castView(view, R.id.edit_remark, "field 'edit_remark'");
    // This is the only field whose name differs from its id, `coupon_container` against
    // `couponContainer`. Renaming either side means changing both the id and the description.
    view = finder.findRequiredView(source, R.id.coupon_container, "field 'couponContainer'");
    target.couponContainer = finder.castView(view, R.id.coupon_container, "field 'couponContainer'");
  }

  /**
   * Clears exactly the fields that `bind` set, in the same order. After this call, any code that
   * touches them will hit null.
   */
  @Override public void unbind(T target) {
    target.customer_name = null;
    target.customer_type = null;
    target.customer_detail = null;
    target.pre_money = null;
    target.post_paid = null;
    target.qb_money = null;
    target.lc_money = null;
    target.travel_time_money = null;
    target.coupon_money = null;
    target.guolu_fee = null;
    target.yuanc_fee = null;
    target.other_fee = null;
    target.guolu_sub = null;
    target.guolu_add = null;
    target.yuanc_sub = null;
    target.yuanc_add = null;
    target.other_sub = null;
    target.other_add = null;
    target.drive_dis = null;
    target.drive_time = null;
    target.qr_img = null;
    target.hint_qr = null;
    target.btn_settle = null;
    target.wait_time = null;
    target.wait_time_money = null;
    target.edit_remark = null;
    target.couponContainer = null;
  }
}
