/*
 * Fills the VideoWebActivity's five view fields from the inflated layout by id, and empties them
 * again on unbind. bind is what ButterKnife.bind(this) in the activity's onCreate runs, so
 * setContentView must come first or the lookups find nothing.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

public class VideoWebActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.VideoWebActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking web_view stops binding here rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.<LinearLayout>castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.layout_actionbar, "field 'layout_actionbar'");
    target.layout_actionbar = finder.<RelativeLayout>castView(view, R.id.layout_actionbar, "field 'layout_actionbar'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.<ImageView>castView(view, R.id.iv_back, "field 'iv_back'");
  }

  /**
   * Nulls each bound field so the activity keeps no references to the views once unbound.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.title = null;
    target.ll_left = null;
    target.layout_actionbar = null;
    target.iv_back = null;
  }
}
