/*
 * Wraps one RecyclerView item view and caches its children by id. MySimpleRvAdapter creates it in
 * onCreateViewHolder instead of looking it up in a tag. Two factories build it from a layout id or
 * from an existing view, and the chaining setters write text and visibility.
 */
package cn.ixrevel.drmonline.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView通用ViewHolder，按id缓存子控件
 */
public class MyRvViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public MyRvViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * 以layoutId填充条目（不附加到parent）
     */
    public static MyRvViewHolder get(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // parent is still passed so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MyRvViewHolder(itemView);
    }

    /**
     * 以现成的View作为条目（头部、底部）
     */
    public static MyRvViewHolder get(ViewGroup parent, View itemView) {
        // The given view is wrapped as is, with nothing inflated.
        return new MyRvViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // As in the ListView holder, a failed lookup caches null and is searched again on the next
        // call; a missing id makes the setters throw NullPointerException.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getmConvertView() {
        return mConvertView;
    }

    public MyRvViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * visible为false时GONE
     */
    public MyRvViewHolder setViewVisibleGone(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE frees the view's space in the layout, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
