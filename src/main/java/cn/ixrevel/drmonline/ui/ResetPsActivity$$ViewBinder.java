/*
 * Connects the password-reset screen's views to the fields and click handler of ResetPsActivity.
 * bind looks up each required view by id in source, casts it into the matching field, and gives
 * the two buttons and the ll_left area a debouncing listener that forwards the click to
 * resetOnclick. unbind clears the fields again. bind must run before any of these fields is read.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class ResetPsActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.ResetPsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_ems, "field 'et_ems'");
    target.et_ems = finder.castView(view, R.id.et_ems, "field 'et_ems'");
    view = finder.findRequiredView(source, R.id.et_newps, "field 'et_newps'");
    target.et_newps = finder.castView(view, R.id.et_newps, "field 'et_newps'");
    view = finder.findRequiredView(source, R.id.et_affirmps, "field 'et_affirmps'");
    target.et_affirmps = finder.castView(view, R.id.et_affirmps, "field 'et_affirmps'");
    view = finder.findRequiredView(source, R.id.iv_new_hit, "field 'iv_new_hit'");
    target.iv_new_hit = finder.castView(view, R.id.iv_new_hit, "field 'iv_new_hit'");
    view = finder.findRequiredView(source, R.id.btn_getems, "field 'btn_getems' and method 'resetOnclick'");
    target.btn_getems = finder.castView(view, R.id.btn_getems, "field 'btn_getems'");
    // The debouncing listener filters rapid repeated clicks before calling doClick. All three
    // click targets share resetOnclick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.resetOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'resetOnclick'");
    target.btn_reset = finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.resetOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_affirm_hit, "field 'iv_affirm_hit'");
    target.iv_affirm_hit = finder.castView(view, R.id.iv_affirm_hit, "field 'iv_affirm_hit'");
    view = finder.findRequiredView(source, R.id.ll_hit_ems, "field 'll_hit_ems'");
    target.ll_hit_ems = finder.castView(view, R.id.ll_hit_ems, "field 'll_hit_ems'");
    // ll_left gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'resetOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.resetOnclick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind stay on the
    // views.
    target.title = null;
    target.et_ems = null;
    target.et_newps = null;
    target.et_affirmps = null;
    target.iv_new_hit = null;
    target.btn_getems = null;
    target.btn_reset = null;
    target.iv_affirm_hit = null;
    target.ll_hit_ems = null;
  }
}
