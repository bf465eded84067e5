/*
 * Binds a ForgetPsActivity's views from its layout into its fields and wires up its click
 * handling. Each view is looked up by id as required and then cast to the field's type. Both
 * btn_next and ll_left send their clicks to forgetOnclick through a debouncing listener. unbind
 * later clears the fields that bind filled.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class ForgetPsActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.ForgetPsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_forget_ph, "field 'et_forget_ph'");
    target.et_forget_ph = finder.castView(view, R.id.et_forget_ph, "field 'et_forget_ph'");
    view = finder.findRequiredView(source, R.id.ll_hit, "field 'll_hit'");
    target.ll_hit = finder.castView(view, R.id.ll_hit, "field 'll_hit'");
    view = finder.findRequiredView(source, R.id.tell_hit, "field 'tell_hit'");
    target.tell_hit = finder.castView(view, R.id.tell_hit, "field 'tell_hit'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'forgetOnclick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // The debouncing listener forwards the clicked view, so forgetOnclick can tell the buttons
    // apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.forgetOnclick(p0);
        }
      });
    // ll_left gets no field; it is looked up only to attach the same click handler.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'forgetOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.forgetOnclick(p0);
        }
      });
  }

  /**
   * Only the five fields are nulled; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.et_forget_ph = null;
    target.ll_hit = null;
    target.tell_hit = null;
    target.btn_next = null;
  }
}
