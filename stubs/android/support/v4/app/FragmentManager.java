// Stands in for android.support.v4.app.FragmentManager (support library 25): keeps the added fragments of one host
// (an activity, or a parent fragment for its children), runs transactions at once, and moves every fragment to the
// host's lifecycle state.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mHostActivity;
    private final Fragment mParent;
    final List<Fragment> mAdded = new ArrayList<>();
    int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mHostActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag != null && tag.equals(f.mTag)) return f;
        }
        return null;
    }

    void add(Fragment f, int containerId, String tag) {
        if (mAdded.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        f.mContainerId = containerId;
        if (tag != null) f.mTag = tag;
        f.mAdded = true;
        mAdded.add(f);
        moveTo(f, mState);
    }

    void remove(Fragment f) {
        mAdded.remove(f);
        moveTo(f, Fragment.INITIALIZING);
        f.mAdded = false;
    }

    void replace(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old.mContainerId == containerId) remove(old);
        }
        add(f, containerId, tag);
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) moveTo(f, state);
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) f.onLowMemory();
    }

    private FragmentActivity activity() {
        return mParent != null ? mParent.mActivity : mHostActivity;
    }

    private ViewGroup container(Fragment f) {
        if (f.mContainerId == 0) return null;
        View root = mParent != null ? mParent.mView : null;
        View v = mParent != null ? (root == null ? null : root.findViewById(f.mContainerId))
                : mHostActivity.findViewById(f.mContainerId);
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) v;
    }

    private void moveTo(Fragment f, int target) {
        while (f.mState < target) {
            f.mState++;
            switch (f.mState) {
                case Fragment.CREATED:
                    f.mFragmentManager = this;
                    f.mParentFragment = mParent;
                    f.mActivity = activity();
                    f.onAttach((android.content.Context) f.mActivity);
                    f.onCreate(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performCreateView(container(f));
                    f.onActivityCreated(null);
                    break;
                case Fragment.STARTED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatch(f.mState);
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatch(f.mState - 1);
            f.mState--;
            switch (f.mState + 1) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mActivity = null;
                    f.mFragmentManager = null;
                    break;
            }
        }
    }
}
