// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: an icon image for overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** The image; a resource icon is decoded on first use with the context given to SDKInitializer. */
    public Bitmap getBitmap() {
        Context c = SDKInitializer.getContext();
        if (bitmap == null && resId != 0 && c != null) bitmap = BitmapFactory.decodeResource(c.getResources(), resId);
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
