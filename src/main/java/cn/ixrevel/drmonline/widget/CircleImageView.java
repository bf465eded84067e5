/*
 * onDraw gets a bitmap for the current drawable and computes the circle from the padded content
 * box. It builds a shader whose matrix scales and centers that bitmap, then draws one circle with
 * it, so nothing outside the circle is painted. getBitmap uses a BitmapDrawable's own bitmap. Any
 * other drawable is rendered once into an ARGB_8888 bitmap cached against that drawable instance.
 * ImageView's own drawing (scale type, image matrix) is skipped because onDraw does not call
 * super.
 */
package cn.ixrevel.drmonline.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：ImageView whose picture is scaled to fill the view (center crop) and clipped to the
 * largest circle that fits inside the padding.
 */
public class CircleImageView extends ImageView {
    /**
     * Anti-aliasing smooths the circle's edge.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /** The drawable last turned into a bitmap, and that bitmap, so onDraw converts it once. */
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no image or the padding leaves no room.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // E.g. a 100x80 view with padding 10 on each side gives an 80x60 box, radius 30 and centre
        // (50, 40).
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // Center crop: scale the bitmap so it covers the circle's square, then center it.
        float diameter = radius * 2;
        // Max of the two ratios makes the shorter side fill the diameter; e.g. a 200x100 bitmap
        // and diameter 60 give max(0.3, 0.6) = 0.6, so it is scaled to 120x60.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // Shifts the scaled bitmap so its centre lands on (cx, cy); e.g. 120x60 around (50, 40)
        // starts at (-10, 10).
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // A new shader is built on each draw, so a changed drawable or size takes effect at once;
        // CLAMP repeats edge pixels where the bitmap ends.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache only hits for the same drawable instance; setting a different one renders and
        // replaces it.
        if (drawable == cachedDrawable && cachedBitmap != null) {
            return cachedBitmap;
        }
        // Drawables without an intrinsic size (reported as -1, as a ColorDrawable does) are
        // rendered at the view's size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are saved and restored so that rendering it into the bitmap does
        // not move it within the view.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        cachedDrawable = drawable;
        cachedBitmap = bitmap;
        return bitmap;
    }
}
