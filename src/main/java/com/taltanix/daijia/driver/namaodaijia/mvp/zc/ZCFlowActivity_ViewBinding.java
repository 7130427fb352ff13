/*
 * Connects an Android screen's layout to its activity by looking up each required view by resource
 * id, storing it in a field of the activity, and wiring click handlers that call the activity's
 * methods. The constructor does all lookups and wiring in one pass; unbind later reverses it by
 * nulling the activity's view fields and detaching every listener. The instance fields keep each
 * view that got a listener so unbind can reach it, including views the activity never stores. Once
 * unbind has run, the instance is spent and cannot be rebound.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.zc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ZCFlowActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; non-null from construction until unbind, which also uses a null
     * value here to detect a second call.
     */
    private ZCFlowActivity target;

    /**
     * Each view field below holds a view that received a listener, kept only so unbind can remove
     * that listener later.
     */
    private View viewToAppointment;

    private View viewCallClient;

    private View viewWaitLayoutBtn;

    private View viewExpandBtn;

    private View viewCollapseBtn;

    private View viewModify;

    private View viewMileageTop;

    private View viewFeeTop;

    private View viewStartClickGo;

    private View viewStartClickWait;

    private View viewJiedanBtn;

    private View viewRefuseBtn;

    private View viewGoSettle;

    private View viewGoWait;

    private View viewNavigation;

    private View viewMileageAdd;

    private View viewMileageSub;

    private View viewFeeAdd;

    private View viewFeeSub;

    private View viewSureChange;

    private View viewCancelChange;

    /**
     * Unlike the others, this view gets a long-click listener, so unbind clears it with
     * setOnLongClickListener rather than setOnClickListener.
     */
    private View viewToCheating;

    /**
     * Binds against the activity's whole window by using its decor view as the search root, so the
     * activity's content view must already be set; otherwise the required lookups fail.
     */
    @UiThread
    public ZCFlowActivity_ViewBinding(ZCFlowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZCFlowActivity_ViewBinding(final ZCFlowActivity target, View source) {
        this.target = target;

        // Reused holder for views that need both a field assignment and a listener, so the same
        // view object is cast, stored and wired.
        View view;
        target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
        // Split into a lookup then a cast because the uncast view is also kept in
        // viewToAppointment and given a listener; a missing view_to_appointment id fails here, a
        // non-Button view fails in the cast.
        view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
        viewToAppointment = view;
        // The debouncing listener drops extra clicks that arrive before a pending one has been
        // handled, so a quick double tap calls toAppoint only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener holds the final target, so while it stays attached the
                // view keeps the activity reachable; unbind detaches it for that reason.
                target.toAppoint();
            }
        });
        target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
        target.timeberLayout = Utils.findRequiredViewAsType(source, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
        target.appoint_time = Utils.findRequiredViewAsType(source, R.id.appoint_time, "field 'appoint_time'", TextView.class);
        target.from_place = Utils.findRequiredViewAsType(source, R.id.from_place, "field 'from_place'", TextView.class);
        target.to_place = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'to_place'", TextView.class);
        target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
        view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
        target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
        viewCallClient = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callClient();
            }
        });
        target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
        target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
        // Tapping this button calls startDrive on the activity; the same view is kept as
        // wait_layout_btn so the activity can change it directly.
        view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
        target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
        viewWaitLayoutBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startDrive();
            }
        });
        // The expand and collapse buttons each get their own handler, beginXiaLa and collapse;
        // nothing here links them to each other or to expandableLayout.
        view = Utils.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
        target.xiaLaImv = Utils.castView(view, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
        viewExpandBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.beginXiaLa();
            }
        });
        view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
        target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
        viewCollapseBtn = view;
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
        // The activity field name differs from the id it reads, b_location; the id, not the field
        // name, decides which view is bound.
        target.endIcon = Utils.findRequiredViewAsType(source, R.id.b_location, "field 'endIcon'", ImageView.class);
        target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
        target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
        // Bound like any other view; the map's lifecycle calls are left to the activity.
        target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
        view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", ImageView.class);
        viewModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeEnd();
            }
        });
        target.f_container = Utils.findRequiredViewAsType(source, R.id.f_container, "field 'f_container'", LinearLayout.class);
        target.flight_txt = Utils.findRequiredViewAsType(source, R.id.flight_no_txt, "field 'flight_txt'", TextView.class);
        target.flight_no = Utils.findRequiredViewAsType(source, R.id.flight_no, "field 'flight_no'", TextView.class);
        // Stored only as a field; no click handler is attached here, so any listener for it must
        // be set by the activity itself.
        target.playVoice = Utils.findRequiredViewAsType(source, R.id.play_voice, "field 'playVoice'", Button.class);
        target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
        target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
        target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
        target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
        target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
        // Kept as a plain View with no cast, so any view class in the layout satisfies this
        // binding.
        view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
        target.mileageTop = view;
        viewMileageTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileageTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
        target.feeTop = view;
        viewFeeTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeTop();
            }
        });
        // From here on, the bindings are method-only: the activity gets no field, so the view
        // fields in this class are the only references unbind has for clearing these listeners.
        view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
        viewStartClickGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startGo();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
        viewStartClickWait = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startWait();
            }
        });
        // Paired accept and refuse buttons map to jiedan and refuse; each is debounced
        // independently, so one tap on each in quick succession still triggers both.
        view = Utils.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
        viewJiedanBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jiedan();
            }
        });
        view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
        viewRefuseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refuse();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_settle, "method 'settle'");
        viewGoSettle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settle();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_wait, "method 'go_wait'");
        viewGoWait = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.go_wait();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
        viewNavigation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigation();
            }
        });
        // Add and subtract buttons for mileage and fee each call their own method; the values they
        // act on are held by the activity, for example in mileageEdit and feeEdit.
        view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
        viewMileageAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileageAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
        viewMileageSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileageSub();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
        viewFeeAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
        viewFeeSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeSub();
            }
        });
        // Confirm and cancel handlers for a change; which state they commit or discard is decided
        // in the activity.
        view = Utils.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
        viewSureChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sureChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
        viewCancelChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelChange();
            }
        });
        // Only a long press reaches toCheating; a normal tap on this view does nothing through
        // this binding.
        view = Utils.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
        viewToCheating = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning the activity's result tells the platform whether the long press was
                // consumed; true stops a click from also being dispatched for the same press.
                return target.toCheating();
            }
        });
    }

    /**
     * Subclasses that override this must call it, as required by CallSuper, or the activity's
     * fields and listeners stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        ZCFlowActivity target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so even if a later step throws, the binding
        // already counts as released.
        this.target = null;

        // Nulling the activity's view fields lets the view tree be collected; any activity code
        // that reads these fields after unbind will see null.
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
        target.f_container = null;
        target.flight_txt = null;
        target.flight_no = null;
        target.playVoice = null;
        target.mileageEdit = null;
        target.feeEdit = null;
        target.currentMileage = null;
        target.currentFee = null;
        target.cheatingLayout = null;
        target.mileageTop = null;
        target.feeTop = null;

        // Each listener captured the activity, so removing it breaks the view-to-activity
        // reference; the holder field is then nulled so this object no longer retains the view.
        viewToAppointment.setOnClickListener(null);
        viewToAppointment = null;
        viewCallClient.setOnClickListener(null);
        viewCallClient = null;
        viewWaitLayoutBtn.setOnClickListener(null);
        viewWaitLayoutBtn = null;
        viewExpandBtn.setOnClickListener(null);
        viewExpandBtn = null;
        viewCollapseBtn.setOnClickListener(null);
        viewCollapseBtn = null;
        viewModify.setOnClickListener(null);
        viewModify = null;
        viewMileageTop.setOnClickListener(null);
        viewMileageTop = null;
        viewFeeTop.setOnClickListener(null);
        viewFeeTop = null;
        viewStartClickGo.setOnClickListener(null);
        viewStartClickGo = null;
        viewStartClickWait.setOnClickListener(null);
        viewStartClickWait = null;
        viewJiedanBtn.setOnClickListener(null);
        viewJiedanBtn = null;
        viewRefuseBtn.setOnClickListener(null);
        viewRefuseBtn = null;
        viewGoSettle.setOnClickListener(null);
        viewGoSettle = null;
        viewGoWait.setOnClickListener(null);
        viewGoWait = null;
        viewNavigation.setOnClickListener(null);
        viewNavigation = null;
        viewMileageAdd.setOnClickListener(null);
        viewMileageAdd = null;
        viewMileageSub.setOnClickListener(null);
        viewMileageSub = null;
        viewFeeAdd.setOnClickListener(null);
        viewFeeAdd = null;
        viewFeeSub.setOnClickListener(null);
        viewFeeSub = null;
        viewSureChange.setOnClickListener(null);
        viewSureChange = null;
        viewCancelChange.setOnClickListener(null);
        viewCancelChange = null;
        // Cleared with setOnLongClickListener to match how it was wired; a click-listener reset
        // would leave the long-click handler and its activity reference in place.
        viewToCheating.setOnLongClickListener(null);
        viewToCheating = null;
    }
}
