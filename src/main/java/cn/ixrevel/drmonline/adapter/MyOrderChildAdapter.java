/*
 * Binds the courses inside one order into plain rows of name, ￥-prefixed price and a banner loaded
 * by ImageLoader, with no click handling; it uses the same child layout as the cart adapter's
 * non-final rows.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.OrderBean;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心订单页面Adapter
 */

public class MyOrderChildAdapter extends MySimpleRvAdapter<OrderBean.CourseListEntity> {

    private Context mContext;

    public MyOrderChildAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public int layoutId(int viewType) {
        return R.layout.list_item_my_order_child;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, OrderBean.CourseListEntity data) {
        holder.setText(R.id.tv_consult,""+data.getCourse_name());
        // Reads getPrice, whereas the cart row built on this layout reads getGoods_price.
        holder.setText(R.id.tv_price,"￥"+data.getPrice());
        ImageLoader.getInstance().displayImage(data.getCourse_mobile_banner_img(), (ImageView)holder.getView(R.id.iv_consult));
    }
}
