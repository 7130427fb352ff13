/*
 * Package-private holder for one row's name, photo, status and distance views.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    public TextView name;
    public ImageView photo;
    public TextView  status;
    public TextView distance;
}
