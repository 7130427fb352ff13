/*
 * Hosts two tabs of errand orders in one frame: a RadioGroup swaps between PaoTuiOrderFragment
 * instances created with mode 0 and mode 1. The intent extra "checkButtonId" picks the starting
 * tab. The static instance lets other code switch tabs through setChecked.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.fragment.PaoTuiOrderFragment;

public class PaoTuiListMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PaoTuiOrderFragment.MyListener {
	/**
	 * Overwritten by each new onCreate and never cleared here, so it points at the most recently
	 * created instance.
	 */
	public static PaoTuiListMainActivity instance = null;

	private RadioGroup radioGroup;
	private RadioButton radioButtonLeft, radioButtonRight;

	Fragment nearFragment; //新订单
	Fragment myFragment; //我的订单

	private FrameLayout fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_paotui_list);
		instance = this;

		radioGroup = (RadioGroup) findViewById(R.id.order_group);
		radioButtonLeft = (RadioButton) findViewById(R.id.near_order);
		radioButtonRight = (RadioButton) findViewById(R.id.my_order);
		fragment = (FrameLayout) findViewById(R.id.fragemnt);

		// The buttons are checked before the listener is attached, so this fires no transaction;
		// setDefaultFragment shows the first tab directly.
		radioButtonLeft.setChecked(true);
		radioButtonRight.setChecked(false);

        setDefaultFragment();
        radioGroup.setOnCheckedChangeListener(this);

		// A value of 1 checks the right button and fires onCheckedChanged, which swaps in the
		// second fragment. Any other value re-checks the already-checked left button, which
		// changes nothing.
		int checkId = getIntent().getIntExtra("checkButtonId", 0);
		if (checkId == 1) {
			radioButtonRight.setChecked(true);
		} else {
			radioButtonLeft.setChecked(true);
		}
	}

	private void setDefaultFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		nearFragment = PaoTuiOrderFragment.newInstance(0);
		transaction.replace(R.id.fragemnt, nearFragment);
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (checkId == R.id.near_order) {
			// Each fragment is created once and reused, and replace removes whichever one was
			// shown before.
			if (nearFragment == null) {
				nearFragment = PaoTuiOrderFragment.newInstance(0);
			}
			transaction.replace(R.id.fragemnt, nearFragment);
		} else if (checkId == R.id.my_order) {
			if (myFragment == null) {
				myFragment = PaoTuiOrderFragment.newInstance(1);
			}
			transaction.replace(R.id.fragemnt, myFragment);
		}
		transaction.commit();
	}

	@Override
	public void showNotify(int code, int number) {

	}

	/**
	 * Only 0 and 1 are handled; other values leave the selection as it is.
	 */
	public void setChecked(int checkId) {
		if (checkId == 0) {
			radioButtonLeft.setChecked(true);
		} else if (checkId == 1) {
			radioButtonRight.setChecked(true);
		}
	}
	public void backAction(View v) {
		finish();
	}
}
