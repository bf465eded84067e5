/*
 * Connects MyCartActivity to its layout. bind looks up each id in source, casts the view and
 * stores it in the matching field of target. For the billing, back, empty-cart and reload ids it
 * also installs a click listener that forwards to target.myClick, so one method handles all four
 * clicks. unbind clears the nine view fields but leaves the listeners on the views. The activity
 * triggers bind through ButterKnife.bind in onCreate, after its layout is set.
 */
package cn.ixrevel.drmonline.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class MyCartActivity$$ViewBinder<T extends MyCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, and the
    // quoted text names the field in that error, so every field assigned here is non-null once
    // bind returns.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tv_all_price'");
    target.tv_all_price = finder.castView(view, R.id.tv_all_price, "field 'tv_all_price'");
    // tv_billing is both a field and a click target, so its description names both uses, and the
    // same view receives the listener below.
    view = finder.findRequiredView(source, R.id.tv_billing, "field 'tv_billing' and method 'myClick'");
    target.tv_billing = finder.castView(view, R.id.tv_billing, "field 'tv_billing'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // rapid repeat taps on checkout do not each call myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_course, "field 'rv_course'");
    target.rv_course = finder.castView(view, R.id.rv_course, "field 'rv_course'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_cart_empty, "field 'll_cart_empty'");
    target.ll_cart_empty = finder.castView(view, R.id.ll_cart_empty, "field 'll_cart_empty'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    // The remaining three ids are only click targets and no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_empty_cart, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.tv_num = null;
    target.tv_all_price = null;
    target.tv_billing = null;
    target.rv_course = null;
    target.ll_content = null;
    target.ll_bottom = null;
    target.ll_cart_empty = null;
    target.ll_no_net = null;
  }
}
