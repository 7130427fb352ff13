package com.taltanix.daijia.driver.namaodaijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 滑动确认按钮: 手指向右滑过大半宽度松开即确认
 */
public class SlideView extends TextView {

    public interface SlideListener {
        void onDone();
    }

    private SlideListener listener;
    private float downX;
    private boolean done;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 回到未滑动的状态
     */
    public void reset() {
        done = false;
        setTranslationX(0);
        setEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (done) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getRawX() - downX > getWidth() * 0.7f) {
                    done = true;
                    setEnabled(false);
                    if (listener != null) {
                        listener.onDone();
                    }
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
