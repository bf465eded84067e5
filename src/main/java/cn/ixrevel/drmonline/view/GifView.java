/*
 * Decodes a GIF resource into a Movie and sizes the view to the movie plus padding. On each draw
 * it picks the frame from the time elapsed since the first draw, scales it uniformly to fit the
 * padded area, centres it and schedules the next frame. setMovieResource resets the start time, so
 * playback begins at frame 0. onDraw keeps invalidating itself only while the view is visible and
 * the movie has a duration.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from a raw resource in a loop (android.graphics.Movie), scaled to fit the view.
 */
public class GifView extends View {
    private Movie movie;
    /**
     * Remembers the loaded resource, so setting the same one again does not restart it.
     */
    private int movieResId;
    /**
     * 0 means playback has not started; the first onDraw sets it to the current uptime.
     */
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Loads the GIF of the given raw resource and starts playing it from its first frame. Setting
     * the resource already playing keeps it running.
     */
    public void setMovieResource(int resId) {
        if (resId == movieResId && movie != null) {
            return;
        }
        movieResId = resId;
        InputStream is = getResources().openRawResource(resId);
        try {
            // decodeStream returns null for data it cannot parse; measure and draw then treat the
            // view as empty.
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        movieStart = 0;
        // requestLayout is needed because the movie's size drives onMeasure, and invalidate draws
        // the first frame.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            // resolveSize honours EXACTLY and AT_MOST specs, so the natural size is only a
            // request: a 100x50 GIF with 10px padding on every side asks for 120x70.
            int w = resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            int h = resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Elapsed time modulo the duration loops the animation: with a 1000 ms duration, 2350 ms
        // after the start the frame at 350 ms is shown. A zero duration always shows time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio makes the whole frame fit: a 200x100 movie in a 100x100 area scales by
        // 0.5 and is centred with 25px above and below.
        float scale = Math.min((float) contentW / movie.width(), (float) contentH / movie.height());
        // The scale is zero or negative when the view has no content area yet, and then nothing is
        // drawn.
        if (scale <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft() + (contentW - movie.width() * scale) / 2f,
                getPaddingTop() + (contentH - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == View.VISIBLE && duration > 0) {
            // The next frame is scheduled only while the view is visible and the movie is
            // animated, so a hidden or still view stops redrawing itself.
            postInvalidateOnAnimation();
        }
    }
}
