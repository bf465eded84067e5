/*
 * Fills a cart list. Each CartBean.CourseListEntity becomes a row with the course name, a
 * ￥-prefixed goods price and a banner loaded by ImageLoader. The last position gets view type 0
 * and the bottom layout, and every other position gets the child row layout, yet handleData binds
 * the same fields on both. A row tap opens CourseDetailsActivity with the course id, and a tap on
 * the delete view hands the item and its position to the listener set through setDeleteListener.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.CartBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.Util;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCartAdapter extends MySimpleRvAdapter<CartBean.CourseListEntity> {
    private Context mContext;
    private String all_price;
    private MyClickListener<CartBean.CourseListEntity> mDeleteListener;
    public MyCartAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks only the final position. With 4 items, positions 0 to 2 return 1 and
        // position 3 returns 0; with one item, position 0 is type 0.
        return position == getItemCount() - 1 ? 0 : 1;
    }

    @Override
    public int layoutId(int viewType) {
        return viewType == 0 ? R.layout.list_item_cart_bottom : R.layout.list_item_my_order_child;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final CartBean.CourseListEntity data) {
        holder.setText(R.id.tv_consult,""+data.getCourse_name());
        holder.setText(R.id.tv_price,"￥"+data.getGoods_price());
        ImageLoader.getInstance().displayImage(data.getCourse_mobile_banner_img(), (ImageView)holder.getView(R.id.iv_consult));
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止表单重复提交
                if(!Util.isFastClick()){
                    Intent intent=new Intent(mContext, CourseDetailsActivity.class);
                    intent.putExtra("course_id",data.getCourse_id());
                    mContext.startActivity(intent);
                }
            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setDeleteListener must run before any delete tap;
                // position is the value captured when the row was bound.
                mDeleteListener.onClick(data, position);
            }
        });
    }

    public void setDeleteListener(MyClickListener<CartBean.CourseListEntity> mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }
}
