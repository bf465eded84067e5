/*
 * Draws a circular progress indicator out of MAX. It draws a full ring in the divider colour, then
 * an accent-coloured arc that starts at the top and sweeps clockwise, then the percentage text
 * centred inside. setProgress clamps and stores the value and asks for a redraw from any thread.
 * onDraw works out its geometry from the current view size on every pass, so the ring follows any
 * resize.
 */
package cn.ixrevel.drmonline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ixrevel.drmonline.R;

/**
 * 圆形进度条：a grey ring with a coloured arc from the top, clockwise, for progress out of 100,
 * and the percentage written in the middle.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;

    /**
     * The three paints are set up once in the constructor and reused on every onDraw, so drawing
     * allocates no paints.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused bounds for drawArc, reset on each draw.
     */
    private final RectF oval = new RectF();
    /**
     * Kept within 0..MAX by setProgress; starts at 0, which draws no arc and "0%".
     */
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density turns dp into pixels: at density 2, both strokes are 4 px wide.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(getResources().getColor(R.color.views_divider));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(getResources().getColor(R.color.views_accent));
        textPaint.setColor(getResources().getColor(R.color.views_accent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity also follows the user's font-size setting, so the text is 9 sp.
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sets the progress in percent; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the path, so the radius is pulled in by the stroke width to
        // keep it inside the view: a 100x80 view with a 4 px stroke gets radius 36.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        // A view too small for the stroke draws nothing at all, not even the text.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is twelve o'clock; progress 25 gives a sweep of 360 * 25 / 100 = 90 degrees,
        // a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
        // the glyphs sit centred on cy.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
