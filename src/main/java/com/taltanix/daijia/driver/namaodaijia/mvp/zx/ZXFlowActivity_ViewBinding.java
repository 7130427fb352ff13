/*
 * Connects the views of the ZXFlowActivity layout to that activity's fields and routes their taps
 * to its handler methods, and later undoes those links. Construction looks up each required view
 * once, assigns it to the activity, and attaches a listener that calls the matching activity
 * method. The binding keeps its own reference to every view that got a listener, so unbind can
 * detach those listeners after the activity's fields are cleared. Construct it only once the
 * activity's content view is set, and call unbind at most once.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.zx;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements Butter Knife's Unbinder, so the activity can hold this object as a plain Unbinder and
 * release every binding with a single unbind call.
 */
public class ZXFlowActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields and methods are bound. It is nulled by unbind, and that null is how
   * a second unbind call is detected.
   */
  private ZXFlowActivity target;

  /**
   * Each View field below holds a view that received a listener in the constructor. Several of
   * these views have no matching field on the activity, so this binding is the only place unbind
   * can reach them to clear the listener.
   */
  private View toAppointView;

  private View callClientView;

  private View startDriveView;

  private View expandBtnView;

  private View collapseBtnView;

  private View changeEndView;

  private View mileageTopView;

  private View feeTopView;

  private View startGoView;

  private View startWaitView;

  private View jiedanView;

  private View refuseView;

  private View settleView;

  private View goWaitView;

  private View navigationView;

  private View mileageAddView;

  private View mileageSubView;

  private View feeAddView;

  private View feeSubView;

  private View sureChangeView;

  private View cancelChangeView;

  private View toCheatingView;

  @UiThread
  public ZXFlowActivity_ViewBinding(ZXFlowActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window. This only finds views if the layout has already been inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZXFlowActivity_ViewBinding(final ZXFlowActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the root has no view with this id. The quoted description is put into the
    // exception message, so a layout without R.id.slider fails naming field 'slideView' instead of
    // causing a later NullPointerException.
    target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
    // The description names both the field and the method because one view serves both. It is
    // looked up untyped first so the same instance can be cast for the field and also given the
    // listener.
    view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    // Throws if the view found is not a Button, with 'beginGO' in the message.
    target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
    // Kept apart from target.beginGO because unbind nulls the activity field but still needs this
    // view to detach its listener.
    toAppointView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending re-enable on the main thread. For example, a quick double tap on
    // to_appointment calls toAppoint once. The guard is shared by all these listeners, so
    // near-simultaneous taps on two different buttons also yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAppoint();
      }
    });
    // Views bound with no listener are only assigned to the activity. None of them is tracked
    // here, because unbind only needs to null the fields.
    target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
    target.timeberLayout = Utils.findRequiredViewAsType(source, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
    target.appoint_time = Utils.findRequiredViewAsType(source, R.id.appoint_time, "field 'appoint_time'", TextView.class);
    target.from_place = Utils.findRequiredViewAsType(source, R.id.from_place, "field 'from_place'", TextView.class);
    target.to_place = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'to_place'", TextView.class);
    target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
    target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
    callClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callClient();
      }
    });
    target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
    target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
    target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
    startDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDrive();
      }
    });
    // The expand_btn and collapse_btn views are bound to separate handlers, beginXiaLa and
    // collapse. Each is also kept as an activity field, so the activity can reach both images
    // directly.
    view = Utils.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = Utils.castView(view, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beginXiaLa();
      }
    });
    view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
    collapseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collapse();
      }
    });
    target.go_run_time = Utils.findRequiredViewAsType(source, R.id.go_run_time, "field 'go_run_time'", TextView.class);
    target.go_wait_time = Utils.findRequiredViewAsType(source, R.id.go_wait_time, "field 'go_wait_time'", TextView.class);
    target.go_service_money = Utils.findRequiredViewAsType(source, R.id.go_service_money, "field 'go_service_money'", TextView.class);
    target.go_run_mileage = Utils.findRequiredViewAsType(source, R.id.go_run_mileage, "field 'go_run_mileage'", TextView.class);
    target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
    target.order_remark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'order_remark'", TextView.class);
    target.order_company = Utils.findRequiredViewAsType(source, R.id.order_company, "field 'order_company'", TextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
    target.endIcon = Utils.findRequiredViewAsType(source, R.id.b_location, "field 'endIcon'", ImageView.class);
    target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
    // Field and handler share the name changeEnd, but they are different members of the activity:
    // an ImageView field and a no-argument method.
    view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
    target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", ImageView.class);
    changeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeEnd();
      }
    });
    target.person_no = Utils.findRequiredViewAsType(source, R.id.person_no, "field 'person_no'", TextView.class);
    target.p_container = Utils.findRequiredViewAsType(source, R.id.p_container, "field 'p_container'", LinearLayout.class);
    target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
    target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
    target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
    target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
    target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
    // mileageTop and feeTop are stored as plain View with no cast. Any widget type under these ids
    // is accepted, and the activity must not assume a subtype.
    view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
    target.mileageTop = view;
    mileageTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mileageTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
    target.feeTop = view;
    feeTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feeTop();
      }
    });
    // From here on, views are bound only for their handlers. The activity gets no field for them,
    // so the view fields of this binding are the only references kept.
    view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    startGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    startWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWait();
      }
    });
    view = Utils.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    jiedanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jiedan();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_settle, "method 'settle'");
    settleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settle();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_wait, "method 'go_wait'");
    goWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go_wait();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigation();
      }
    });
    // The four add and subtract handlers go through the same shared debounce. Tapping add
    // repeatedly and fast enough can drop some taps, so each delivered tap means one handler call,
    // not one physical touch.
    view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    mileageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mileageAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    mileageSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mileageSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    feeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    feeSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feeSub();
      }
    });
    // sureChange and cancelChange are wired independently. Nothing here stops both being delivered
    // in sequence, so the activity must cope with either order.
    view = Utils.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    sureChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sureChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    cancelChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelChange();
      }
    });
    // The to_cheating view is the only one wired to a long press. A plain tap on it calls nothing
    // set up by this binding.
    view = Utils.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    toCheatingView = view;
    // The long-press listener is not debounced, so each long press reaches the activity regardless
    // of pending clicks elsewhere.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The boolean from toCheating is passed back to Android unchanged. Returning true consumes
        // the long press, and false lets the framework continue handling it.
        return target.toCheating();
      }
    });
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version, or the fields
   * and listeners here stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still null the activity's fields through it.
    ZXFlowActivity target = this.target;
    // A second unbind finds target already null and throws, rather than failing later on a
    // listener view that was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so the binding counts as released even if a later step
    // were to throw.
    this.target = null;

    // Nulls every view field the constructor assigned on the activity, 39 in all, including those
    // bound only for display, so the activity no longer refers to views after unbinding.
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.appoint_time = null;
    target.from_place = null;
    target.to_place = null;
    target.begin_type = null;
    target.call_client = null;
    target.wait_time = null;
    target.wait_money = null;
    target.wait_layout_btn = null;
    target.xiaLaImv = null;
    target.shouqiImv = null;
    target.go_run_time = null;
    target.go_wait_time = null;
    target.go_service_money = null;
    target.go_run_mileage = null;
    target.jiedanLayout = null;
    target.order_remark = null;
    target.order_company = null;
    target.orderName = null;
    target.order_number = null;
    target.endIcon = null;
    target.notTimeLayout = null;
    target.expandableLayout = null;
    target.map = null;
    target.changeEnd = null;
    target.person_no = null;
    target.p_container = null;
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    target.mileageTop = null;
    target.feeTop = null;

    // Each listener removed here is an inner class that captured the final target. Without this
    // step the view would keep the activity reachable for as long as the view lives.
    toAppointView.setOnClickListener(null);
    toAppointView = null;
    callClientView.setOnClickListener(null);
    callClientView = null;
    startDriveView.setOnClickListener(null);
    startDriveView = null;
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
    collapseBtnView.setOnClickListener(null);
    collapseBtnView = null;
    changeEndView.setOnClickListener(null);
    changeEndView = null;
    mileageTopView.setOnClickListener(null);
    mileageTopView = null;
    feeTopView.setOnClickListener(null);
    feeTopView = null;
    startGoView.setOnClickListener(null);
    startGoView = null;
    startWaitView.setOnClickListener(null);
    startWaitView = null;
    jiedanView.setOnClickListener(null);
    jiedanView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    settleView.setOnClickListener(null);
    settleView = null;
    goWaitView.setOnClickListener(null);
    goWaitView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
    mileageAddView.setOnClickListener(null);
    mileageAddView = null;
    mileageSubView.setOnClickListener(null);
    mileageSubView = null;
    feeAddView.setOnClickListener(null);
    feeAddView = null;
    feeSubView.setOnClickListener(null);
    feeSubView = null;
    sureChangeView.setOnClickListener(null);
    sureChangeView = null;
    cancelChangeView.setOnClickListener(null);
    cancelChangeView = null;
    // Detached with setOnLongClickListener to match how it was attached. Clearing its click
    // listener instead would leave the long-press listener, and its reference to the activity, in
    // place.
    toCheatingView.setOnLongClickListener(null);
    toCheatingView = null;
  }
}
