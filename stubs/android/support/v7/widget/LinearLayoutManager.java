// Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7 25): sets the orientation in which
// the RecyclerView stand-in lines up its items.
package android.support.v7.widget;

import android.content.Context;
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
}
