// Stand-in for net.cachapa's ExpandableLayout (1.x/2.0 API): expand() shows its content, collapse() hides it, without animation.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean expanded = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "el_expanded", false);
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        setExpansion(1f);
    }

    public void collapse() {
        setExpansion(0f);
    }

    private void setExpansion(float fraction) {
        setVisibility(fraction > 0 ? VISIBLE : GONE);
        if (listener != null) listener.onExpansionUpdate(fraction);
    }
}
