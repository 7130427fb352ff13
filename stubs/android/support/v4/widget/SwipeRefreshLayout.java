// Stands in for android.support.v4.widget.SwipeRefreshLayout (support library 25): a FrameLayout around one
// scrolling child; pulling down while the child is at its top starts a refresh and calls the listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Where the spinner travels; this stand-in draws no spinner. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float pull = ev.getY() - mDownY;
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atTop = child == null || !child.canScrollVertically(-1);
            if (pull > 64 * getResources().getDisplayMetrics().density && atTop && !mRefreshing) {
                mRefreshing = true;
                if (mListener != null) mListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
