/*
 * Draws the selected-tab indicator itself, so the bar can match the tab's inner content scaled by
 * a factor rather than the whole tab. The constructors hide the stock indicator and use the theme
 * accent colour. On every draw, TabCheck reads the selected tab's private view by reflection and
 * stores the span in rectF, which draw fills along the bottom edge. A bound ViewPager triggers a
 * redraw when its page changes.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixrevel.drmonline.R;

import java.lang.reflect.Field;

public class TabLayoutIndicatorShort extends TabLayout implements ViewPager.OnPageChangeListener {
    ViewPager vp;
    private Paint paintLine = new Paint();
    float indicatorHeight = 6;
    float factor = 1;

    /**
     * Horizontal span of the bar; only left and right are written, and they keep their last values
     * when TabCheck fails.
     */
    RectF rectF = new RectF();

    public TabLayoutIndicatorShort setIndicatorColor(@ColorInt int paintColor) {
        this.paintLine.setColor(paintColor);
        return this;
    }

    public TabLayoutIndicatorShort bindVp(ViewPager vp) {
        this.vp = vp;
        vp.addOnPageChangeListener(this);
        return this;
    }

    public TabLayoutIndicatorShort setIndicatorFactor(float factor) {
        this.factor = factor;
        return this;
    }

    public TabLayoutIndicatorShort setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return this;
    }

    public TabLayoutIndicatorShort(Context context) {
        super(context);
        initSome();
    }

    public TabLayoutIndicatorShort(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSome();
    }

    public TabLayoutIndicatorShort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSome();
    }

    private void initSome() {
        paintLine.setColor(getColorAccent());
        // Zero height hides the stock indicator so only the bar painted in draw is visible.
        setSelectedTabIndicatorHeight(0);
    }

    public int getColorAccent() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        TabCheck();
        canvas.drawRect(rectF.left,
                getHeight() - indicatorHeight,
                rectF.right,
                getHeight(),
                paintLine);
    }

    private void TabCheck() {
        try {
            Tab selectedTab = getTabAt(getSelectedTabPosition());
            Field viewField = selectedTab.getClass().getDeclaredField("mView");
            viewField.setAccessible(true);
            LinearLayout tabView = (LinearLayout) viewField.get(selectedTab);
            View childAt = tabView.getChildAt(1); //拿到tabview中的的tab实外部的宽

            // Half the extra width goes on each side: with factor 1.5 and a 100px child,
            // extraWidth is 25, so the bar is 150px wide and centred on the child; a factor below
            // 1 shrinks it.
            float extraWidth = (factor - 1) * childAt.getWidth() / 2;
            rectF.left = tabView.getLeft() + childAt.getLeft() - extraWidth;
            rectF.right = tabView.getLeft() + childAt.getRight() + extraWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Redraws so the bar moves to the new tab; scroll offsets are ignored, so the bar jumps
        // rather than slides.
        postInvalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
