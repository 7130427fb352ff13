// Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7 25): sets the orientation in which
// the RecyclerView stand-in lines up its items, and finds the last item inside its scrolled window.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        mOrientation = VERTICAL;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) mRecyclerView.setOrientation(orientation);
    }

    public int getOrientation() {
        return mOrientation;
    }

    /** The last item whose view starts inside the RecyclerView's scrolled window. */
    public int findLastVisibleItemPosition() {
        if (mRecyclerView == null) return RecyclerView.NO_POSITION;
        boolean vertical = mOrientation == VERTICAL;
        int end = vertical ? mRecyclerView.getScrollY() + mRecyclerView.getHeight()
                : mRecyclerView.getScrollX() + mRecyclerView.getWidth();
        for (int i = mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = mRecyclerView.getChildAt(i);
            if ((vertical ? child.getTop() : child.getLeft()) < end) return i;
        }
        return RecyclerView.NO_POSITION;
    }
}
