/*
 * Builds ready-made view animations: slides, scales and fades with fixed durations, two sets that
 * pair a slide with a fade, and a staggered layout animation for grids and recycler lists. Each
 * factory returns a new animation that has not been started, so the caller attaches it to a view
 * and starts it. Translation values are fractions of the view's own width or height.
 */
package cn.ixrevel.drmonline.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import cn.ixrevel.drmonline.R;

public class AnimationUtil {
    private final static String TAG = AnimationUtil.class.getSimpleName();

    /**
     * Moves from the view's place down by one full height of itself (Y from 0 to 1.0) over 600 ms,
     * ending one height below where it started.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(600);
        return mHiddenAction;
    }

    /**
     * Starts one view width to the right and moves to endXpoit widths, with a constant vertical
     * offset of endYpoit heights. Because the arguments are ints they mean whole multiples; for
     * example, RightIn(0, 0) slides in from the right to the view's place over 300 ms.
     */
    public static TranslateAnimation RightIn(int endXpoit, int endYpoit) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, endXpoit,
                TranslateAnimation.RELATIVE_TO_SELF, endYpoit,
                TranslateAnimation.RELATIVE_TO_SELF, endYpoit);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * Moves from startXpoit widths to one width right, with a constant vertical offset of endYpoit
     * heights; LeftOut(0, 0) shifts the view one width to the right over 300 ms.
     */
    public static TranslateAnimation LeftOut(int startXpoit, int endYpoit) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, startXpoit,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, endYpoit,
                TranslateAnimation.RELATIVE_TO_SELF, endYpoit);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * The reverse of moveToViewBottom: rises from one height below into place over 600 ms.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(600);
        return mHiddenAction;
    }

    /**
     * Grows from 10% to full size over 400 ms. This constructor takes absolute pivot coordinates,
     * so scaling is about the point 0.5 px from the top-left corner. AnticipateInterpolator first
     * swings backward, so the scale briefly dips below 0.1 before growing.
     */
    public static ScaleAnimation poppingViewLocation() {
        ScaleAnimation mHiddenAction = new ScaleAnimation(0.1f, 1.0f, 0.1f,
                1.0f, 0.5F, 0.5F);
        mHiddenAction.setInterpolator(new AnticipateInterpolator());
        mHiddenAction.setDuration(400);
        return mHiddenAction;
    }

    /**
     * Shrinks from full size to nothing over 400 ms about the same absolute pivot; the
     * anticipation first makes the view grow slightly past full size.
     */
    public static ScaleAnimation shrinkViewLocation() {
        ScaleAnimation mHiddenAction = new ScaleAnimation(1.0f, 0.0f, 1.0f,
                0.0f, 0.5F, 0.5F);
        mHiddenAction.setInterpolator(new AnticipateInterpolator());
        mHiddenAction.setDuration(400);
        return mHiddenAction;
    }

    /**
     * Fades fully out in 300 ms.
     */
    public static AlphaAnimation disappearAniation() {
        AlphaAnimation disappearAniation = new AlphaAnimation(1.0f, 0.0f);
        disappearAniation.setDuration(300);
        return disappearAniation;
    }

    public static AlphaAnimation appearAniation() {
        AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
        appearAnimation.setDuration(300);
        return appearAnimation;
    }

    /**
     * AnimationSet(true) makes both children use the set's interpolator in place of their own. The
     * slide and the fade start together, so the view is fully opaque halfway through its 600 ms
     * rise.
     */
    public static AnimationSet appearAnimationSet() {
        AnimationSet appearAs = new AnimationSet(true);
        appearAs.addAnimation(moveToViewLocation());
        appearAs.addAnimation(appearAniation());
        return appearAs;
    }

    public static AnimationSet disappearAnimationSet() {
        AnimationSet disappearAs = new AnimationSet(true);
        disappearAs.addAnimation(moveToViewBottom());
        disappearAs.addAnimation(disappearAniation());
        return disappearAs;
    }

    /**
     * Runs list_item_anim on the grid's children in index order, each starting half of that
     * animation's duration after the previous one (delay 0.5).
     */
    public static void setLayoutAnimation(Context mContext, GridView view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        view.setLayoutAnimation(lac);
    }

    /**
     * Gives a RecyclerView the same staggered controller through ViewGroup.setLayoutAnimation.
     */
    public static void setLayoutAnimation(Context mContext, RecyclerView view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        view.setLayoutAnimation(lac);
    }
}
