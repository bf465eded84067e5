/*
 * Binds user labels as tappable chips. A chosen label (is_choose 1) gets a rounded background in
 * its own color; any other gets the bg_label_textview drawable, which also resets a recycled chip.
 * Taps on the text go to the listener set by setItemClick, with the label and its position.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.bean.LabelBean;
import cn.ixrevel.drmonline.inner.MyClickListener;

public class UserLabelAdapter extends MySimpleRvAdapter<LabelBean> {

    private Context mContext;
    private MyClickListener<LabelBean> mClick;

    public UserLabelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_userlabel;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final LabelBean data) {

        TextView label = (TextView) holder.getView(R.id.tv_label);
        label.setText(data.getLabel_name());
        if (data.getIs_choose() == 1) {
            setLabelGradient(data.getColor(), label, 5);
        } else {
            label.setBackgroundResource(R.drawable.bg_label_textview);
        }

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.onClick(data, position);
                }
            }

        });
    }

    /**
     * 设置背景颜色
     *
     * @param color
     * @param v
     */
    private void setLabelGradient(String color, View v, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException for an unknown string, so the label color must use one of those
        // forms.
        drawable.setColor(Color.parseColor(color));
        // radius is in dp: 5 at density 2 gives a 10px corner.
        drawable.setCornerRadius(mContext.getResources().getDisplayMetrics().density * radius);
        v.setBackground(drawable);
    }

    public void setItemClick(MyClickListener<LabelBean> Click) {
        this.mClick = Click;
    }
}
