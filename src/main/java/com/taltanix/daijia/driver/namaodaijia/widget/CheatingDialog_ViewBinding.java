/*
 * Connects a CheatingDialog to its inflated views. The constructor looks up each required view in
 * the source view, stores the widgets into the dialog's fields and wires six buttons so that a
 * click calls the matching dialog method. The clicked views are kept here only so that unbind can
 * detach their listeners, and unbind then clears every field it filled. Construction must happen
 * before the dialog uses those fields, and unbind may run only once.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class CheatingDialog_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind. A null value marks a binding that was already
     * released.
     */
    private CheatingDialog target;

    /**
     * Each holds a view that received a click listener, so that unbind can remove it later.
     */
    private View viewMileageSub;
    private View viewMileageAdd;
    private View viewFeeAdd;
    private View viewFeeSub;
    private View viewSureChange;
    private View viewCancelChange;

    @UiThread
    public CheatingDialog_ViewBinding(final CheatingDialog target, View source) {
        this.target = target;

        View view;
        // Butterknife's required lookups throw when the id is missing or has the wrong type, and
        // the quoted text names the field or method in that error.
        target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
        target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
        target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
        target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
        target.mileageTop = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
        target.feeTop = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
        target.cheating_layout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheating_layout'", LinearLayout.class);
        // DebouncingOnClickListener ignores a click that arrives before it re-enables itself on
        // the main thread, so a quick double tap runs the dialog method once.
        view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileage_sub'");
        viewMileageSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileage_sub();
            }
        });
        view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileage_add'");
        viewMileageAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileage_add();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_add, "method 'fee_add'");
        viewFeeAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fee_add();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_sub, "method 'fee_sub'");
        viewFeeSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fee_sub();
            }
        });
        // The sure_change button calls sure() and cancel_change calls cancel(). Unlike the four
        // adjust buttons above, these method names differ from their ids.
        view = Utils.findRequiredView(source, R.id.sure_change, "method 'sure'");
        viewSureChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sure();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancel'");
        viewCancelChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheatingDialog target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentMileage = null;
        target.mileageEdit = null;
        target.currentFee = null;
        target.feeEdit = null;
        target.mileageTop = null;
        target.feeTop = null;
        target.cheating_layout = null;

        // Removing the listeners drops the anonymous classes' references to the dialog before the
        // stored views are released.
        viewMileageSub.setOnClickListener(null);
        viewMileageSub = null;
        viewMileageAdd.setOnClickListener(null);
        viewMileageAdd = null;
        viewFeeAdd.setOnClickListener(null);
        viewFeeAdd = null;
        viewFeeSub.setOnClickListener(null);
        viewFeeSub = null;
        viewSureChange.setOnClickListener(null);
        viewSureChange = null;
        viewCancelChange.setOnClickListener(null);
        viewCancelChange = null;
    }
}
