/*
 * Connects SearchFragment to its layout. bind looks up each annotated view by id in source, casts
 * it to the field's type and stores it on target, then attaches the reload click handler; unbind
 * clears the same ten fields. bind has to run after the layout is in place, because every lookup
 * is required, and before any code that reads those fields.
 */
package cn.ixrevel.drmonline.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;
import cn.ixrevel.drmonline.widget.SearchView;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id stops binding with an error naming the field in the
    // quoted text rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.main_search_layout, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.main_search_layout, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.listnums, "field 'listnums'");
    target.listnums = finder.castView(view, R.id.listnums, "field 'listnums'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.ll_order_empty, "field 'll_order_empty'");
    target.ll_order_empty = finder.castView(view, R.id.ll_order_empty, "field 'll_order_empty'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    view = finder.findRequiredView(source, R.id.tv_empty_order, "field 'tv_empty_order'");
    target.tv_empty_order = finder.castView(view, R.id.tv_empty_order, "field 'tv_empty_order'");
    view = finder.findRequiredView(source, R.id.tv_empty_nums, "field 'tv_empty_nums'");
    target.tv_empty_nums = finder.castView(view, R.id.tv_empty_nums, "field 'tv_empty_nums'");
    view = finder.findRequiredView(source, R.id.iv_order_empty, "field 'iv_order_empty'");
    target.iv_order_empty = finder.castView(view, R.id.iv_order_empty, "field 'iv_order_empty'");
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tv_hot'");
    target.tv_hot = finder.castView(view, R.id.tv_hot, "field 'tv_hot'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'searchOnclick'");
    // The debouncing wrapper ignores clicks that arrive before the main thread has run again after
    // the last one, so a fast double tap on reload reaches searchOnclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchOnclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listener set on tv_reload stays attached to that
    // view.
    target.searchView = null;
    target.listnums = null;
    target.refresh_view = null;
    target.ll_order_empty = null;
    target.ll_no_net = null;
    target.tv_empty_order = null;
    target.tv_empty_nums = null;
    target.iv_order_empty = null;
    target.tv_hot = null;
    target.recyclerview = null;
  }
}
