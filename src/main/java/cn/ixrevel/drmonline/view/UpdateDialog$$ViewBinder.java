/*
 * Connects an UpdateDialog to its inflated layout. bind looks up four views by id and stores them
 * in the dialog's fields, and it sends clicks on three more views to the dialog's aOnclick method.
 * unbind clears the four view fields again.
 */
package cn.ixrevel.drmonline.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source, so
    // every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.updatalist, "field 'updatalist'");
    target.updatalist = finder.castView(view, R.id.updatalist, "field 'updatalist'");
    view = finder.findRequiredView(source, R.id.tv_top_version, "field 'tv_top_version'");
    target.tv_top_version = finder.castView(view, R.id.tv_top_version, "field 'tv_top_version'");
    view = finder.findRequiredView(source, R.id.ll_common_up, "field 'll_common_up'");
    target.ll_common_up = finder.castView(view, R.id.ll_common_up, "field 'll_common_up'");
    view = finder.findRequiredView(source, R.id.ll_constraint_up, "field 'll_constraint_up'");
    target.ll_constraint_up = finder.castView(view, R.id.ll_constraint_up, "field 'll_constraint_up'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'aOnclick'");
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls aOnclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "method 'aOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_constraint, "method 'aOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aOnclick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.updatalist = null;
    target.tv_top_version = null;
    target.ll_common_up = null;
    target.ll_constraint_up = null;
  }
}
