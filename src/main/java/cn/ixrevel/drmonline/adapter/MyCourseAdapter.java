/*
 * Binds the user's enrolled courses into rows sized from the screen width, so each row's height
 * follows the device rather than its content. A row shows the course name, video progress as a
 * percentage, and a rounded banner drawn by Util.setRoundedImage with R.mipmap.infigure as
 * placeholder. Tapping a row opens CourseDetailsActivity with course_id and iscourse set to 1,
 * unless Util.isFastClick reports a rapid repeat.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.MyCourseBean;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.Util;

public class MyCourseAdapter extends MySimpleRvAdapter<MyCourseBean> {

    private Context mContext;

    public MyCourseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.list_item_my_course;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final MyCourseBean data) {

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        double bgHeght = screenWidth * 0.453;// 使条目高度不变
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.course_item);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_consult);
        ViewGroup.LayoutParams contentParams = ll_content.getLayoutParams();
        ViewGroup.LayoutParams headParams = iv_head.getLayoutParams();
        // The (int) cast applies before the multiply, so bgHeght is truncated first and the rest
        // is integer math: a 1080px-wide screen gives bgHeght 489.24, then 489*4/5 = 391px.
        contentParams.height = (int) bgHeght * 4 / 5;
        // The image is the row height less 14.5dp, worked out in double: at density 3, 391.392 -
        // 43.5 = 347.892, truncated to 347px.
        headParams.height = (int) (4 * bgHeght / 5 - mContext.getResources().getDisplayMetrics().density * 14.5);
        ll_content.setLayoutParams(contentParams);
        iv_head.setLayoutParams(headParams);
        holder.setText(R.id.tv_consult, "" + data.getCourse_name());
        // Video_setbacks is shown as given with a % sign appended; no range clamp is applied.
        holder.setText(R.id.tv_progress,data.getVideo_setbacks()+"%");
        // Live courses hide the video progress block; others show it again on a recycled row.
        if(data.getIs_live()==1){
            holder.setViewVisibleGone(R.id.video_progress_ll,false);
        }else{
            holder.setViewVisibleGone(R.id.video_progress_ll,true);
        }
        ImageView iv_consult= (ImageView) holder.getView(R.id.iv_consult);
        new Util().setRoundedImage(data.getCourse_mobile_banner_img(),10,5, R.mipmap.infigure,iv_consult);
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止表单重复提交
                if(!Util.isFastClick()){
                    Intent intent=new Intent(mContext,CourseDetailsActivity.class);
                intent.putExtra("course_id",data.getCourse_id());
                intent.putExtra("iscourse",1);
                mContext.startActivity(intent);
                }

            }
        });


    }


}
