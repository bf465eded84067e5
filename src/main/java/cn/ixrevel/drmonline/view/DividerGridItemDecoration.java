/*
 * Reserves space for 1px lines and paints them for a grid RecyclerView. getItemOffsets adds one
 * pixel to the right and bottom of each cell unless the cell is in the last column or last row.
 * onDraw paints into exactly that reserved strip, and both use the same position-based column and
 * row tests. Those tests treat each item as one span wide. Without a GridLayoutManager the span
 * count is 1, which gives a single column.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixrevel.drmonline.R;

/**
 * 1px grid lines for a RecyclerView with a GridLayoutManager: a line right of every cell but
 * those in the last column and below every cell but those in the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_SIZE = 1;

    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.views_divider));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns 1 for any other layout manager, which also keeps the modulo and division below from
     * dividing by zero.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private static boolean isLastColumn(int position, int spanCount) {
        // Example with 3 spans: positions 2, 5 and 8 give (p + 1) % 3 == 0, so they get no right
        // line.
        return (position + 1) % spanCount == 0;
    }

    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        // Ceiling division: 7 items in 3 spans give 3 rows, so position 6 (row 2) is in the last
        // row, while position 4 (row 1) still gets a bottom line.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child being animated out can have no adapter position; such children are skipped
            // rather than drawn at a stale spot.
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastRow(position, spanCount, itemCount)) {
                int top = child.getBottom() + params.bottomMargin;
                // The horizontal line reaches one pixel past the right margin so that it meets the
                // neighbouring vertical line and fills the corner.
                c.drawRect(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + DIVIDER_SIZE, top + DIVIDER_SIZE, paint);
            }
            if (!isLastColumn(position, spanCount)) {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() - params.topMargin, left + DIVIDER_SIZE,
                        child.getBottom() + params.bottomMargin, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int right = isLastColumn(position, spanCount) ? 0 : DIVIDER_SIZE;
        int bottom = isLastRow(position, spanCount, state.getItemCount()) ? 0 : DIVIDER_SIZE;
        // Only right and bottom are set; left and top stay 0, so the first column and first row
        // sit flush with the list edges.
        outRect.set(0, 0, right, bottom);
    }
}
