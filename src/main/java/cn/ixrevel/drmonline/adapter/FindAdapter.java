/*
 * Binds recommended-course items into square grid cells for a RecyclerView built on
 * MySimpleRvAdapter, showing at most four of them. Each bind sizes the cell from the screen width,
 * loads a rounded banner and fills in the name and order count. A touch listener shows a cover
 * overlay while the cell is pressed, and taps go to an optional listener set through setClick.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.FindBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.Util;

public class FindAdapter extends MySimpleRvAdapter<FindBean.CourseRecommenListBean> {
    private MyClickListener<FindBean.CourseRecommenListBean> mPayClick;

    private Context mContext;

    public FindAdapter(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public int layoutId(int viewType) {
        return R.layout.grid_item;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final FindBean.CourseRecommenListBean recommen) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        LinearLayout itemLayout = holder.getView(R.id.item_find_grid);
        LinearLayout bottom = holder.getView(R.id.ll_bottom);
        ImageView teacher = holder.getView(R.id.teacher);
        final ImageView teacher_cover = holder.getView(R.id.teacher_cover);
        TextView txt_teachername = holder.getView(R.id.txt_teachername);
        TextView txt_content = holder.getView(R.id.txt_content);
        // Each cell is half the screen width on both sides, making it square. The density / 20
        // term truncates to 0 for densities below 20, so a 1080 px screen gives 540 by 540.
        itemLayout.getLayoutParams().height = metrics.widthPixels / 2 - (int) (metrics.density / 20.0f);
        itemLayout.getLayoutParams().width = metrics.widthPixels / 2 - (int) (metrics.density / 20.0f);
        // The cell height is split into 1.8/3 for the image and cover and 1.2/3 for the bottom
        // bar; at 540 that is 972 / 3 = 324 and 648 / 3 = 216, which adds back to 540.
        teacher.getLayoutParams().height = (int) (itemLayout.getLayoutParams().height * 1.8) / 3;
        teacher_cover.getLayoutParams().height = (int) (itemLayout.getLayoutParams().height * 1.8) / 3;
        bottom.getLayoutParams().height = (int) (itemLayout.getLayoutParams().height * 1.2) / 3;
        new Util().setRoundedImage(recommen.getCourse_mobile_banner_img(), 10, 3, R.mipmap.infigure, teacher);
        txt_teachername.setText(recommen.getCourse_name());
        txt_content.setText(recommen.getOrder_num() + "人");
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClick != null) {
                    mPayClick.onClick(recommen, position);
                }
            }
        });
        // The cover is shown on press and hidden on release or cancel. Returning false leaves the
        // event unconsumed, so the click listener above still fires.
        itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        teacher_cover.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP: {
                        teacher_cover.setVisibility(View.GONE);
                    }
                    break;

                    case MotionEvent.ACTION_CANCEL:
                        teacher_cover.setVisibility(View.GONE);
                        break;

                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four cells, however many items the base adapter holds.
        return super.getItemCount() <= 4 ? super.getItemCount() : 4;
    }

    public void setClick(MyClickListener<FindBean.CourseRecommenListBean> mPayClick) {
        this.mPayClick = mPayClick;
    }

}
