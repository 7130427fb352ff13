/*
 * Looks up the required grid view by id in the given source, casts it into MoreActivity's gridView
 * field, and clears that field again on unbind.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
    }
}
