/*
 * Connects a LoginActivity's view fields and click methods to views in its layout. bind looks up
 * each id as a required view and casts it into the matching field. On the login button, agreement
 * text, forget link and register link it sets a debouncing click listener that calls the
 * activity's method. unbind sets the five view fields back to null.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If a required id is missing, findRequiredView fails and reports the quoted description,
        // which names the field or method that needed the view.
        view = (View) finder.findRequiredView(source, R.id.login_et_account, "field 'et_account'");
        target.et_account = finder.castView(view, R.id.login_et_account, "field 'et_account'");
        view = (View) finder.findRequiredView(source, R.id.login_et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.login_et_password, "field 'et_password'");
        // The same view fills btn_login and gets the listener for userLogin, which still checks
        // the agreement box before logging in.
        view = (View) finder.findRequiredView(source, R.id.login_button, "field 'btn_login' and method 'userLogin'");
        target.btn_login = finder.castView(view, R.id.login_button, "field 'btn_login'");
        // DebouncingOnClickListener ignores further taps until the main thread has handled the
        // current one, so rapid double taps cannot start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.userLogin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.checkbox_agreement, "field 'agreeCheck'");
        target.agreeCheck = finder.castView(view, R.id.checkbox_agreement, "field 'agreeCheck'");
        view = (View) finder.findRequiredView(source, R.id.checkbox_remember, "field 'remberPsw'");
        target.remberPsw = finder.castView(view, R.id.checkbox_remember, "field 'remberPsw'");
        // The agreement text, forget link and register link are bound only for clicks and have no
        // field on the activity.
        view = (View) finder.findRequiredView(source, R.id.text_agreement, "method 'userAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.userAgreement();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_forget, "method 'userForget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.userForget();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_register, "method 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.register();
            }
        });
    }
    @Override
    public void unbind(T target) {
        target.et_account = null;
        target.et_password = null;
        target.btn_login = null;
        target.agreeCheck = null;
        target.remberPsw = null;
    }
}
