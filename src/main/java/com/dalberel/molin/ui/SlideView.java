/*
 * Holds one content view and scrolls it sideways by hand, using touch events passed in through
 * handleTouchEvent, so controls laid out past its right edge come into view. How far it can slide
 * is measured from the content's last child, and drags are clamped to that distance. On release
 * the row snaps fully open or fully shut and tells the OnSlideListener which.
 */
package com.dalberel.molin.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show the controls that its content view holds past its right
 * edge (the favourite and delete buttons of a song row).
 */
public class SlideView extends FrameLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    /**
     * Only these two statuses are reported to the listener.
     */
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private View content;
    private OnSlideListener slideListener;
    private float lastX;

    public SlideView(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /** How far the content reaches past its right edge: the width of the hidden controls. */
    private int slideRange() {
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) {
            return 0;
        }
        ViewGroup group = (ViewGroup) content;
        return Math.max(0, group.getChildAt(group.getChildCount() - 1).getRight() - content.getWidth());
    }

    public void handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. The result is kept between 0 and the
                // slide range.
                int x = content.getScrollX() + (int) (lastX - ev.getX());
                content.scrollTo(Math.max(0, Math.min(slideRange(), x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // The comparison is strict: with a range of 120, a scrollX of 61 snaps open and 60
                // snaps shut.
                boolean open = content.getScrollX() > slideRange() / 2;
                content.scrollTo(open ? slideRange() : 0, 0);
                if (slideListener != null) {
                    slideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                }
                break;
        }
    }

    /**
     * Notifies only when the row was actually out; reset moves the content back without notifying.
     */
    public void close() {
        if (content != null && content.getScrollX() != 0) {
            content.scrollTo(0, 0);
            if (slideListener != null) {
                slideListener.onSlide(this, SLIDE_STATUS_OFF);
            }
        }
    }

    public void reset() {
        if (content != null) {
            content.scrollTo(0, 0);
        }
    }
}
