package cn.ixrevel.drmonline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixrevel.drmonline.R;

/**
 * 评分星星：a row of five star images (R.mipmap.star_ok for a lit star, R.mipmap.star_no for an
 * unlit one). It starts at five stars. While clickable (the default), tapping the Nth star sets the
 * rating to N (tapping the first star when only it is lit sets 0) and reports it to the
 * OnRatingChangeListener; setClickable(false) makes it display only.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private float star = STAR_COUNT;
    private boolean starClickable = true;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView iv = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(gap, 0, gap, 0);
            iv.setLayoutParams(lp);
            final int number = i + 1;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!starClickable) {
                        return;
                    }
                    // Tapping the only lit star clears the rating to zero stars.
                    int rating = number == 1 && Math.round(star) == 1 ? 0 : number;
                    setStar(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(rating);
                    }
                }
            });
            addView(iv);
        }
        showStars();
    }

    /**
     * Lights round(starCount) stars, clamped to 0..5; e.g. 3.5 lights 4.
     */
    public void setStar(float starCount) {
        if (starCount < 0) {
            starCount = 0;
        }
        if (starCount > STAR_COUNT) {
            starCount = STAR_COUNT;
        }
        this.star = starCount;
        showStars();
    }

    private void showStars() {
        int lit = Math.round(star);
        for (int i = 0; i < getChildCount(); i++) {
            ImageView iv = (ImageView) getChildAt(i);
            iv.setImageResource(i < lit ? R.mipmap.star_ok : R.mipmap.star_no);
            iv.setClickable(starClickable);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.starClickable = clickable;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
