/*
 * Shows each string of the given list as one row of the histroy_griditem layout, binding it
 * through MyViewHolder so rows are recycled.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ixrevel.drmonline.R;

import java.util.List;

/**
 * 搜索历史（关键字）列表，条目布局histroy_griditem
 */
public class SeachListAdapter extends BaseAdapter {

    /**
     * The caller's list is held directly, not copied.
     */
    private final List<String> mList;

    public SeachListAdapter(Context context, List<String> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list never asks for a row from it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.histroy_griditem);
        // Set on every bind, so a recycled row shows the text container whatever state it was left
        // in.
        holder.getView(R.id.ll_text).setVisibility(View.VISIBLE);
        holder.setText(R.id.text, mList.get(position));
        return holder.getmConvertView();
    }
}
