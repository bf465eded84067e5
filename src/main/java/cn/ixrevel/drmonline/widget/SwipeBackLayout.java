/*
 * Turns a rightward drag that starts near the left edge into a back gesture. onInterceptTouchEvent
 * records the down point and, once a move qualifies, returns true, so the rest of the gesture goes
 * to onTouchEvent. There every child is shifted by the drag distance. On release, the host
 * Activity is either finished or the children animate back to zero. downX, downY and dragging are
 * shared between the two callbacks, and every down resets them.
 */
package cn.ixrevel.drmonline.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 右滑返回：a FrameLayout whose content follows a rightward drag that starts near its left edge.
 * Released past a third of the width, the hosting Activity is finished; otherwise the content
 * springs back. (ForgetPsActivity declares a field of this type.)
 */
public class SwipeBackLayout extends FrameLayout {
    private final int touchSlop;
    /**
     * 24 dp rounded to whole pixels: at density 3 this is 72 px.
     */
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // A drag qualifies only if the down landed in the edge strip, the pointer has
                // moved right by more than the touch slop, and the horizontal move exceeds the
                // vertical one; a leftward move never qualifies.
                if (downX <= edgeSize && dx > touchSlop && dx > dy) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down; the stream is kept only if the
                // touch began in the edge strip.
                return downX <= edgeSize;
            case MotionEvent.ACTION_MOVE:
                // The offset is clamped at zero, so dragging back past the start point never moves
                // the content left.
                float offset = Math.max(0, event.getX() - downX);
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationX(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getX() - downX;
                dragging = false;
                // Only a real UP can finish the Activity; a CANCEL always springs back. The
                // threshold is a third of the width, e.g. 360 px on a 1080 px wide layout. The
                // context must itself be the Activity; any other context also springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && moved > getWidth() / 3f
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        // Each child eases back to its resting position over 200 ms.
                        getChildAt(i).animate().translationX(0).setDuration(200).start();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
