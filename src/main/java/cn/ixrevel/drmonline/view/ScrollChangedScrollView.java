/*
 * Each scroll change is passed to the listener and restarts one delayed check on the view's
 * message queue. The check compares the current scroll position with the one recorded last. When
 * they match, it reports a stop; otherwise it records the new position and posts itself again.
 * lastCheckedY is the state shared between onScrollChanged and the check, and detaching drops any
 * pending check.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a ScrollViewListener, and reports
 * onScrollStop(true) once the position has stayed the same for a short while after scrolling.
 */
public class ScrollChangedScrollView extends ScrollView {
    /** Time without movement after which the scroll counts as stopped. */
    private static final long STOP_DELAY_MS = 100;

    private ScrollViewListener scrollViewListener;
    /**
     * Y offset the queued check compares against; it is written by onScrollChanged and again by
     * the check when it re-posts itself.
     */
    private int lastCheckedY;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Equal positions one delay apart mean no movement in that window; e.g. a check that
            // finds 430 after recording 400 stores 430 and waits another 100 ms.
            if (getScrollY() == lastCheckedY) {
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollStop(true);
                }
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, STOP_DELAY_MS);
            }
        }
    };

    public ScrollChangedScrollView(Context context) {
        super(context);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        // Removing before posting keeps at most one check queued, so a burst of scroll events
        // gives a single stop report about 100 ms after the last one.
        removeCallbacks(stopCheck);
        lastCheckedY = y;
        postDelayed(stopCheck, STOP_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued check so the listener is not called once the view has left the window.
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollStop(boolean stop);
    }
}
