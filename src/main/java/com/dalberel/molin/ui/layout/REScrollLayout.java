/*
 * A horizontal pager. onLayout places child i at i times this layout's width, and the current page
 * is kept as the scroll offset. onInterceptTouchEvent takes a gesture once it moves past the touch
 * slop or starts during a settle animation. onTouchEvent then drags the content within the page
 * range. On release, snapToPage chooses a page from the fling speed or the nearest page, animates
 * there with the Scroller through the settle runnable, and reports that page.
 */
package com.dalberel.molin.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children out side by side, each one page as wide as this layout. A horizontal drag or
 * fling settles on a page, and the PositionListener is told that page's index.
 */
public class REScrollLayout extends ViewGroup {
    /**
     * Pixels per second, matching the 1000 ms units passed to computeCurrentVelocity.
     */
    private static final int FLING_VELOCITY = 600;
    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private PositionListener positionListener;
    /**
     * Kept so onLayout can put the same page back in view after a relayout.
     */
    private int currentPage;
    private float lastX;
    private float downX;
    private boolean dragging;

    public REScrollLayout(Context context) {
        this(context, null);
    }

    public REScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets this layout's own measure specs, so a page is sized to the whole
            // layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With a width of 480, page 2 spans 960 to 1440.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Keeps the current page in view when the width changes: page 2 at width 600 scrolls to
        // 1200.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch while a settle animation is still running is taken at once, so the user
                // can catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, so slow drags still pass the slop in
                // the end.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            // Up and cancel end interception.
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped from the first to the last page: three pages of 480 allow 0 to 960.
                int maxScroll = (getChildCount() - 1) * getWidth();
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int page;
                // A positive X velocity is a swipe to the right, back one page. A fling needs more
                // than 600 px/s and a page in that direction. Otherwise the nearest page wins:
                // scrollX 700 at width 480 gives (700 + 240) / 480 = 1. Math.max guards against a
                // zero width.
                if (velocity > FLING_VELOCITY && currentPage > 0) {
                    page = currentPage - 1;
                } else if (velocity < -FLING_VELOCITY && currentPage < getChildCount() - 1) {
                    page = currentPage + 1;
                } else {
                    page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                }
                snapToPage(page);
                // The tracker is released after each gesture; the next touch obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void snapToPage(int page) {
        // With no children, min(page, -1) is -1 and the max makes it 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int dx = page * getWidth() - getScrollX();
        // The animation lasts as many milliseconds as the distance in pixels: a 240 px move takes
        // 240 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        postOnAnimation(settle);
        // The page and the listener are updated when the animation starts, not when it ends.
        currentPage = page;
        if (positionListener != null) {
            positionListener.onPosition(page);
        }
    }

    /**
     * Steps the Scroller on each animation frame and stops reposting once the scroll is finished.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };
}
