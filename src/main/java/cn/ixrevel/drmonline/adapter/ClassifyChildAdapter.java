/*
 * Binds CourseBean items into a grid card layout for a RecyclerView built on MySimpleRvAdapter.
 * Card heights are recomputed from the screen width on every bind. The card shows the course text,
 * order count, rounded banner and price, and passes taps to an optional listener set through
 * setPayClick.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.CourseBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.Util;

public class ClassifyChildAdapter extends MySimpleRvAdapter<CourseBean> {
    private MyClickListener<CourseBean> mPayClick;

    private Context mContext;

    public ClassifyChildAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.class_griditem;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final CourseBean courseBean) {
        // Heights scale with screen width: bgHeght is 0.453 of it, e.g. 1080 px gives 489.24. The
        // content and background get (int)489.24 * 4 / 5 = 391, because the cast comes before the
        // integer math. The head image gets 4 * 489.24 / 5 - 14.5 * density, so at density 3 that
        // is 391.392 - 43.5 = 347.892, which truncates to 347.
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        double bgHeght = widthPixels * 0.453;
        LinearLayout ll_content = holder.getView(R.id.ll_list);
        ImageView bg = holder.getView(R.id.iv_bg);
        ImageView iv_head = holder.getView(R.id.iv_head);
        ViewGroup.LayoutParams contentParams = ll_content.getLayoutParams();
        ViewGroup.LayoutParams bgParams = bg.getLayoutParams();
        ViewGroup.LayoutParams headParams = iv_head.getLayoutParams();
        bgParams.height = (int) bgHeght * 4 / 5;
        contentParams.height = (int) bgHeght * 4 / 5;
        headParams.height = (int) (4 * bgHeght / 5 - 14.5 * mContext.getResources().getDisplayMetrics().density);
        ll_content.setLayoutParams(contentParams);
        bg.setLayoutParams(bgParams);
        iv_head.setLayoutParams(headParams);
        holder.setText(R.id.tv_content, courseBean.getCourse_brief());
        holder.setText(R.id.item_title, courseBean.getCourse_name());
        holder.setText(R.id.txt_person_num, mContext.getString(R.string.person, courseBean.getOrder_num()));
        ImageView iv_consult = (ImageView) holder.getView(R.id.iv_head);
        new Util().setRoundedImage(courseBean.getCourse_banner_img(), 10, 5, R.mipmap.infigure, iv_consult);
        TextView price = (TextView) holder.getView(R.id.tv_price);
        // Only the exact string "0.00" counts as free and is drawn green; any other text,
        // including "0", is drawn red as a price.
        boolean free = courseBean.getPrice().equals("0.00");
        price.setText(free ? mContext.getString(R.string.free) : mContext.getString(R.string.money, courseBean.getPrice()));
        price.setTextColor(free ? mContext.getResources().getColor(R.color.green_essential_colour)
                : mContext.getResources().getColor(R.color.red_essential_colour));
        // The listener captures the bound item and position, and does nothing until setPayClick
        // has supplied a callback.
        holder.getView(R.id.ll_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClick != null) {
                    mPayClick.onClick(courseBean, position);
                }
            }
        });

    }


    public void setPayClick(MyClickListener<CourseBean> mPayClick) {
        this.mPayClick = mPayClick;
    }
}
