/*
 * Holds one row's photo, name, distance and status views for list adapters to reuse.
 */
package com.taltanix.daijia.driver.emdaijia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    public ImageView photo;
    public TextView name;
    public TextView distance;
    public TextView status;
}
