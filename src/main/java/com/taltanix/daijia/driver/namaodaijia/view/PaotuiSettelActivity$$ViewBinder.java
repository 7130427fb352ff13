/*
 * Connects the settlement screen's views to the fields of a PaotuiSettelActivity and releases them
 * again. bind finds each view by resource id in the given source through the finder, casts it to
 * the field's widget type and assigns it. unbind sets the same thirty fields back to null, so the
 * target stops referencing the view hierarchy. bind has to run before the activity reads any of
 * these fields, and after unbind every one of them is null.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class PaotuiSettelActivity$$ViewBinder implements ButterKnife.ViewBinder<PaotuiSettelActivity> {
  /**
   * Every lookup goes through findRequiredView, which in ButterKnife throws an
   * IllegalStateException naming the quoted field description when the id is absent from source. A
   * layout that lacks any of these ids therefore fails here, at bind time, instead of leaving a
   * null field for later code to trip over.
   */
  public void bind(ButterKnife.Finder finder, final PaotuiSettelActivity target, Object source) {
    View view;
    // The single view local is reused for each lookup. Each cast that follows throws
    // ClassCastException if the layout declares a different widget class for that id, so the field
    // types here and the layout must agree.
    view = finder.findRequiredView(source, R.id.settle_customer_phone, "field 'settle_customer_phone'");
    target.settle_customer_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_customer_name, "field 'settle_customer_name'");
    target.settle_customer_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_customer_type, "field 'settle_customer_type'");
    target.settle_customer_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_customer_company, "field 'settle_customer_company'");
    target.settle_customer_company = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_customer_signing, "field 'settle_customer_signing'");
    target.settle_customer_signing = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_balance, "field 'settle_balance'");
    target.settle_balance = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_order_number, "field 'settle_order_number'");
    target.settle_order_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_xiadan_type, "field 'settle_xiadan_type'");
    target.settle_xiadan_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_qbfee, "field 'settle_qbfee'");
    target.settle_qbfee = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_distance, "field 'settle_distance'");
    target.settle_distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_discost, "field 'settle_discost'");
    target.settle_discost = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_server_time, "field 'settle_server_time'");
    target.settle_server_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_timecost, "field 'settle_timecost'");
    target.settle_timecost = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_before_should_pay, "field 'settle_before_should_pay'");
    target.settle_before_should_pay = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_after_jiajia_money, "field 'settle_after_jiajia_money'");
    target.settle_after_jiajia_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.settle_order_company, "field 'settle_order_company'");
    target.settle_order_company = (TextView) view;
    // The add-money group is bound as three different widget classes (LinearLayout, ImageView and
    // EditText). Changing any of them in the layout requires changing both the activity field and
    // the cast here.
    view = finder.findRequiredView(source, R.id.settle_jiajia_container, "field 'settle_jiajia_container'");
    target.settle_jiajia_container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.settle_jiajia_icon, "field 'settle_jiajia_icon'");
    target.settle_jiajia_icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.settle_edit_add_money, "field 'settle_edit_add_money'");
    target.settle_edit_add_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.settle_call_customer, "field 'settle_call_customer'");
    target.settle_call_customer = (ImageView) view;
    // The three radio buttons are bound one by one, along with the RadioGroup that holds the
    // checked state. The activity can therefore address each button directly as well as the group.
    view = finder.findRequiredView(source, R.id.radio_btn_1, "field 'radio_btn_1'");
    target.radio_btn_1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_2, "field 'radio_btn_2'");
    target.radio_btn_2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_3, "field 'radio_btn_3'");
    target.radio_btn_3 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = (RadioGroup) view;
    // The three fee rows are bound as RelativeLayout containers. They are separate from the
    // TextViews that show the fee values above, so a whole row can be handled apart from its value
    // label.
    view = finder.findRequiredView(source, R.id.settle_qbfee_container, "field 'settle_qbfee_container'");
    target.settle_qbfee_container = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.settle_timecost_container, "field 'settle_timecost_container'");
    target.settle_timecost_container = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.settle_discost_container, "field 'settle_discost_container'");
    target.settle_discost_container = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.settle_btn, "field 'settle_btn'");
    target.settle_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.settle_pay_type_detail, "field 'settle_pay_type_detail'");
    target.settle_pay_type_detail = (TextView) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (TextView) view;
  }

  /**
   * Reverses bind field by field, in the same order. It touches only the target's fields and not
   * the views themselves, so calling it a second time just assigns null again.
   */
  public void unbind(PaotuiSettelActivity target) {
    target.settle_customer_phone = null;
    target.settle_customer_name = null;
    target.settle_customer_type = null;
    target.settle_customer_company = null;
    target.settle_customer_signing = null;
    target.settle_balance = null;
    target.settle_order_number = null;
    target.settle_xiadan_type = null;
    target.settle_qbfee = null;
    target.settle_distance = null;
    target.settle_discost = null;
    target.settle_server_time = null;
    target.settle_timecost = null;
    target.settle_before_should_pay = null;
    target.settle_after_jiajia_money = null;
    target.settle_order_company = null;
    target.settle_jiajia_container = null;
    target.settle_jiajia_icon = null;
    target.settle_edit_add_money = null;
    target.settle_call_customer = null;
    target.radio_btn_1 = null;
    target.radio_btn_2 = null;
    target.radio_btn_3 = null;
    target.radio_group = null;
    target.settle_qbfee_container = null;
    target.settle_timecost_container = null;
    target.settle_discost_container = null;
    target.settle_btn = null;
    target.settle_pay_type_detail = null;
    target.refresh = null;
  }
}
