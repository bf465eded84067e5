/*
 * Wires the comment screen's views: bind looks up six views by id in the source, casts each into
 * the matching field of the target, and gives the back bar, the submit text and the rating bar
 * click listeners that all forward to commentClick. unbind nulls those same six fields so the
 * activity no longer holds its view references.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import cn.ixrevel.drmonline.R;

// Generated code from Butter Knife. Do not modify!
public class CommentEditActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.CommentEditActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so the error raised when this id is
    // missing from the layout says what needed it.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left' and method 'commentClick'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls commentClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.commentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'commentClick'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.commentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_activity, "field 'comment_activity'");
    target.comment_activity = finder.castView(view, R.id.comment_activity, "field 'comment_activity'");
    view = finder.findRequiredView(source, R.id.big_ratingbar, "field 'big_ratingbar' and method 'commentClick'");
    target.big_ratingbar = finder.castView(view, R.id.big_ratingbar, "field 'big_ratingbar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.commentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
  }

  /**
   * Meant to run after bind; afterwards every bound field is null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ll_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.comment_activity = null;
    target.big_ratingbar = null;
    target.et_advice = null;
  }
}
