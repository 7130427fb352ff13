/*
 * Shows an app update prompt whose content and behaviour are collected by a nested Builder and
 * assembled in create(). The Builder holds the text, package size, version name, two click
 * listeners and a force flag; create() needs the context and both listeners set first, since it
 * inflates with the context and the buttons call the listeners without checks. In normal mode the
 * user may tick a box to skip this version, which is saved to shared preferences on cancel, and
 * tapping outside closes the dialog. In forced mode that box is hidden, back and outside taps are
 * ignored, and cancelling exits the app.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.text.DecimalFormat;

/**
 * 应用升级模块
 *
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Each setter returns the same Builder so calls can be chained; nothing is built until
	 * create().
	 */
	public static class Builder {
		private Context context;
		private String updateInfo;
		private String updateSize;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private String versionName;

		/**
		 * Defaults to an optional update, so the ignore box is shown unless setForceUpdate(true)
		 * is called.
		 */
		private boolean forceUpdate = false;

		public Builder(){}

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setVersionName(String name){
			this.versionName = name;
			return this;
		}

		public Builder setUpdateInfo(String info) {
			this.updateInfo = info;
			return this;
		}

		/**
		 * The size is divided by 1024 once and formatted to one decimal place with "MB" appended,
		 * e.g. 2048 gives "2.0MB" and 1536 gives "1.5MB".
		 */
		public Builder setUpdateSize(long size) {
			DecimalFormat df = new DecimalFormat("#0.0");
			this.updateSize = df.format((double)size/1024) + "MB";
			return this;
		}

		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setForceUpdate(boolean forceUpdate){
			this.forceUpdate = forceUpdate;
			return this;
		}

		public UpdateDialog create() {
			// The data warning is shown when create() runs, not when the dialog is later shown.
			if (!Utils.isWifi(context)){
				ToastUtil.showMessage(context,"当前为非wifi环境下，注意您的流量哦");
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final UpdateDialog dialog = new UpdateDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.umeng_update_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView txtInfo = (TextView) layout.findViewById(R.id.umeng_update_content);
			TextView txtSize = (TextView)layout.findViewById(R.id.umeng_update_size);
			Button updateNow = (Button)layout.findViewById(R.id.umeng_update_id_ok);
			Button updateCancel = (Button)layout.findViewById(R.id.umeng_update_id_cancel);
			final CheckBox ignore = (CheckBox)layout.findViewById(R.id.umeng_update_id_check);
			final TextView forceHint = (TextView)layout.findViewById(R.id.force_update);
			txtInfo.setText(updateInfo);
			txtSize.setText("安装包大小："+updateSize);
			// A blank description hides its view so no empty line is left in the layout.
			if (StringUtils.isBlank(updateInfo)) {
				txtInfo.setVisibility(View.GONE);
			}
			if (forceUpdate){
				forceHint.setVisibility(View.VISIBLE);
				ignore.setVisibility(View.GONE);
			}else {
				forceHint.setVisibility(View.GONE);
				ignore.setVisibility(View.VISIBLE);
			}
			updateNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button does not dismiss the dialog itself; closing or keeping it is left
					// to the listener, which receives the dialog and BUTTON_POSITIVE.
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			updateCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The caller's listener runs first; the skip choice is then saved under
					// "ignore" and "ignoreVersion", so later checks can compare against that
					// version name.
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

					if (ignore.isChecked()) {

						SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
						editor.putBoolean("ignore",true);
						editor.putString("ignoreVersion",versionName);
						editor.apply();

					}

					// In forced mode, declining has no way to keep using the app, so the whole app
					// exits.
					if (forceUpdate) {
						DriverApp.getInstance().exit();
					}
				}
			});
			dialog.setContentView(layout);
			if (forceUpdate){
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Returning true consumes the back key so it cannot cancel a forced
						// update; other keys return false and are handled normally.
						if (keyCode == KeyEvent.KEYCODE_BACK){
							return true;
						}
						return false;
					}
				});
			}else {
				dialog.setCanceledOnTouchOutside(true);
			}
			return dialog;
		}
	}
}
