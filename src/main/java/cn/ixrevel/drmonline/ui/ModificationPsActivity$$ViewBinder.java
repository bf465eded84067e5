/*
 * Binds the views of the password-change screen to fields of ModificationPsActivity and wires its
 * two click targets to resetOnclick. bind looks up each view by id under source and fails if one
 * is absent. It then casts the view to the field's type and stores it. unbind clears those same
 * nine fields so the target no longer refers to the views.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class ModificationPsActivity$$ViewBinder<T extends ModificationPsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_oldps, "field 'et_oldps'");
    target.et_oldps = finder.castView(view, R.id.et_oldps, "field 'et_oldps'");
    view = finder.findRequiredView(source, R.id.et_newps, "field 'et_newps'");
    target.et_newps = finder.castView(view, R.id.et_newps, "field 'et_newps'");
    view = finder.findRequiredView(source, R.id.et_affirmps, "field 'et_affirmps'");
    target.et_affirmps = finder.castView(view, R.id.et_affirmps, "field 'et_affirmps'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset'");
    target.btn_reset = finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
    // ll_btn_reset both fills a field and gets a listener, so its description names both for the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.ll_btn_reset, "field 'll_btn_reset' and method 'resetOnclick'");
    target.ll_btn_reset = finder.castView(view, R.id.ll_btn_reset, "field 'll_btn_reset'");
    // Clicks reach resetOnclick through ButterKnife's debouncing listener, which ignores further
    // clicks until a re-enable task posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new_hit, "field 'iv_new_hit'");
    target.iv_new_hit = finder.castView(view, R.id.iv_new_hit, "field 'iv_new_hit'");
    view = finder.findRequiredView(source, R.id.iv_affirm_hit, "field 'iv_affirm_hit'");
    target.iv_affirm_hit = finder.castView(view, R.id.iv_affirm_hit, "field 'iv_affirm_hit'");
    view = finder.findRequiredView(source, R.id.iv_old_hit, "field 'iv_old_hit'");
    target.iv_old_hit = finder.castView(view, R.id.iv_old_hit, "field 'iv_old_hit'");
    // ll_left is looked up only to attach the listener. It has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'resetOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetOnclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.et_oldps = null;
    target.et_newps = null;
    target.et_affirmps = null;
    target.btn_reset = null;
    target.ll_btn_reset = null;
    target.iv_new_hit = null;
    target.iv_affirm_hit = null;
    target.iv_old_hit = null;
  }
}
