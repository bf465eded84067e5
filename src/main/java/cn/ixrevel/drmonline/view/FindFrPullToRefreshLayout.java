/*
 * Adds a second listener type that receives this subclass. Each hook first runs the base class's
 * handling, which notifies any listener set through the base setter, and then notifies the
 * listener set here. If both listeners are set, both are called in that order.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的下拉刷新布局：the same pull-to-refresh/load-more layout as {@link PullToRefreshLayout},
 * whose listener receives this type.
 */
public class FindFrPullToRefreshLayout extends PullToRefreshLayout {
    /**
     * Holds only the listener of this nested type; the base class keeps its own listener
     * separately.
     */
    private OnRefreshListener mListener;

    public FindFrPullToRefreshLayout(Context context) {
        super(context);
    }

    public FindFrPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindFrPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    protected void onPullLoadMore() {
        super.onPullLoadMore();
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * 刷新、加载回调
     */
    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(FindFrPullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(FindFrPullToRefreshLayout pullToRefreshLayout);
    }
}
