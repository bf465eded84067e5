package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.inner.Pullable;

/**
 * 下拉刷新、上拉加载布局。
 * <p>
 * Holds three children laid out top to bottom: a head view above the top edge, the content and
 * a load-more view below the bottom edge. A layout normally gives only the content child (a
 * {@link Pullable} such as PullableListView or PullableScrollView; any other view is treated as
 * pullable at its top and bottom when it cannot scroll further that way) and the head and
 * load-more views are added here. A layout that gives three children supplies its own head,
 * content and load-more views in that order.
 * <p>
 * Pulling the content down past the head's height and releasing calls
 * {@link OnRefreshListener#onRefresh}; pulling it up past the load-more view's height calls
 * {@link OnRefreshListener#onLoadMore}. The head (or load-more view) stays visible until
 * {@link #refreshFinish(int)} (or {@link #loadmoreFinish(int)}) is called, shows the result for a
 * second and then slides away.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** Result for refreshFinish/loadmoreFinish: the refresh or load succeeded. */
    public static final int SUCCEED = 0;
    /** Result for refreshFinish/loadmoreFinish: nothing (more) was found. */
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** Time the result text stays visible before the head slides away. */
    private static final long RESULT_SHOW_MS = 1000;
    private static final long FRAME_MS = 10;

    private int state = INIT;
    private OnRefreshListener mListener;

    /** Distance the content is pulled down (>= 0) or up (<= 0). */
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float refreshDist;
    private float loadmoreDist;
    private float lastY;
    /** Finger travel divided by this gives content travel; grows the further it is pulled. */
    private float radio = 2;
    /** 0 while one finger is down; -1 after a second finger came or went, to skip one move. */
    private int mEvents;
    private boolean canPullDown = true;
    private boolean canPullUp = true;
    /** True while the finger is down during a refresh/load, so the view may be pushed back. */
    private boolean isTouch = false;

    private View refreshView;
    private View pullableView;
    private View loadmoreView;
    private View refreshArrow;
    private View refreshProgress;
    private TextView refreshStateText;
    private View loadArrow;
    private View loadProgress;
    private TextView loadStateText;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hideStep = new Runnable() {
        @Override
        public void run() {
            float total = getMeasuredHeight() > 0 ? getMeasuredHeight() : 1;
            float speed = (float) (8 + 5 * Math.tan(Math.PI / 2 / total * (pullDownY + Math.abs(pullUpY))));
            if (speed < 8 || Float.isNaN(speed)) {
                speed = 8;
            }
            boolean finished = false;
            if (!isTouch && state == REFRESHING && pullDownY <= refreshDist) {
                // Keep the head in view while refreshing.
                pullDownY = refreshDist;
                finished = true;
            } else if (!isTouch && state == LOADING && -pullUpY <= loadmoreDist) {
                pullUpY = -loadmoreDist;
                finished = true;
            } else if (pullDownY > 0) {
                pullDownY -= speed;
            } else if (pullUpY < 0) {
                pullUpY += speed;
            }
            if (pullDownY < 0) {
                pullDownY = 0;
            }
            if (pullUpY > 0) {
                pullUpY = 0;
            }
            if (!finished && pullDownY == 0 && pullUpY == 0) {
                if (state != REFRESHING && state != LOADING) {
                    changeState(INIT);
                }
                finished = true;
            }
            requestLayout();
            if (!finished) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Called when a pull down is released past the head: tells the listener to refresh. */
    protected void onPullRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Called when a pull up is released past the load-more view: tells the listener to load. */
    protected void onPullLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * Sets the colour of the head's and load-more view's state texts.
     */
    public void setStateTextColor(int color) {
        if (refreshStateText != null) {
            refreshStateText.setTextColor(color);
        }
        if (loadStateText != null) {
            loadStateText.setTextColor(color);
        }
    }

    /**
     * Ends a refresh: shows the result ({@link #SUCCEED} or {@link #FAIL}) for a second, then
     * slides the head away.
     */
    public void refreshFinish(int refreshResult) {
        if (refreshProgress != null) {
            refreshProgress.setVisibility(View.GONE);
        }
        if (refreshArrow != null) {
            refreshArrow.setVisibility(View.GONE);
        }
        if (refreshStateText != null) {
            refreshStateText.setText(refreshResult == SUCCEED ? R.string.views_refresh_succeed : R.string.views_refresh_fail);
        }
        finish(pullDownY > 0);
    }

    /**
     * Ends a load: shows the result ({@link #SUCCEED} or {@link #FAIL}) for a second, then slides
     * the load-more view away.
     */
    public void loadmoreFinish(int refreshResult) {
        if (loadProgress != null) {
            loadProgress.setVisibility(View.GONE);
        }
        if (loadArrow != null) {
            loadArrow.setVisibility(View.GONE);
        }
        if (loadStateText != null) {
            loadStateText.setText(refreshResult == SUCCEED ? R.string.views_load_succeed : R.string.views_load_fail);
        }
        finish(pullUpY < 0);
    }

    private void finish(boolean showResult) {
        if (showResult) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeState(DONE);
                    hide();
                }
            }, RESULT_SHOW_MS);
        } else {
            changeState(DONE);
            hide();
        }
    }

    private void hide() {
        handler.removeCallbacks(hideStep);
        handler.post(hideStep);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                showState(refreshArrow, refreshProgress, refreshStateText, R.string.views_pull_to_refresh, 0);
                showState(loadArrow, loadProgress, loadStateText, R.string.views_pullup_to_load, 180);
                break;
            case RELEASE_TO_REFRESH:
                showState(refreshArrow, refreshProgress, refreshStateText, R.string.views_release_to_refresh, 180);
                break;
            case REFRESHING:
                showProgress(refreshArrow, refreshProgress, refreshStateText, R.string.views_refreshing);
                break;
            case RELEASE_TO_LOAD:
                showState(loadArrow, loadProgress, loadStateText, R.string.views_release_to_load, 0);
                break;
            case LOADING:
                showProgress(loadArrow, loadProgress, loadStateText, R.string.views_loading);
                break;
            case DONE:
                break;
        }
    }

    private static void showState(View arrow, View progress, TextView text, int textRes, float arrowRotation) {
        if (arrow != null) {
            arrow.setVisibility(View.VISIBLE);
            arrow.setRotation(arrowRotation);
        }
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (text != null) {
            text.setText(textRes);
        }
    }

    private static void showProgress(View arrow, View progress, TextView text, int textRes) {
        if (arrow != null) {
            arrow.setVisibility(View.GONE);
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            text.setText(textRes);
        }
    }

    /** Allows pulling both ways again (after a reversal inside one gesture blocked one way). */
    private void releasePull() {
        canPullDown = true;
        canPullUp = true;
    }

    private boolean contentCanPullDown() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        return !pullableView.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        }
        return !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                handler.removeCallbacks(hideStep);
                mEvents = 0;
                releasePull();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mEvents = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEvents == 0) {
                    float dy = ev.getY() - lastY;
                    if (pullDownY > 0 || (contentCanPullDown() && canPullDown && state != LOADING)) {
                        pullDownY += dy / radio;
                        if (pullDownY < 0) {
                            pullDownY = 0;
                            canPullDown = false;
                            canPullUp = true;
                        }
                        if (pullDownY > getMeasuredHeight()) {
                            pullDownY = getMeasuredHeight();
                        }
                        if (state == REFRESHING) {
                            isTouch = true;
                        }
                    } else if (pullUpY < 0 || (contentCanPullUp() && canPullUp && state != REFRESHING)) {
                        pullUpY += dy / radio;
                        if (pullUpY > 0) {
                            pullUpY = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpY < -getMeasuredHeight()) {
                            pullUpY = -getMeasuredHeight();
                        }
                        if (state == LOADING) {
                            isTouch = true;
                        }
                    } else {
                        releasePull();
                    }
                } else {
                    mEvents = 0;
                }
                lastY = ev.getY();
                if (getMeasuredHeight() > 0) {
                    radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))));
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                }
                if (pullDownY > 0) {
                    if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        changeState(INIT);
                    }
                    if (pullDownY >= refreshDist && state == INIT) {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpY < 0) {
                    if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
                        changeState(INIT);
                    }
                    if (-pullUpY >= loadmoreDist && state == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                // While the content is pulled, the child must not also scroll or take a click.
                if (pullDownY + Math.abs(pullUpY) > 8) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDownY > refreshDist || -pullUpY > loadmoreDist) {
                    isTouch = false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL
                        && (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)) {
                    // A cancelled gesture (e.g. a parent took the touch) starts nothing.
                    changeState(INIT);
                } else if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    onPullRefresh();
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    onPullLoadMore();
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    hide();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    private void setupChildren() {
        if (getChildCount() >= 3) {
            refreshView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
        } else if (getChildCount() >= 1) {
            pullableView = getChildAt(0);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            refreshView = inflater.inflate(R.layout.views_refresh_head, this, false);
            loadmoreView = inflater.inflate(R.layout.views_load_more, this, false);
            addView(refreshView, 0);
            addView(loadmoreView);
        } else {
            return;
        }
        refreshArrow = refreshView.findViewById(R.id.views_head_arrow);
        refreshProgress = refreshView.findViewById(R.id.views_head_progress);
        refreshStateText = (TextView) refreshView.findViewById(R.id.views_head_state);
        loadArrow = loadmoreView.findViewById(R.id.views_load_arrow);
        loadProgress = loadmoreView.findViewById(R.id.views_load_progress);
        loadStateText = (TextView) loadmoreView.findViewById(R.id.views_load_state);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = pullableView.getMeasuredHeight();
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, loadmoreView.getMeasuredWidth(),
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }

    /**
     * 刷新、加载回调
     */
    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
