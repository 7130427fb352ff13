/*
 * Connects MessageActivity's four annotated view fields to the inflated layout. bind looks up each
 * id in the given source, fails with the quoted field description if the view is absent, and casts
 * the view to the field's type. unbind clears the same four fields so the activity stops holding
 * those views after teardown.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.namaodaijia.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text is only the description used in the error when the id is missing from
        // the layout; the lookup and the cast must use the same id.
        view = finder.findRequiredView(source, R.id.message_recyclerView, "field 'messageRecyclerView'");
        target.messageRecyclerView = finder.castView(view, R.id.message_recyclerView, "field 'messageRecyclerView'");
        view = finder.findRequiredView(source, R.id.message_refreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.message_refreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
        target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
        view = finder.findRequiredView(source, R.id.read_all_menu, "field 'readAllMenu'");
        target.readAllMenu = finder.castView(view, R.id.read_all_menu, "field 'readAllMenu'");
    }

    @Override
    public void unbind(T target) {
        target.messageRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.empty_con = null;
        target.readAllMenu = null;
    }
}
