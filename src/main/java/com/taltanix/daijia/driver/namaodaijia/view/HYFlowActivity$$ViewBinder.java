/*
 * Binds 39 views from a layout to fields of an activity and connects 18 of those views to its
 * handler methods; unbind later sets the same 39 fields back to null. Butter Knife calls bind once
 * the layout is available through source, usually from ButterKnife.bind. Each step looks up a view
 * by id, casts it to the field's declared type and stores it. Some steps also attach a click or
 * long-click listener that calls a method on the target. The only state involved is the target's
 * fields, and each one that bind fills is cleared by unbind.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

// Generated code from Butter Knife. Do not modify!
public class HYFlowActivity$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.HYFlowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Steps run in source order, and the first missing id stops binding with an exception, leaving
   * earlier fields set and later ones null. So a layout change that removes any of these ids
   * breaks the whole screen at startup, not only the view that was removed. The target and finder
   * are final because the anonymous listeners below capture them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached right after its lookup,
    // before the next lookup reassigns the variable.
    View view;
    // The description string only feeds the error message when the id is missing from source, so
    // it names the field the view was meant for.
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'menu'");
    // castView checks the found view against the field's declared type, so a layout that uses a
    // different widget class under this id fails here and not later at first use.
    target.menu = finder.castView(view, R.id.begin_menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slideView'");
    target.slideView = finder.castView(view, R.id.slider, "field 'slideView'");
    view = finder.findRequiredView(source, R.id.begin_title, "field 'title'");
    target.title = finder.castView(view, R.id.begin_title, "field 'title'");
    // The description names both the field and the click method because this one view serves as
    // the beginGO field and as the toAppoint trigger.
    view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
    // Butter Knife's DebouncingOnClickListener drops repeat clicks that arrive while a click is
    // still being handled, so a fast double tap on this view calls toAppoint only once. Each
    // debounced listener below works the same way.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The call happens on the UI thread during the click, so toAppoint can update views
          // directly.
          target.toAppoint();
        }
      });
    view = finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'");
    target.settleLayout = finder.castView(view, R.id.settle_layout, "field 'settleLayout'");
    view = finder.findRequiredView(source, R.id.go_layout, "field 'timeberLayout'");
    target.timeberLayout = finder.castView(view, R.id.go_layout, "field 'timeberLayout'");
    view = finder.findRequiredView(source, R.id.cus_name, "field 'cus_name'");
    target.cus_name = finder.castView(view, R.id.cus_name, "field 'cus_name'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'to_place'");
    target.to_place = finder.castView(view, R.id.to_place, "field 'to_place'");
    view = finder.findRequiredView(source, R.id.begin_type, "field 'begin_type'");
    target.begin_type = finder.castView(view, R.id.begin_type, "field 'begin_type'");
    view = finder.findRequiredView(source, R.id.call_client, "field 'call_client'");
    target.call_client = finder.castView(view, R.id.call_client, "field 'call_client'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = finder.castView(view, R.id.wait_time, "field 'wait_time'");
    view = finder.findRequiredView(source, R.id.wait_money, "field 'wait_money'");
    target.wait_money = finder.castView(view, R.id.wait_money, "field 'wait_money'");
    // wait_layout_btn is both a bound field and the click source for waitOrSettle, following the
    // same pattern as beginGO.
    view = finder.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'waitOrSettle'");
    target.wait_layout_btn = finder.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.waitOrSettle();
        }
      });
    view = finder.findRequiredView(source, R.id.go_run_time, "field 'go_run_time'");
    target.go_run_time = finder.castView(view, R.id.go_run_time, "field 'go_run_time'");
    view = finder.findRequiredView(source, R.id.go_wait_time, "field 'go_wait_time'");
    target.go_wait_time = finder.castView(view, R.id.go_wait_time, "field 'go_wait_time'");
    view = finder.findRequiredView(source, R.id.go_service_money, "field 'go_service_money'");
    target.go_service_money = finder.castView(view, R.id.go_service_money, "field 'go_service_money'");
    view = finder.findRequiredView(source, R.id.go_run_mileage, "field 'go_run_mileage'");
    target.go_run_mileage = finder.castView(view, R.id.go_run_mileage, "field 'go_run_mileage'");
    view = finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout'");
    target.jiedanLayout = finder.castView(view, R.id.jiedan_layout, "field 'jiedanLayout'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'");
    target.order_remark = finder.castView(view, R.id.order_remark, "field 'order_remark'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'order_number'");
    target.order_number = finder.castView(view, R.id.order_number, "field 'order_number'");
    view = finder.findRequiredView(source, R.id.b_location, "field 'endIcon'");
    target.endIcon = finder.castView(view, R.id.b_location, "field 'endIcon'");
    view = finder.findRequiredView(source, R.id.need_move, "field 'need_move'");
    target.need_move = finder.castView(view, R.id.need_move, "field 'need_move'");
    view = finder.findRequiredView(source, R.id.need_huidan, "field 'need_huidan'");
    target.need_huidan = finder.castView(view, R.id.need_huidan, "field 'need_huidan'");
    view = finder.findRequiredView(source, R.id.need_huikuan, "field 'need_huikuan'");
    target.need_huikuan = finder.castView(view, R.id.need_huikuan, "field 'need_huikuan'");
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuanMoney'");
    target.huikuanMoney = finder.castView(view, R.id.huikuan_money, "field 'huikuanMoney'");
    view = finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'");
    target.notTimeLayout = finder.castView(view, R.id.not_time_layout, "field 'notTimeLayout'");
    // expand_btn and collapse_btn are bound to separate fields, each with its own handler,
    // beginXiaLa and collapse.
    view = finder.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = finder.castView(view, R.id.expand_btn, "field 'xiaLaImv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.beginXiaLa();
        }
      });
    view = finder.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = finder.castView(view, R.id.collapse_btn, "field 'shouqiImv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.collapse();
        }
      });
    view = finder.findRequiredView(source, R.id.expandable_layout_0, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandable_layout_0, "field 'expandableLayout'");
    // A click on go_settle calls arrive, and one on go_wait calls go_wait. Both views are also
    // kept as fields (taxiGoSettle, goWaitTxt), so the activity can show, hide or relabel them.
    view = finder.findRequiredView(source, R.id.go_settle, "field 'taxiGoSettle' and method 'arrive'");
    target.taxiGoSettle = finder.castView(view, R.id.go_settle, "field 'taxiGoSettle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.arrive();
        }
      });
    view = finder.findRequiredView(source, R.id.go_wait, "field 'goWaitTxt' and method 'go_wait'");
    target.goWaitTxt = finder.castView(view, R.id.go_wait, "field 'goWaitTxt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_wait();
        }
      });
    view = finder.findRequiredView(source, R.id.begin_map, "field 'map'");
    target.map = finder.castView(view, R.id.begin_map, "field 'map'");
    view = finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'");
    target.mileageEdit = finder.castView(view, R.id.mileage_edit, "field 'mileageEdit'");
    view = finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'");
    target.feeEdit = finder.castView(view, R.id.fee_edit, "field 'feeEdit'");
    view = finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'");
    target.currentMileage = finder.castView(view, R.id.current_mileage, "field 'currentMileage'");
    view = finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'");
    target.currentFee = finder.castView(view, R.id.current_fee, "field 'currentFee'");
    view = finder.findRequiredView(source, R.id.cheating_layout, "field 'cheatingLayout'");
    target.cheatingLayout = finder.castView(view, R.id.cheating_layout, "field 'cheatingLayout'");
    // No castView here, because mileageTop and feeTop are typed as plain View; the found view is
    // stored unchanged and any View subclass in the layout will do.
    view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
    target.mileageTop = view;
    view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
    target.feeTop = view;
    // Click-only binding: start_click_go has no matching field, so nothing for it is cleared in
    // unbind. The ids from here down to cancel_change follow the same pattern, 11 views in total.
    view = finder.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startGo();
        }
      });
    view = finder.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startWait();
        }
      });
    view = finder.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jiedan();
        }
      });
    view = finder.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.refuse();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation, "method 'navigation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.navigation();
        }
      });
    // The four add and subtract buttons each call their own target method, mileageAdd, mileageSub,
    // feeAdd and feeSub; the target decides how these change mileageEdit and feeEdit.
    view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mileageAdd();
        }
      });
    view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mileageSub();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.feeAdd();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.feeSub();
        }
      });
    // sureChange and cancelChange are separate handlers with no shared state here; any link
    // between them and the edited values lives in the target.
    view = finder.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sureChange();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelChange();
        }
      });
    // This id responds only to a long press; a normal tap on to_cheating triggers nothing, because
    // no click listener is set on it.
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    // A plain View.OnLongClickListener is used here, not the debounced type, so repeated long
    // presses are each passed through.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // The boolean from toCheating goes straight back to Android: true marks the long press
          // as handled, while false lets it carry on, for example to a normal click listener on
          // the view.
          return target.toCheating();
        }
      });
  }

  /**
   * Clears every field set in bind, 39 in all, so the target no longer holds references to these
   * views. Listeners attached in bind stay on the views, and those views still reference the
   * target until they are discarded.
   */
  @Override public void unbind(T target) {
    // The null assignments follow the order of bind; a field added to bind also needs a matching
    // line here, or it keeps its view after unbind.
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.cus_name = null;
    target.to_place = null;
    target.begin_type = null;
    target.call_client = null;
    target.wait_time = null;
    target.wait_money = null;
    target.wait_layout_btn = null;
    target.go_run_time = null;
    target.go_wait_time = null;
    target.go_service_money = null;
    target.go_run_mileage = null;
    target.jiedanLayout = null;
    target.order_remark = null;
    target.order_number = null;
    target.endIcon = null;
    target.need_move = null;
    target.need_huidan = null;
    target.need_huikuan = null;
    target.huikuanMoney = null;
    target.notTimeLayout = null;
    target.xiaLaImv = null;
    target.shouqiImv = null;
    target.expandableLayout = null;
    target.taxiGoSettle = null;
    target.goWaitTxt = null;
    target.map = null;
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    // mileageTop and feeTop are cleared just like the cast fields, even though bind stored them
    // without a cast.
    target.mileageTop = null;
    target.feeTop = null;
  }
}
