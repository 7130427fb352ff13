// Stands in for android.support.v4.app.FragmentTransaction (support library 25): records add/replace/remove and
// runs them on commit.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(final Fragment fragment, final String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment, final String tag) {
        mOps.add(() -> mManager.add(fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(final int containerViewId, final Fragment fragment, final String tag) {
        mOps.add(() -> mManager.replace(fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(final Fragment fragment) {
        mOps.add(() -> mManager.remove(fragment));
        return this;
    }

    public int commit() {
        for (Runnable op : mOps) op.run();
        mOps.clear();
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
