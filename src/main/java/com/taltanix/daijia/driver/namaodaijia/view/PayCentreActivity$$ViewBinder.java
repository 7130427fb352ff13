/*
 * Connects the pay-centre screen's seven view fields to the views in its layout. bind looks up
 * each view by resource id and casts it to the field's type, and unbind clears the same fields so
 * the activity no longer holds them. bind must run after the layout is set, because every lookup
 * is required.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class PayCentreActivity$$ViewBinder<T extends com.taltanix.daijia.driver.namaodaijia.view.PayCentreActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_balance, "field 'pay_balance'");
    target.pay_balance = finder.castView(view, R.id.pay_balance, "field 'pay_balance'");
    view = finder.findRequiredView(source, R.id.pay_100yuan, "field 'pay_100yuan'");
    target.pay_100yuan = finder.castView(view, R.id.pay_100yuan, "field 'pay_100yuan'");
    view = finder.findRequiredView(source, R.id.pay_300yuan, "field 'pay_300yuan'");
    target.pay_300yuan = finder.castView(view, R.id.pay_300yuan, "field 'pay_300yuan'");
    view = finder.findRequiredView(source, R.id.pay_500yuan, "field 'pay_500yuan'");
    target.pay_500yuan = finder.castView(view, R.id.pay_500yuan, "field 'pay_500yuan'");
    view = finder.findRequiredView(source, R.id.pay_custom, "field 'pay_custom'");
    target.pay_custom = finder.castView(view, R.id.pay_custom, "field 'pay_custom'");
    view = finder.findRequiredView(source, R.id.pay_wenXin, "field 'pay_wenXin'");
    target.pay_wenXin = finder.castView(view, R.id.pay_wenXin, "field 'pay_wenXin'");
    view = finder.findRequiredView(source, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'");
    target.pay_zhiFuBao = finder.castView(view, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.pay_balance = null;
    target.pay_100yuan = null;
    target.pay_300yuan = null;
    target.pay_500yuan = null;
    target.pay_custom = null;
    target.pay_wenXin = null;
    target.pay_zhiFuBao = null;
  }
}
