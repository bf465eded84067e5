/*
 * Binds the four view fields of EvaluateActivity from its inflated layout and nulls them again;
 * ButterKnife calls bind from ButterKnife.bind and unbind from ButterKnife.unbind.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

@SuppressWarnings("unchecked")
public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the layout: findRequiredView fails with the quoted field name instead of
   * returning null, and castView types the view to its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_noword, "field 'ly_noword'");
    target.ly_noword = finder.castView(view, R.id.ly_noword, "field 'ly_noword'");
    view = finder.findRequiredView(source, R.id.lv_mycourse, "field 'lv_mycourse'");
    target.lv_mycourse = finder.castView(view, R.id.lv_mycourse, "field 'lv_mycourse'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.tv_tis, "field 'tv_tis'");
    target.tv_tis = finder.castView(view, R.id.tv_tis, "field 'tv_tis'");
  }

  @Override public void unbind(T target) {
    target.ly_noword = null;
    target.lv_mycourse = null;
    target.refresh_view = null;
    target.tv_tis = null;
  }
}
