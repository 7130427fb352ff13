// Stands in for android.support.v4.widget.DrawerLayout (support library 25): a FrameLayout whose drawer children
// (those with a horizontal layout_gravity) start closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravity != -1 && (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT)) child.setVisibility(View.GONE);
    }

    public void openDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int g = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (g == (gravity & Gravity.HORIZONTAL_GRAVITY_MASK)) child.setVisibility(View.VISIBLE);
        }
    }
}
