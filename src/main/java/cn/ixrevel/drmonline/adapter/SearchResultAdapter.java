/*
 * Binds course search results into grid cells whose background, content block and cover image are
 * sized from the screen width. Each cell shows the brief, the name, the order count through
 * R.string.person, and a price label. The label reads R.string.free in green when the price is
 * exactly "0.00" and R.string.money in red otherwise. Tapping the cell passes the course and its
 * position to the setPayClick listener, if one is set, with no isFastClick check.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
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

public class SearchResultAdapter extends MySimpleRvAdapter<CourseBean> {

    private Context mContext;
    private MyClickListener<CourseBean> mPayClick;

    public SearchResultAdapter(Context mContext) {

        this.mContext = mContext;
    }

    public void setPayClick(MyClickListener<CourseBean> mPayClick) {
        this.mPayClick = mPayClick;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.class_griditem;
    }



    @Override
    public void handleData(MyRvViewHolder holder, final int position, final CourseBean courseBean) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        double bgHeght = screenWidth * 0.453;// 使条目高度不变
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_list);
        ImageView bg = (ImageView) holder.getView(R.id.iv_bg);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        ViewGroup.LayoutParams contentParams = ll_content.getLayoutParams();
        ViewGroup.LayoutParams bgParams = bg.getLayoutParams();
        ViewGroup.LayoutParams headParams = iv_head.getLayoutParams();
        // Background and content share the row height: at width 1080, bgHeght 489.24 truncates to
        // 489, giving 489*4/5 = 391px.
        bgParams.height = (int) bgHeght * 4 / 5;
        contentParams.height = (int) bgHeght * 4 / 5;
        // The cover sits 14.5dp shorter than the row: at density 3 it is 391.392 - 43.5, truncated
        // to 347px.
        headParams.height = (int) (4 * bgHeght / 5 - mContext.getResources().getDisplayMetrics().density * 14.5);
        ll_content.setLayoutParams(contentParams);
        bg.setLayoutParams(bgParams);
        iv_head.setLayoutParams(headParams);
        holder.setText(R.id.tv_content,courseBean.getCourse_brief());
        holder.setText(R.id.item_title,courseBean.getCourse_name());
        holder.setText(R.id.txt_person_num, mContext.getString(R.string.person, courseBean.getOrder_num()));

        // This is the same view as iv_head above; the cover uses getCourse_banner_img, not the
        // mobile banner used by the other lists.
        ImageView iv_consult= (ImageView) holder.getView(R.id.iv_head);
        new Util().setRoundedImage(courseBean.getCourse_banner_img(),10,5, R.mipmap.infigure,iv_consult);

        TextView tv_price = ((TextView) holder.getView(R.id.tv_price));
        // This is a plain string compare: "0.00" counts as free, but "0" or "0.0" shows as a money
        // amount.
        boolean isEmpty = courseBean.getPrice().equals("0.00");
        tv_price.setText(isEmpty ? mContext.getString(R.string.free) : mContext.getString(R.string.money, courseBean.getPrice()));
        tv_price.setTextColor(isEmpty ? mContext.getResources().getColor(R.color.green_essential_colour) : mContext.getResources().getColor(R.color.red_essential_colour));
    holder.getView(R.id.ll_list).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPayClick!=null){
                mPayClick.onClick(courseBean,position);
            }
        }
    });}
}
