// Stands in for android.support.v4.view.ViewPager (support library 25): shows the current page of its PagerAdapter
// (the adapter adds the page view to this container) and switches pages with setCurrentItem. No swiping.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(mCurItem, true);
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            destroyCurrent();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            showPage(0, true);
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        showPage(item, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private void showPage(int item, boolean reload) {
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (!reload && item == mCurItem && mCurObject != null) return;
        destroyCurrent();
        mCurItem = Math.max(item, 0);
        if (count > 0) {
            mCurObject = mAdapter.instantiateItem(this, mCurItem);
            mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
        }
    }

    private void destroyCurrent() {
        if (mCurObject != null) mAdapter.destroyItem(this, mCurItem, mCurObject);
        mCurObject = null;
    }
}
