/*
 * Connects each view field of PaotuiFragment to its view in the inflated layout and releases them
 * again. The constructor looks up every field by resource id through Butter Knife's Utils, which
 * fails when a view is missing or has the wrong type. unbind sets each of those fields back to
 * null and may run only once per binding.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.paotui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class PaotuiFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; a second unbind call sees the null and throws.
     */
    private PaotuiFragment target;

    @UiThread
    public PaotuiFragment_ViewBinding(PaotuiFragment target, View source) {
        this.target = target;

        // The string passed with each lookup names the field in the error raised when that view is
        // absent or has the wrong class.
        target.orderContentBtn = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContentBtn'", Button.class);
        target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
        target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", EditText.class);
        target.orderContractEdit = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContractEdit'", EditText.class);
        target.orderLocBtn = Utils.findRequiredViewAsType(source, R.id.order_location, "field 'orderLocBtn'", Button.class);
        target.endLocBtn = Utils.findRequiredViewAsType(source, R.id.end_location, "field 'endLocBtn'", Button.class);
        target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageText'", TextView.class);
        target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
        target.esMoenyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoenyText'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
        target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
        target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
        target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
        target.subMenuRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'subMenuRecycler'", RecyclerView.class);
        // Once all sixteen fields are set, initView can register its listeners on them.
        target.inputGoodWeight = Utils.findRequiredViewAsType(source, R.id.input_good_weight, "field 'inputGoodWeight'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaotuiFragment target = this.target;
        // Clearing target before the fields are nulled makes any repeated call fail fast instead
        // of nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound view field in the fragment is null, so no listener or
        // callback may touch the views once unbind has run.
        target.orderContentBtn = null;
        target.orderTimeBtn = null;
        target.orderPhone = null;
        target.orderContractEdit = null;
        target.orderLocBtn = null;
        target.endLocBtn = null;
        target.mileageText = null;
        target.esMoneyCon = null;
        target.about = null;
        target.esMoenyText = null;
        target.unitText = null;
        target.loadingCashContainer = null;
        target.loadingCashImg = null;
        target.orderCreateBtn = null;
        target.subMenuRecycler = null;
        target.inputGoodWeight = null;
    }
}
