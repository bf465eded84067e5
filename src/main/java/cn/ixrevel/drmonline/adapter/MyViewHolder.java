/*
 * Lets a ListView adapter reuse rows. get either inflates a new row and stores a fresh holder in
 * its tag, or takes the holder back out of a recycled row's tag. getView then finds each child
 * once and caches it in that holder. The setters chain by returning the holder, and the adapter
 * finally returns getmConvertView as the row.
 */
package cn.ixrevel.drmonline.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView通用ViewHolder：复用convertView，按id缓存子控件
 */
public class MyViewHolder {

    /**
     * Keyed by view id. Each holder has its own map for its own row, so cached children are never
     * mixed between rows.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private MyViewHolder(ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The tag is how get recognises this row later; without it, every recycled row would be
        // inflated again.
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时填充layoutId，否则取其中保存的holder
     */
    public static MyViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        // layoutId is only used when inflating; a reused holder keeps the layout it was first
        // built with.
        if (convertView == null || !(convertView.getTag() instanceof MyViewHolder)) {
            return new MyViewHolder(parent, layoutId);
        }
        return (MyViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id yields null, and caching null does not help, because the next get
            // returns null again and the search repeats.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, for example inside setText.
        return (T) view;
    }

    public View getmConvertView() {
        return mConvertView;
    }

    public MyViewHolder setText(int viewId, String text) {
        // If viewId is not in the row, tv is null and setText throws NullPointerException; the
        // other setters behave the same way.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public MyViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public MyViewHolder setCBCheck(int viewId, boolean checked) {
        CheckBox cb = getView(viewId);
        cb.setChecked(checked);
        return this;
    }
}
