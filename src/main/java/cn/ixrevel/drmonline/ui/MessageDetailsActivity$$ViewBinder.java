/*
 * Binds the seven views that MessageDetailsActivity shows into its fields. Each id is looked up as
 * required and cast to the field's type. No click listeners are attached here. unbind nulls the
 * same seven fields.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.view.ScrollWebView;

public class MessageDetailsActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.MessageDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If any of the seven ids is missing from the layout, findRequiredView fails and the error names
   * that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // ll_left is kept in a field because the activity attaches its own back-press listener to it.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.tv_detail_tiltl, "field 'tv_detail_tiltl'");
    target.tv_detail_tiltl = finder.castView(view, R.id.tv_detail_tiltl, "field 'tv_detail_tiltl'");
    view = finder.findRequiredView(source, R.id.tv_detail_time, "field 'tv_detail_time'");
    target.tv_detail_time = finder.castView(view, R.id.tv_detail_time, "field 'tv_detail_time'");
    view = finder.findRequiredView(source, R.id.tv_detail_content, "field 'tv_detail_content'");
    target.tv_detail_content = finder.castView(view, R.id.tv_detail_content, "field 'tv_detail_content'");
    // The field web_view is filled from the id R.id.webview; the names differ on purpose in the
    // binding string.
    view = finder.findRequiredView(source, R.id.webview, "field 'web_view'");
    target.web_view = finder.castView(view, R.id.webview, "field 'web_view'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
  }

  /**
   * Clears every field that bind set, so the views are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ll_left = null;
    target.tv_detail_tiltl = null;
    target.tv_detail_time = null;
    target.tv_detail_content = null;
    target.web_view = null;
    target.ll_no_net = null;
  }
}
