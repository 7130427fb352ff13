/*
 * Binds the voice and shake switches and the version text of a SetUpActivity. Debounced clicks on
 * the language and update views call its changeLanguage and checkUpdate methods. unbind nulls the
 * three stored fields; the two clickable views are never kept on the target.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class SetUpActivity$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.SetUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice_switch, "field 'voiceSwitch'");
    target.voiceSwitch = finder.castView(view, R.id.voice_switch, "field 'voiceSwitch'");
    view = finder.findRequiredView(source, R.id.shake_switch, "field 'shakeSwitch'");
    target.shakeSwitch = finder.castView(view, R.id.shake_switch, "field 'shakeSwitch'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'version_name'");
    target.version_name = finder.castView(view, R.id.version_name, "field 'version_name'");
    // change_language and check_update are bound only for clicks, so a layout missing either id
    // makes bind throw even though no field refers to them.
    view = finder.findRequiredView(source, R.id.change_language, "method 'changeLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeLanguage();
      }
    });
    view = finder.findRequiredView(source, R.id.check_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
  }

  @Override public void unbind(T target) {
    target.voiceSwitch = null;
    target.shakeSwitch = null;
    target.version_name = null;
  }
}
