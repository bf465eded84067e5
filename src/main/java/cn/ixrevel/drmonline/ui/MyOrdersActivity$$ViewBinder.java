/*
 * Binds the views of a MyOrdersActivity layout to its fields and sends clicks on five views to its
 * myClick method; unbind clears those fields again. bind looks up each id in source through the
 * Finder, casts the view to the field's type and assigns it. A listener is attached right after
 * the lookup of the view it belongs to. bind must run before the activity reads any bound field.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class MyOrdersActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.MyOrdersActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description passed to each findRequiredView names the field or method that needs the view,
   * so a missing id can be reported against the member that requires it. One local is reused for
   * every lookup, which is why each setOnClickListener must follow its own lookup directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'myClick'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the tapped view to
    // myClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow' and method 'myClick'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_my_order, "field 'rv_my_order'");
    target.rv_my_order = finder.castView(view, R.id.rv_my_order, "field 'rv_my_order'");
    view = finder.findRequiredView(source, R.id.layout_actionbar, "field 'layout_actionbar'");
    target.layout_actionbar = finder.castView(view, R.id.layout_actionbar, "field 'layout_actionbar'");
    view = finder.findRequiredView(source, R.id.ll_order_empty, "field 'll_order_empty'");
    target.ll_order_empty = finder.castView(view, R.id.ll_order_empty, "field 'll_order_empty'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    // ll_left, tv_reload and tv_hot are looked up only to attach listeners; no field holds them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hot, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the eight fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.refresh_view = null;
    target.tv_title = null;
    target.btn_left = null;
    target.iv_arrow = null;
    target.rv_my_order = null;
    target.layout_actionbar = null;
    target.ll_order_empty = null;
    target.ll_no_net = null;
  }
}
