/*
 * Connects the user screen's layout to its fragment. bind looks up each required view by id in
 * source, stores it in the matching field of target, and for the clickable ids attaches a listener
 * that forwards the click to target.userFrOnclick. unbind clears the stored fields again. Both
 * methods act only on the target passed in, so bind must run after the layout exists and before
 * any bound field is read.
 */
package cn.ixrevel.drmonline.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.widget.CircleImageView;

/**
 * T is bounded by UserFragment, so every field write and userFrOnclick call below is checked
 * against that class. The anonymous listeners capture target, so the views keep it reachable for
 * as long as the listeners stay attached.
 */
public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and is overwritten before each new listener is
    // attached, so each listener lands on the view that was just found.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // binding stops here instead of leaving a null field. The description names both the field and
    // the click method because both depend on this view.
    view = finder.findRequiredView(source, R.id.tv_bound, "field 'tv_bound' and method 'userFrOnclick'");
    // castView converts the found view to the field's declared type and reports the given
    // description if the widget type does not match.
    target.tv_bound = finder.castView(view, R.id.tv_bound, "field 'tv_bound'");
    // Every listener in this method calls the same userFrOnclick, which tells the views apart by
    // id. The debouncing base class ignores a tap that arrives before the previous tap has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_head_login, "field 'll_head_login' and method 'userFrOnclick'");
    target.ll_head_login = finder.castView(view, R.id.ll_head_login, "field 'll_head_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    // Views bound without a listener are only stored. iv_header_login is cast to its field type,
    // CircleImageView.
    view = finder.findRequiredView(source, R.id.iv_header_login, "field 'iv_header_login'");
    target.iv_header_login = finder.castView(view, R.id.iv_header_login, "field 'iv_header_login'");
    view = finder.findRequiredView(source, R.id.tv_name_login, "field 'tv_name_login'");
    target.tv_name_login = finder.castView(view, R.id.tv_name_login, "field 'tv_name_login'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.iv_user_message, "field 'iv_user_message'");
    target.iv_user_message = finder.castView(view, R.id.iv_user_message, "field 'iv_user_message'");
    view = finder.findRequiredView(source, R.id.tv_account_login, "field 'tv_account_login' and method 'userFrOnclick'");
    target.tv_account_login = finder.castView(view, R.id.tv_account_login, "field 'tv_account_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_vip, "field 'layout_vip'");
    target.layout_vip = finder.castView(view, R.id.layout_vip, "field 'layout_vip'");
    view = finder.findRequiredView(source, R.id.tv_vip_date, "field 'tv_vip_date'");
    target.tv_vip_date = finder.castView(view, R.id.tv_vip_date, "field 'tv_vip_date'");
    // From here on, views are looked up only to attach listeners. No field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_mycourse, "method 'userFrOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myshopcart, "method 'userFrOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myorder, "method 'userFrOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about, "method 'userFrOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'userFrOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'userFrOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFrOnclick(p0);
      }
    });
  }

  /**
   * Nulls exactly the ten fields that bind assigned. The listeners set in bind stay on their views
   * and still point at target.
   */
  @Override
  public void unbind(T target) {
    target.tv_bound = null;
    target.ll_head_login = null;
    target.iv_header_login = null;
    target.tv_name_login = null;
    target.tv_title = null;
    target.btn_left = null;
    target.iv_user_message = null;
    target.tv_account_login = null;
    target.layout_vip = null;
    target.tv_vip_date = null;
  }
}
