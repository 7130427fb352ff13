/*
 * Fills the view fields of a ShenbuOrderArrive instance from its layout and clears them again.
 * bind looks up each of twenty-six views by resource id through the given Finder, casts it to the
 * field's declared type and stores it on the target. unbind sets those same fields back to null.
 * bind has to run before the target reads any of these fields, and after unbind every one of them
 * is null until the next bind.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

public class ShenbuOrderArrive$$ViewBinder implements ButterKnife.ViewBinder<com.taltanix.daijia.driver.namaodaijia.view.ShenbuOrderArrive> {
  /**
   * source is whatever the Finder can search, such as an activity or a view. findRequiredView
   * fails with an error that quotes the given field description when an id is absent, so a layout
   * missing any of these ids fails here instead of leaving a null field behind.
   */
  public void bind(ButterKnife.Finder finder, final com.taltanix.daijia.driver.namaodaijia.view.ShenbuOrderArrive target, Object source) {
    View view;
    // Each cast must match the widget class declared in the layout; a mismatch throws
    // ClassCastException during bind, before the target ever sees the field.
    view = finder.findRequiredView(source, R.id.turn_order, "field 'turnOrder'");
    target.turnOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTime'");
    target.appointTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.out_set_place, "field 'outSetPlace'");
    target.outSetPlace = (TextView) view;
    view = finder.findRequiredView(source, R.id.to_place, "field 'toPlace'");
    target.toPlace = (TextView) view;
    // Only the reference is stored; nothing in this binder drives the map view's own lifecycle.
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.hide_container, "field 'hideContainer'");
    target.hideContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.visible_container, "field 'visibleContainer'");
    target.visibleContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rotate_btn, "field 'rotateBtn'");
    target.rotateBtn = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rotate_top, "field 'rotateTop'");
    target.rotateTop = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rotate_bottom, "field 'rotateBottom'");
    target.rotateBottom = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shenbu_order_number, "field 'orderNumber'");
    target.orderNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.shenbu_order_company, "field 'orderCompany'");
    target.orderCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.shenbu_customer_name, "field 'customerName'");
    target.customerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.shenbu_order_remark, "field 'orderRemark'");
    target.orderRemark = (TextView) view;
    view = finder.findRequiredView(source, R.id.daohang_icon, "field 'daohangIcon'");
    target.daohangIcon = (ImageView) view;
    // change_end_icon is cast to ImageView here, while the ShenbuOrderToAppoint binder casts the
    // same id to Button, so each layout must use the widget type its own target expects.
    view = finder.findRequiredView(source, R.id.change_end_icon, "field 'changeEndIcon'");
    target.changeEndIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.call_icon, "field 'callIcon'");
    target.callIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.start_wait, "field 'startWait'");
    target.startWait = (Button) view;
    view = finder.findRequiredView(source, R.id.start_drive, "field 'startDrive'");
    target.startDrive = (Button) view;
    view = finder.findRequiredView(source, R.id.wait_detail_container, "field 'waitDetailCon'");
    target.waitDetailCon = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.wait_minutes, "field 'waitMinutes'");
    target.waitMinutes = (TextView) view;
    view = finder.findRequiredView(source, R.id.wait_fee, "field 'waitFee'");
    target.waitFee = (TextView) view;
    // The slider field comes from the slider_start_drive id here, not from the plain slider id
    // used by the ShenbuOrderToAppoint binder.
    view = finder.findRequiredView(source, R.id.slider_start_drive, "field 'slider'");
    target.slider = (SlideView) view;
    view = finder.findRequiredView(source, R.id.btn_container, "field 'btnContainer'");
    target.btnContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.destroy_order, "field 'destroy_order'");
    target.destroy_order = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_type, "field 'order_type'");
    target.order_type = (ImageView) view;
  }

  /**
   * Drops every reference taken in bind so the target no longer keeps the view tree reachable.
   * Each assignment is independent, so their order does not matter, but any field added to bind
   * needs a matching line here.
   */
  public void unbind(com.taltanix.daijia.driver.namaodaijia.view.ShenbuOrderArrive target) {
    target.turnOrder = null;
    target.appointTime = null;
    target.outSetPlace = null;
    target.toPlace = null;
    target.mapView = null;
    target.hideContainer = null;
    target.visibleContainer = null;
    target.rotateBtn = null;
    target.rotateTop = null;
    target.rotateBottom = null;
    target.orderNumber = null;
    target.orderCompany = null;
    target.customerName = null;
    target.orderRemark = null;
    target.daohangIcon = null;
    target.changeEndIcon = null;
    target.callIcon = null;
    target.startWait = null;
    target.startDrive = null;
    target.waitDetailCon = null;
    target.waitMinutes = null;
    target.waitFee = null;
    target.slider = null;
    target.btnContainer = null;
    target.destroy_order = null;
    target.order_type = null;
  }
}
