/*
 * Fills the five row views of a comment item into a CommentAdapter ViewHolder, run by the holder's
 * constructor for each newly inflated row, and nulls them on unbind.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

@SuppressWarnings("unchecked")
public class EvaluateActivity$CommentAdapter$ViewHolder$$ViewBinder<T extends EvaluateActivity.CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in the row layout, since findRequiredView fails naming the field rather
   * than leaving it null; castView then types each view to its field, such as the custom
   * RatingBar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.evit_img, "field 'evit_img'");
    target.evit_img = finder.castView(view, R.id.evit_img, "field 'evit_img'");
    view = finder.findRequiredView(source, R.id.ecit_content, "field 'ecit_content'");
    target.ecit_content = finder.castView(view, R.id.ecit_content, "field 'ecit_content'");
    view = finder.findRequiredView(source, R.id.ecit_name, "field 'ecit_name'");
    target.ecit_name = finder.castView(view, R.id.ecit_name, "field 'ecit_name'");
    view = finder.findRequiredView(source, R.id.small_ratingbar, "field 'small_ratingbar'");
    target.small_ratingbar = finder.castView(view, R.id.small_ratingbar, "field 'small_ratingbar'");
    view = finder.findRequiredView(source, R.id.ecit_time, "field 'ecit_time'");
    target.ecit_time = finder.castView(view, R.id.ecit_time, "field 'ecit_time'");
  }

  @Override public void unbind(T target) {
    target.evit_img = null;
    target.ecit_content = null;
    target.ecit_name = null;
    target.small_ratingbar = null;
    target.ecit_time = null;
  }
}
