/*
 * Connects ApplyTixian's four view fields to the views found in a layout source, and clears them
 * again, following ButterKnife's ViewBinder contract of bind and then unbind.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class ApplyTixian$$ViewBinder<T extends ApplyTixian> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // source. castView then types the view to the field's declared type, so each pair must run
        // before its field is used.
        view = finder.findRequiredView(source, R.id.pay_balance, "field 'payBalance'");
        target.payBalance = finder.castView(view, R.id.pay_balance, "field 'payBalance'");
        view = finder.findRequiredView(source, R.id.edit_money, "field 'editMoney'");
        target.editMoney = finder.castView(view, R.id.edit_money, "field 'editMoney'");
        view = finder.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian'");
        target.btnTixian = finder.castView(view, R.id.btn_tixian, "field 'btnTixian'");
        view = finder.findRequiredView(source, R.id.edit_memo, "field 'editMemo'");
        target.editMemo = finder.castView(view, R.id.edit_memo, "field 'editMemo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all four fields drops the target's references to the views once unbind is
        // called.
        target.payBalance = null;
        target.editMoney = null;
        target.btnTixian = null;
        target.editMemo = null;
    }
}
