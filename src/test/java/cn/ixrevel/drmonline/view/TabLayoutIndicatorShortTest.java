/*
 * Builds the tab layout by hand with three tabs, lays it out at 900 × 100 and draws it. It then
 * checks the indicator rectangle rectF that drawing computes for the selected tab.
 */
package cn.ixrevel.drmonline.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.ui.AgreementActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Nothing in the app places this view yet; it is built directly. Its bar follows Tab.mView (support 27.0.2). */
public class TabLayoutIndicatorShortTest extends AppTest {

    @Test
    public void barSpansTheSelectedTabsTextScaledByTheFactor() {
        TabLayoutIndicatorShort tabs = new TabLayoutIndicatorShort(start(AgreementActivity.class, null));
        tabs.addTab(tabs.newTab().setText("详情"));
        tabs.addTab(tabs.newTab().setText("目录"));
        tabs.addTab(tabs.newTab().setText("评论"));
        tabs.setIndicatorFactor(0.5f);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 900, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(900, 100, Bitmap.Config.ARGB_8888));

        tabs.getTabAt(2).select();
        tabs.draw(canvas);
        // Child 0 of the layout holds the tab views; its child 2 is the third, selected tab, and
        // that view's child 1 is the label.
        ViewGroup tabView = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        View label = tabView.getChildAt(1);
        assertTrue(label.getWidth() > 0);
        // With factor 0.5, a label 120 px wide gives a bar 60 px wide, centred on the label's
        // midpoint in layout coordinates (tab left plus label centre).
        assertEquals(label.getWidth() * 0.5f, tabs.rectF.width(), 0.5f);
        assertEquals(tabView.getLeft() + (label.getLeft() + label.getRight()) / 2f, tabs.rectF.centerX(), 0.5f);
    }
}
