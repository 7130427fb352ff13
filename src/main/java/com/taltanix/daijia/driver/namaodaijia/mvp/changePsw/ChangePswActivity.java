/*
 * Hosts the password-change form: after the layout is inflated and bound, a tap on the confirm
 * control reads the old, new and confirmation texts and hands them to a ChangePswPresenter, and
 * closePage ends the screen with finish().
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.changePsw;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.view.BaseActivity;

import helper.ActionBarHelper;

public class ChangePswActivity extends BaseActivity implements ChangePswContract.ChangePswView {
    @BindView(R.id.old_password)
    EditText oldPasswordInput;
    @BindView(R.id.new_password)
    EditText newPasswordInput;
    @BindView(R.id.confirm_password)
    EditText confirmPasswordInput;

    private ChangePswPresenter presenter;

    /**
     * Passes the three texts unchanged, including empty strings, so any checks such as matching
     * the new and confirmation values fall to the presenter; presenter is set in onCreate, before
     * any click can arrive.
     */
    @OnClick(R.id.change_confirm)
    void confirm(){
        String oldPsw = oldPasswordInput.getText().toString();
        String newPsw = newPasswordInput.getText().toString();
        String confirmPsw = confirmPasswordInput.getText().toString();
        presenter.changePassword(oldPsw,newPsw,confirmPsw);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        initActionBar();

        initPresenter();
    }

    @Override
    public ActionBarHelper getPresenter() {
        return this.actionBarHelper;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void initPresenter() {
        this.presenter = new ChangePswPresenter(this,this);
    }
}
