/*
 * Fills the view fields of a ShenbuSettleActivity from its layout and clears them again. bind
 * finds twenty-seven views by resource id through the Finder, casts each one and assigns it to the
 * target. unbind sets the same fields back to null. The bound views include read-only money and
 * trip text views, and three editable fee fields, each with a subtract and an add icon. They also
 * cover a remark field, a QR image with its hint, a settle button and a coupon row.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class ShenbuSettleActivity$$ViewBinder implements ButterKnife.ViewBinder<com.taltanix.daijia.driver.namaodaijia.view.ShenbuSettleActivity> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so every id
   * listed here must be present in the settle layout before the activity can bind.
   */
  public void bind(ButterKnife.Finder finder, final com.taltanix.daijia.driver.namaodaijia.view.ShenbuSettleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_name, "field 'customer_name'");
    target.customer_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_type, "field 'customer_type'");
    target.customer_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_detail, "field 'customer_detail'");
    // customer_detail is bound as a RelativeLayout container, not a text view; the layout must
    // declare it with that class or a subclass.
    target.customer_detail = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pre_money, "field 'pre_money'");
    target.pre_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.post_paid, "field 'post_paid'");
    target.post_paid = (TextView) view;
    view = finder.findRequiredView(source, R.id.qb_money, "field 'qb_money'");
    target.qb_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.lc_money, "field 'lc_money'");
    target.lc_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.travel_time_money, "field 'travel_time_money'");
    target.travel_time_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.guolu_fee, "field 'guolu_fee'");
    // The three fee fields guolu_fee, yuanc_fee and other_fee are bound as EditText, so they take
    // typed input. Each one is followed by its own pair of subtract and add ImageViews.
    target.guolu_fee = (EditText) view;
    view = finder.findRequiredView(source, R.id.yuanc_fee, "field 'yuanc_fee'");
    target.yuanc_fee = (EditText) view;
    view = finder.findRequiredView(source, R.id.other_fee, "field 'other_fee'");
    target.other_fee = (EditText) view;
    view = finder.findRequiredView(source, R.id.guolu_sub, "field 'guolu_sub'");
    // Sub and add icons are bound in the same order as their fee fields: guolu, then yuanc, then
    // other.
    target.guolu_sub = (ImageView) view;
    view = finder.findRequiredView(source, R.id.guolu_add, "field 'guolu_add'");
    target.guolu_add = (ImageView) view;
    view = finder.findRequiredView(source, R.id.yuanc_sub, "field 'yuanc_sub'");
    target.yuanc_sub = (ImageView) view;
    view = finder.findRequiredView(source, R.id.yuanc_add, "field 'yuanc_add'");
    target.yuanc_add = (ImageView) view;
    view = finder.findRequiredView(source, R.id.other_sub, "field 'other_sub'");
    target.other_sub = (ImageView) view;
    view = finder.findRequiredView(source, R.id.other_add, "field 'other_add'");
    target.other_add = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drive_dis, "field 'drive_dis'");
    target.drive_dis = (TextView) view;
    view = finder.findRequiredView(source, R.id.drive_time, "field 'drive_time'");
    target.drive_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.qr_img, "field 'qr_img'");
    target.qr_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hint_qr, "field 'hint_qr'");
    target.hint_qr = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_settle, "field 'btn_settle'");
    target.btn_settle = (Button) view;
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.wait_time_money, "field 'wait_time_money'");
    target.wait_time_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'edit_remark'");
    // edit_remark is the fourth EditText, separate from the fee fields.
    target.edit_remark = (EditText) view;
    view = finder.findRequiredView(source, R.id.coupon_container, "field 'couponContainer'");
    // The field name couponContainer differs from the coupon_container id; the quoted description
    // names the field, so an error message for this line mentions couponContainer.
    target.couponContainer = (RelativeLayout) view;
  }

  /**
   * Clears all twenty-seven fields set in bind, including the EditText references, so the activity
   * must not read any of them after unbinding.
   */
  public void unbind(com.taltanix.daijia.driver.namaodaijia.view.ShenbuSettleActivity target) {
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
