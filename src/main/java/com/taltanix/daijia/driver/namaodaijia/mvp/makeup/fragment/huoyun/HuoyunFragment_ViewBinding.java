/*
 * Binds the 28 @BindView fields of HuoyunFragment to views inside a given root view, and releases
 * them again. The constructor looks up each id in source and assigns it straight to the fragment's
 * package-private field. unbind nulls the same fields and drops the target, so the fragment's
 * views can be collected. A field added to or removed from the fragment needs a matching line in
 * both methods.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.huoyun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * Holds the fragment only between construction and unbind. A null target marks the bindings as
 * already cleared.
 */
public class HuoyunFragment_ViewBinding implements Unbinder {
  private HuoyunFragment target;

  /**
   * Runs on the UI thread with the inflated layout as source. Each lookup must find its view, or
   * construction fails.
   */
  @UiThread
  public HuoyunFragment_ViewBinding(HuoyunFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id in source and casts it to the given class. It throws if
    // the view is missing or has another type, and the quoted field name appears in that error.
    target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
    target.need_move = Utils.findRequiredViewAsType(source, R.id.need_move, "field 'need_move'", RelativeLayout.class);
    target.moveJiao = Utils.findRequiredViewAsType(source, R.id.move_jiao, "field 'moveJiao'", ImageView.class);
    target.need_receipt = Utils.findRequiredViewAsType(source, R.id.need_receipt, "field 'need_receipt'", RelativeLayout.class);
    target.huidanJiao = Utils.findRequiredViewAsType(source, R.id.huidan_jiao, "field 'huidanJiao'", ImageView.class);
    target.need_return_money = Utils.findRequiredViewAsType(source, R.id.need_return_money, "field 'need_return_money'", RelativeLayout.class);
    target.huikuan_money = Utils.findRequiredViewAsType(source, R.id.huikuan_money, "field 'huikuan_money'", TextView.class);
    target.huikuanJiao = Utils.findRequiredViewAsType(source, R.id.huikuan_jiao, "field 'huikuanJiao'", ImageView.class);
    target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageText'", TextView.class);
    target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
    target.esMoenyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoenyText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
    target.feeDetailimg = Utils.findRequiredViewAsType(source, R.id.fee_detail, "field 'feeDetailimg'", ImageView.class);
    target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
    target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
    target.b_start_addr = Utils.findRequiredViewAsType(source, R.id.b_start_addr, "field 'b_start_addr'", TextView.class);
    target.b_start_phone = Utils.findRequiredViewAsType(source, R.id.b_start_phone, "field 'b_start_phone'", TextView.class);
    target.b_start_name = Utils.findRequiredViewAsType(source, R.id.b_start_name, "field 'b_start_name'", TextView.class);
    target.b_end_addr = Utils.findRequiredViewAsType(source, R.id.b_end_addr, "field 'b_end_addr'", TextView.class);
    target.b_end_phone = Utils.findRequiredViewAsType(source, R.id.b_end_phone, "field 'b_end_phone'", TextView.class);
    target.b_end_name = Utils.findRequiredViewAsType(source, R.id.b_end_name, "field 'b_end_name'", TextView.class);
    target.jing_recycler = Utils.findRequiredViewAsType(source, R.id.jing_recycler, "field 'jing_recycler'", RecyclerView.class);
    target.add_jing = Utils.findRequiredViewAsType(source, R.id.add_jing, "field 'add_jing'", Button.class);
    target.remarkButton = Utils.findRequiredViewAsType(source, R.id.freight_order_content, "field 'remarkButton'", Button.class);
    target.startPlaceLayout = Utils.findRequiredViewAsType(source, R.id.b_start_container, "field 'startPlaceLayout'", RelativeLayout.class);
    target.endPlaceLayout = Utils.findRequiredViewAsType(source, R.id.b_end_container, "field 'endPlaceLayout'", RelativeLayout.class);
    target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
  }

  /**
   * Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    HuoyunFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer refers to the fragment
    // once unbind returns.
    this.target = null;

    target.orderTimeBtn = null;
    target.need_move = null;
    target.moveJiao = null;
    target.need_receipt = null;
    target.huidanJiao = null;
    target.need_return_money = null;
    target.huikuan_money = null;
    target.huikuanJiao = null;
    target.mileageText = null;
    target.esMoneyCon = null;
    target.about = null;
    target.esMoenyText = null;
    target.unitText = null;
    target.feeDetailimg = null;
    target.loadingCashContainer = null;
    target.loadingCashImg = null;
    target.b_start_addr = null;
    target.b_start_phone = null;
    target.b_start_name = null;
    target.b_end_addr = null;
    target.b_end_phone = null;
    target.b_end_name = null;
    target.jing_recycler = null;
    target.add_jing = null;
    target.remarkButton = null;
    target.startPlaceLayout = null;
    target.endPlaceLayout = null;
    target.orderCreateBtn = null;
  }
}
