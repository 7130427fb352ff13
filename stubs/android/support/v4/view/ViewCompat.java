// Stands in for android.support.v4.view.ViewCompat (support library 25): hands on to the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }
}
