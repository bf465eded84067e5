/*
 * Builds each item holder from the subclass's layoutId. On bind it looks up the item in lists by
 * position and passes the holder, position and item to handleData.
 */
package cn.ixrevel.drmonline.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的RecyclerView适配器。子类通过layoutId提供条目布局，在handleData里绑定每条数据。
 */
public abstract class MySimpleRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {

    protected List<T> lists = new ArrayList<>();

    public MySimpleRvAdapter() {
    }

    public List<T> getLists() {
        return lists;
    }

    /**
     * 直接持有传入的list（不复制），并刷新整个列表
     */
    public void setLists(List<T> lists) {
        // A null list is accepted; getItemCount then reports 0, so no bind is requested.
        this.lists = lists;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which this class leaves at its default of 0, so
        // every item gets the same layout unless a subclass overrides it.
        return MyRvViewHolder.get(parent, layoutId(viewType));
    }

    @Override
    public void onBindViewHolder(MyRvViewHolder holder, int position) {
        // getItem has no bounds check; position must be below getItemCount, which RecyclerView
        // keeps to.
        handleData(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public abstract int layoutId(int viewType);

    public abstract void handleData(MyRvViewHolder holder, int position, T t);
}
