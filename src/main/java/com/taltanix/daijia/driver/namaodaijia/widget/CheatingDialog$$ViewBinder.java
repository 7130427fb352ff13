/*
 * Binds CheatingDialog's views and button handlers through ButterKnife. bind looks up each
 * required view in the inflated layout and casts it into the dialog's package-visible fields. It
 * then attaches debouncing click listeners that call the dialog's step, confirm and cancel
 * methods, and unbind clears the fields again. It has to run after the layout exists, which is why
 * CheatingDialog.onCreateView calls ButterKnife.bind(this, view) right after inflating.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class CheatingDialog$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.widget.CheatingDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This one variable is reused for every lookup. The string argument names the field or
        // method in the error that findRequiredView raises when an id is missing from the layout.
        View view;
        view = finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'");
        // castView converts the view to the field's declared type, here the TextView that
        // CheatingDialog declares.
        target.currentMileage = finder.castView(view, R.id.current_mileage, "field 'currentMileage'");
        view = finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'");
        target.mileageEdit = finder.castView(view, R.id.mileage_edit, "field 'mileageEdit'");
        view = finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'");
        target.currentFee = finder.castView(view, R.id.current_fee, "field 'currentFee'");
        view = finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'");
        target.feeEdit = finder.castView(view, R.id.fee_edit, "field 'feeEdit'");
        view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
        // mileageTop and feeTop are declared as plain View, so they are assigned without a cast.
        target.mileageTop = view;
        view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
        target.feeTop = view;
        view = finder.findRequiredView(source, R.id.cheating_layout, "field 'cheating_layout'");
        target.cheating_layout = finder.castView(view, R.id.cheating_layout, "field 'cheating_layout'");
        view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileage_sub'");
        // The DebouncingOnClickListener ignores clicks that follow too quickly, so one fast double
        // tap on a step button moves the value only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.mileage_sub();
                    }
                });
        view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileage_add'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.mileage_add();
                    }
                });
        view = finder.findRequiredView(source, R.id.fee_add, "method 'fee_add'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.fee_add();
                    }
                });
        view = finder.findRequiredView(source, R.id.fee_sub, "method 'fee_sub'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.fee_sub();
                    }
                });
        // The ids and the method names differ here: sure_change calls sure() and cancel_change
        // calls cancel().
        view = finder.findRequiredView(source, R.id.sure_change, "method 'sure'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.sure();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancel'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.cancel();
                    }
                });
    }

    /**
     * Nulls only the seven view fields. The click listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.currentMileage = null;
        target.mileageEdit = null;
        target.currentFee = null;
        target.feeEdit = null;
        target.mileageTop = null;
        target.feeTop = null;
        target.cheating_layout = null;
    }
}
