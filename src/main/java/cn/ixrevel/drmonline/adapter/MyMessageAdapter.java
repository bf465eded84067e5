/*
 * Binds message entries into rows showing the title, the add_time formatted by TimeUtil, and a red
 * dot for unread ones; row taps go to the listener set by setPayClick.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.MessageBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.TimeUtil;
import cn.ixrevel.drmonline.utils.Util;

/**
 * 我的消息Adapter
 */

public class MyMessageAdapter extends MySimpleRvAdapter<MessageBean> {

    private Context mContext;

    public MyMessageAdapter(Context mContext) {
        this.mContext = mContext;
    }
    private MyClickListener<MessageBean> mPayClick;
    @Override
    public int layoutId(int viewType) {
        return R.layout.list_item_my_message;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position,final MessageBean data) {
        holder.setText(R.id.tv_message,data.getTitle());
        // add_time must parse as a long, otherwise Long.parseLong throws NumberFormatException.
        String time =TimeUtil.getStringNowDate(Long.parseLong(data.getAdd_time()));
        holder.setText(R.id.tv_time,time);
        ImageView iv_red= (ImageView) holder.getView(R.id.iv_red);
        // Only is_read exactly "0" shows the dot; INVISIBLE rather than GONE keeps its space, so
        // the row layout does not shift.
        iv_red.setVisibility(data.getIs_read().equals("0") ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.ll_item_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, and taps made before setPayClick are ignored.
                if (!Util.isFastClick()){
                    if (mPayClick != null) {
                        mPayClick.onClick(data, position);
            }
        }}
        });
    }

    public void setPayClick(MyClickListener<MessageBean> Click) {
        this.mPayClick = Click;
    }
}
