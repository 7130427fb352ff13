package com.taltanix.daijia.driver.namaodaijia.camera;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.namaodaijia.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        target.flCameraPreview = Utils.findRequiredViewAsType(source, R.id.fl_camera_preview, "field 'flCameraPreview'", FrameLayout.class);
        target.ivCameraButton = Utils.findRequiredViewAsType(source, R.id.iv_camera_button, "field 'ivCameraButton'", ImageView.class);
        target.tvCameraHint = Utils.findRequiredViewAsType(source, R.id.tv_camera_hint, "field 'tvCameraHint'", TextView.class);
        target.viewDark0 = Utils.findRequiredView(source, R.id.view_camera_dark0, "field 'viewDark0'");
        target.viewDark1 = Utils.findRequiredViewAsType(source, R.id.view_camera_dark1, "field 'viewDark1'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flCameraPreview = null;
        target.ivCameraButton = null;
        target.tvCameraHint = null;
        target.viewDark0 = null;
        target.viewDark1 = null;
    }
}
