/*
 * Connects MyQRCodeActivity to its layout. The QR image and share text views are looked up by id
 * and cast into their fields, and five share buttons get click listeners that call the matching
 * share method. Each listener is a DebouncingOnClickListener, which ignores repeat clicks arriving
 * in quick succession, so one fast double tap starts one share. unbind clears only the two fields;
 * the click listeners stay attached to their views.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

public class MyQRCodeActivity$$ViewBinder<T extends MyQRCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.QR_img, "field 'QR_img'");
        target.QR_img = finder.castView(view, R.id.QR_img, "field 'QR_img'");
        view = finder.findRequiredView(source, R.id.share_courage, "field 'shareCourage'");
        target.shareCourage = finder.castView(view, R.id.share_courage, "field 'shareCourage'");
        // For button-only bindings the description names the method instead of a field. The view
        // is kept only long enough to attach its listener, so no field is needed.
        view = finder.findRequiredView(source, R.id.share_sms, "method 'share2sms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so each anonymous listener can call back into the activity.
                target.share2sms();
            }
        });
        view = finder.findRequiredView(source, R.id.share_QQ, "method 'share2QQ'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share2QQ();
            }
        });
        view = finder.findRequiredView(source, R.id.share_Qzone, "method 'share2Qzone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share2Qzone();
            }
        });
        view = finder.findRequiredView(source, R.id.share_weixin, "method 'share2Wx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share2Wx();
            }
        });
        view = finder.findRequiredView(source, R.id.share_wxcircle, "method 'share2WxCircle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share2WxCircle();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.QR_img = null;
        target.shareCourage = null;
    }
}
