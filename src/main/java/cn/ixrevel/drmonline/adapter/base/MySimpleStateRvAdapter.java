/*
 * Drives a RecyclerView list laid out as header views, then one row per element of lists, then
 * footer views. getItemViewType maps each position to a view type, and onCreateViewHolder turns
 * that type back into a header or footer index; content rows share one type whose layout the
 * subclass gives through layoutId. onBindViewHolder turns a position into a lists index and passes
 * that element, with the State from the constructor or setLists, to the subclass's handleData. It
 * also attaches the item click listener when one is set. Header and footer views are shown as
 * added and never bound.
 */
package cn.ixrevel.drmonline.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ixrevel.drmonline.bean.State;

import java.util.ArrayList;
import java.util.List;

public abstract class MySimpleStateRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {

    /**
     * Header and footer views are shown in insertion order; adding one does not notify the
     * RecyclerView, so it appears only on the next refresh, such as setLists.
     */
    public ArrayList<View> headViews = new ArrayList<>();
    public ArrayList<View> footerViews = new ArrayList<>();
    /**
     * Passed unchanged to handleData on every bind; stays null when the no-argument constructor is
     * used and setLists is never called.
     */
    private State state;

    public MySimpleStateRvAdapter() {
    }

    public MySimpleStateRvAdapter(ArrayList<T> lists, State state) {
        this.lists = lists;
        this.state = state;
    }

    public List<T> getLists() {
        return lists;
    }

    /**
     * Stores the given list reference and signals a full data change, so the RecyclerView asks
     * again for counts and types; without that call the shown row count would stay stale.
     */
    public void setLists(List<T> lists, State state) {
        this.lists = lists;
        this.state = state;
        notifyDataSetChanged();
    }

    public List<T> lists = new ArrayList<>();
    private int ITEM_TYPE_HEADER = 0;
    private int ITEM_TYPE_CONTENT = 1;
    private int ITEM_TYPE_BOTTOM = 2;
    public OnRvItemClickListener<T> mOnRvItemClickListener ;

    public int getContentItemCount() {
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 items and 1 footer, positions 0 and 1 give types 0 and -1, positions 2
        // to 4 give 1, and position 5 gives 2 + 5 - 2 - 3 = 2.
        int dataItemCount = getContentItemCount();
        // Each header and footer has a type of its own (0, -1, -2... and 2, 3, 4...), so each
        // holder wraps its own view.
        if (getHeadersCount() != 0 && position < getHeadersCount()) {
            return ITEM_TYPE_HEADER - position;
        } else if (getFootersCount() != 0 && position >= getHeadersCount() + dataItemCount) {
            //底部View
            return ITEM_TYPE_BOTTOM + position - getHeadersCount() - dataItemCount;
        }
        return ITEM_TYPE_CONTENT;
    }

    public void addHeader(View headerview) {
        headViews.add(headerview);
    }

    public void addfooter(View footerview) {
        footerViews.add(footerview);
    }

    @Override
    public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRvViewHolder myRvViewHolder ;
        // Reverses the type mapping: type -1 selects headViews.get(1) and type 2 selects
        // footerViews.get(0); only type 1 is left for content, so layoutId always receives 1.
        if (viewType <= ITEM_TYPE_HEADER) {
            myRvViewHolder = MyRvViewHolder.get(parent, headViews.get(ITEM_TYPE_HEADER - viewType));
        } else if (viewType >= ITEM_TYPE_BOTTOM) {
            myRvViewHolder = MyRvViewHolder.get(parent, footerViews.get(viewType - ITEM_TYPE_BOTTOM));
        } else {
            myRvViewHolder  = MyRvViewHolder.get(parent, layoutId(viewType));
        }
        return myRvViewHolder;
    }

    public abstract int layoutId(int viewType);


    @Override
    public void onBindViewHolder(MyRvViewHolder holder, int position) {
        // Only content positions are bound; with 2 headers, position 3 becomes which = 1, and
        // header or footer positions pass through untouched.
        if (position > getHeadersCount() - 1 && position < lists.size() + getHeadersCount()) {
            final int which = position - getHeadersCount();
            handleData(holder, which, getItem(which),state);
            if(mOnRvItemClickListener != null) {
                //设置Item的点击事件
                holder.getmConvertView()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnRvItemClickListener.onItemClick(which, getItem(which));
                            }
                        });
            }
        }
    }

    public abstract void handleData(MyRvViewHolder holder, int position, T t, State state);


    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    public int getHeadersCount() {
        return headViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    private int getRealItemCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return headViews.size() + footerViews.size() + lists.size();
    }

    /**
     * 得到lists中的数据
     *
     * @param position 要获取的数据所在索引
     * @return 该索引处的数据
     */
    public T getItem(int position) {
        return lists.get(position);
    }


    /**
     * 单条item的点击事件
     *
     * @param <T>
     */
    public interface OnRvItemClickListener<T> {
        public void onItemClick(int position, T t);
    }





    public OnRvItemClickListener<T> getmOnRvItemClickListener() {
        return mOnRvItemClickListener;
    }

    public void setmOnRvItemClickListener(OnRvItemClickListener<T> mOnRvItemClickListener) {
        this.mOnRvItemClickListener = mOnRvItemClickListener;
    }
}
