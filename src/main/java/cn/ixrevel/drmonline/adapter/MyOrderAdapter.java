/*
 * Binds orders into fixed-height rows, using the same screen-width sizing as the course list. Each
 * row shows the order number, a status label derived from order_status and pay_status, and the
 * name and rounded banner of the first course in the order. The label is enabled only for
 * order_status "0"; statuses "1", "2" and "3" disable it, and any other status leaves the text,
 * color and state a recycled view already had. Row taps reach the setPayClick listener except for
 * statuses "2" and "3", and rapid repeats are dropped.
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
import cn.ixrevel.drmonline.adapter.base.MySimpleStateRvAdapter;
import cn.ixrevel.drmonline.bean.OrderBean;
import cn.ixrevel.drmonline.bean.State;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.Util;

/**
 * 个人中心订单页面Adapter
 */

public class MyOrderAdapter extends MySimpleStateRvAdapter<OrderBean> {

    private Context mContext;

    public MyOrderAdapter(Context mContext) {
        this.mContext = mContext;

    }
    private MyClickListener<OrderBean> mPayClick;
    @Override
    public int layoutId(int viewType) {
        return R.layout.list_item_my_order;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final OrderBean data, State state) {

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
         int screenWidth = dm.widthPixels;
         double bgHeght = screenWidth * 0.453;// 使条目高度不变
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.item_myorder);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_consult);
        ViewGroup.LayoutParams contentParams = ll_content.getLayoutParams();
        ViewGroup.LayoutParams headParams = iv_head.getLayoutParams();
         // Truncation happens before the integer math: a width of 720 gives bgHeght 326.16, then
         // 326*4/5 = 260px.
         contentParams.height = (int) bgHeght * 4 / 5;
         // At density 2 the image gets 260.928 - 29 = 231.928, which becomes 231px.
         headParams.height = (int) (4 * bgHeght / 5 - mContext.getResources().getDisplayMetrics().density * 14.5);
        ll_content.setLayoutParams(contentParams);
         iv_head.setLayoutParams(headParams);




        holder.setText(R.id.tv_order_no,"" + data.getOrder_sn());
        TextView tv_pay = (TextView) holder.getView(R.id.txt_order_state);
        // The checks call equals on order_status, so a null status throws. Status "0" shows go_pay
        // in red and keeps the label enabled.
        if (data.getOrder_status().equals("0")) {//未支付
            tv_pay.setText((mContext.getResources().getString(R.string.go_pay)));
            tv_pay.setTextColor(mContext.getResources().getColor(R.color.red_essential_colour));
            tv_pay.setEnabled(true);
        } else if (data.getOrder_status().equals("1")) {
            // For status "1" the label is disabled, even when it still reads go_pay. Any pay
            // status but "2" (paid) reads go_pay.
            if (!data.getPay_status().equals("2")) {//等待付款
                tv_pay.setText((mContext.getResources().getString(R.string.go_pay)));
                tv_pay.setTextColor(mContext.getResources().getColor(R.color.red_essential_colour));
            } else if (data.getPay_status().equals("2")) {//付款结束
                tv_pay.setText((mContext.getResources().getString(R.string.pay_end)));
                tv_pay.setTextColor(mContext.getResources().getColor(R.color.green_essential_colour));
            }
            tv_pay.setEnabled(false);
        } else if (data.getOrder_status().equals("2") || data.getOrder_status().equals("3")) {//取消未付款
            tv_pay.setText((mContext.getResources().getString(R.string.pay_qu)));
            tv_pay.setTextColor(mContext.getResources().getColor(R.color.green_essential_colour));
            tv_pay.setEnabled(false);
        }

        ImageView iv_consult= (ImageView) holder.getView(R.id.iv_consult);
        // R.string.order_number is a format string filled with order_sn.
        holder.setText(R.id.txt_order_number, mContext.getString(R.string.order_number, data.getOrder_sn()));
        // Only the first course of the list names and pictures the row; a null or empty list
        // leaves a recycled row's previous name and image.
        if(data.getCourse_list()!=null&&data.getCourse_list().size()>0){
            holder.setText(R.id.tv_consult,data.getCourse_list().get(0).getCourse_name());
        }
        mContext.getResources().getDisplayMetrics();
        if(data.getCourse_list()!=null&&data.getCourse_list().size()>0){
        new Util().setRoundedImage(data.getCourse_list().get(0).getCourse_mobile_banner_img(),10,5, R.mipmap.infigure,iv_consult);
        }
        holder.getView(R.id.item_myorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isFastClick()){
                    if (mPayClick != null) {
                        // Orders with status "2" or "3" ignore taps; all others, paid ones
                        // included, reach the listener.
                        if(!data.getOrder_status().equals("2")&&!data.getOrder_status().equals("3"))
                        mPayClick.onClick(data,position);
                    }
                }
            }
        });
    }
    public void setPayClick(MyClickListener<OrderBean> Click) {
        this.mPayClick = Click;
    }
}
