/*
 * Connects LiuShuiActivity's annotated view fields to the inflated layout. bind looks up each id
 * in source through the ButterKnife Finder, casts the result to the field's declared type and
 * stores it on the target. unbind clears the same seventeen fields in the same order. bind has to
 * run after the activity's content view is set, because every lookup searches views already
 * inflated from the layout; LiuShuiActivity calls ButterKnife.bind right after setContentView for
 * this reason.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * The type parameter lets the same binder fill any subclass of LiuShuiActivity, since it only
 * writes fields declared on that class.
 */
public class LiuShuiActivity$$ViewBinder<T extends LiuShuiActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses the required form, so an id missing from the layout stops binding with an
     * error whose text names the field, such as "field 'title'". The single view variable is
     * reused for each lookup before its result is stored on the target.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the found View to the field's type by generic inference, so a layout
        // element whose class differs from the field's type surfaces at this step rather than at
        // first use.
        view = finder.findRequiredView(source, R.id.liushui_recyclerView, "field 'liushuiRecyclerView'");
        target.liushuiRecyclerView = finder.castView(view, R.id.liushui_recyclerView, "field 'liushuiRecyclerView'");
        view = finder.findRequiredView(source, R.id.liushui_refreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.liushui_refreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.liushui_window, "field 'imgPopup'");
        target.imgPopup = finder.castView(view, R.id.liushui_window, "field 'imgPopup'");
        view = finder.findRequiredView(source, R.id.business_radioGroup, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.business_radioGroup, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.business_zhuanche, "field 'zhuanche'");
        target.zhuanche = finder.castView(view, R.id.business_zhuanche, "field 'zhuanche'");
        view = finder.findRequiredView(source, R.id.business_paotui, "field 'paotui'");
        target.paotui = finder.castView(view, R.id.business_paotui, "field 'paotui'");
        view = finder.findRequiredView(source, R.id.business_huoyun, "field 'huoyun'");
        target.huoyun = finder.castView(view, R.id.business_huoyun, "field 'huoyun'");
        view = finder.findRequiredView(source, R.id.business_daijia, "field 'daijia'");
        target.daijia = finder.castView(view, R.id.business_daijia, "field 'daijia'");
        view = finder.findRequiredView(source, R.id.business_zhuanxian, "field 'zhuanxian'");
        target.zhuanxian = finder.castView(view, R.id.business_zhuanxian, "field 'zhuanxian'");
        view = finder.findRequiredView(source, R.id.space_0, "field 'space_0'");
        target.space_0 = finder.castView(view, R.id.space_0, "field 'space_0'");
        view = finder.findRequiredView(source, R.id.space_1, "field 'space_1'");
        target.space_1 = finder.castView(view, R.id.space_1, "field 'space_1'");
        view = finder.findRequiredView(source, R.id.space_2, "field 'space_2'");
        target.space_2 = finder.castView(view, R.id.space_2, "field 'space_2'");
        view = finder.findRequiredView(source, R.id.space_3, "field 'space_3'");
        target.space_3 = finder.castView(view, R.id.space_3, "field 'space_3'");
        view = finder.findRequiredView(source, R.id.space_4, "field 'space_4'");
        target.space_4 = finder.castView(view, R.id.space_4, "field 'space_4'");
        view = finder.findRequiredView(source, R.id.space_5, "field 'space_5'");
        target.space_5 = finder.castView(view, R.id.space_5, "field 'space_5'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
        target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
    }

    /**
     * Nulling each field set in bind drops the activity's references to the views, so these fields
     * no longer hold the view hierarchy after unbinding; the list matches bind one for one.
     */
    @Override public void unbind(T target) {
        target.liushuiRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.imgPopup = null;
        target.radioGroup = null;
        target.zhuanche = null;
        target.paotui = null;
        target.huoyun = null;
        target.daijia = null;
        target.zhuanxian = null;
        target.space_0 = null;
        target.space_1 = null;
        target.space_2 = null;
        target.space_3 = null;
        target.space_4 = null;
        target.space_5 = null;
        target.title = null;
        target.empty_con = null;
    }
}
