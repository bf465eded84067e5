/*
 * Looks up the navigation screen's four tab icons and three tab labels by resource id and stores
 * them in the activity's fields. It then gives the four tab rows click listeners that all forward
 * to the activity's single click handler, which tells the tabs apart by view id. unbind clears
 * only the stored view fields and leaves the listeners on the views.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class NavigationAc$$ViewBinder<T extends NavigationAc> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // target in that error, so a layout without any one of these ids fails during binding.
    view = finder.findRequiredView(source, R.id.iv_find, "field 'iv_find'");
    target.iv_find = finder.castView(view, R.id.iv_find, "field 'iv_find'");
    view = finder.findRequiredView(source, R.id.iv_consult, "field 'iv_consult'");
    target.iv_consult = finder.castView(view, R.id.iv_consult, "field 'iv_consult'");
    view = finder.findRequiredView(source, R.id.iv_user, "field 'iv_user'");
    target.iv_user = finder.castView(view, R.id.iv_user, "field 'iv_user'");
    view = finder.findRequiredView(source, R.id.iv_ceping, "field 'iv_ceping'");
    target.iv_ceping = finder.castView(view, R.id.iv_ceping, "field 'iv_ceping'");
    view = finder.findRequiredView(source, R.id.tv_find, "field 'tv_find'");
    target.tv_find = finder.castView(view, R.id.tv_find, "field 'tv_find'");
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tv_consult'");
    target.tv_consult = finder.castView(view, R.id.tv_consult, "field 'tv_consult'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tv_user'");
    target.tv_user = finder.castView(view, R.id.tv_user, "field 'tv_user'");
    view = finder.findRequiredView(source, R.id.ll_find, "method 'NaAcAOnclick'");
    // The debouncing listener ignores a second tap that arrives while a click is still being
    // handled, so a fast double tap on a row runs one tab switch instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NaAcAOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ceping, "method 'NaAcAOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NaAcAOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zixun, "method 'NaAcAOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NaAcAOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user, "method 'NaAcAOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NaAcAOnclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled, so after onDestroy any code that touches these fields hits
    // null.
    target.iv_find = null;
    target.iv_consult = null;
    target.iv_user = null;
    target.iv_ceping = null;
    target.tv_find = null;
    target.tv_consult = null;
    target.tv_user = null;
  }
}
