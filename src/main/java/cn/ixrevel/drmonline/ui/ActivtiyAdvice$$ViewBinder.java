/*
 * Looks up the advice screen's four views in the source through the finder and stores each one,
 * cast to its field's type, on the target; unbind sets the same four fields back to null.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

public class ActivtiyAdvice$$ViewBinder<T extends ActivtiyAdvice> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error the finder reports when the id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.tv_right = null;
    target.ll_left = null;
    target.et_advice = null;
  }
}
