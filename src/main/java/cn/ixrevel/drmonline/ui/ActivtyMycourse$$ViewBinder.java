/*
 * Looks up five views of the course screen in the source and stores each cast view on the target.
 * It also routes clicks on the back area and on the reload button to the target's myClick. unbind
 * clears the five fields only.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class ActivtyMycourse$$ViewBinder<T extends ActivtyMycourse> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_my_course, "field 'rv_my_course'");
    target.rv_my_course = finder.castView(view, R.id.rv_my_course, "field 'rv_my_course'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_no_consult, "field 'll_no_consult'");
    target.ll_no_consult = finder.castView(view, R.id.ll_no_consult, "field 'll_no_consult'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    view = finder.findRequiredView(source, R.id.commontablayout, "field 'commontablayout'");
    target.commontablayout = finder.castView(view, R.id.commontablayout, "field 'commontablayout'");
    view = finder.findRequiredView(source, R.id.ll_left, "method 'myClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so quick repeated taps do not each call myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.rv_my_course = null;
    target.title = null;
    target.ll_no_consult = null;
    target.ll_no_net = null;
    target.commontablayout = null;
  }
}
