/*
 * Wires the login dialog's annotated fields and its single click handler to the views of an
 * inflated layout, and clears those fields again. bind looks up each id through the Finder, casts
 * the view to the field's declared type and stores it on the target. For twelve ids it also
 * installs a debouncing click listener that forwards the clicked view to loginonclick, so one
 * method handles every click and tells them apart by view id. Six of those click ids are looked up
 * only for the listener and get no field. unbind nulls each of the 31 fields set in bind but does
 * not remove any listener.
 */
package cn.ixrevel.drmonline.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

/**
 * Generic over T so the same binder serves LoginFragmentDialog or a subclass; fields are assigned
 * directly from this class, so they must stay non-private in the dialog and live in this package.
 */
public class LoginFragmentDialog$$ViewBinder<T extends cn.ixrevel.drmonline.view.LoginFragmentDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target rather than view, so
    // reassigning view later does not change where a click goes.
    View view;
    // findRequiredView fails when the id is absent from the layout, so every id below must exist
    // in the inflated layout or bind stops before the remaining fields are set.
    view = finder.findRequiredView(source, R.id.et_login_user, "field 'et_login_user'");
    // castView converts to the field's declared type, so a layout widget that does not match the
    // field type, such as ll_login declared as TextView, fails here rather than at first use.
    target.et_login_user = finder.castView(view, R.id.et_login_user, "field 'et_login_user'");
    view = finder.findRequiredView(source, R.id.et_login_ps, "field 'et_login_ps'");
    target.et_login_ps = finder.castView(view, R.id.et_login_ps, "field 'et_login_ps'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'et_register_phone'");
    target.et_register_phone = finder.castView(view, R.id.et_register_phone, "field 'et_register_phone'");
    view = finder.findRequiredView(source, R.id.et_register_ems, "field 'et_register_ems'");
    target.et_register_ems = finder.castView(view, R.id.et_register_ems, "field 'et_register_ems'");
    view = finder.findRequiredView(source, R.id.et_register_ps, "field 'et_register_ps'");
    target.et_register_ps = finder.castView(view, R.id.et_register_ps, "field 'et_register_ps'");
    view = finder.findRequiredView(source, R.id.et_register_qrps, "field 'et_register_qrps'");
    target.et_register_qrps = finder.castView(view, R.id.et_register_qrps, "field 'et_register_qrps'");
    view = finder.findRequiredView(source, R.id.fl_shortcut_login, "field 'fl_shortcut_login'");
    target.fl_shortcut_login = finder.castView(view, R.id.fl_shortcut_login, "field 'fl_shortcut_login'");
    view = finder.findRequiredView(source, R.id.fl_login, "field 'fl_login'");
    target.fl_login = finder.castView(view, R.id.fl_login, "field 'fl_login'");
    // The description mentions both a field and a method because this one view is stored on the
    // target and also receives a click listener.
    view = finder.findRequiredView(source, R.id.tv_shortcut_login, "field 'tv_shortcut_login' and method 'loginonclick'");
    target.tv_shortcut_login = finder.castView(view, R.id.tv_shortcut_login, "field 'tv_shortcut_login'");
    // DebouncingOnClickListener suppresses further clicks from any such listener until the current
    // click has been handled, so a quick double tap reaches loginonclick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Forwards the view itself, because loginonclick switches on its id to pick the action.
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_account_login, "field 'tv_account_login' and method 'loginonclick'");
    target.tv_account_login = finder.castView(view, R.id.tv_account_login, "field 'tv_account_login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forgetps, "field 'tv_forgetps' and method 'loginonclick'");
    target.tv_forgetps = finder.castView(view, R.id.tv_forgetps, "field 'tv_forgetps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_hit, "field 'll_hit'");
    target.ll_hit = finder.castView(view, R.id.ll_hit, "field 'll_hit'");
    view = finder.findRequiredView(source, R.id.tell_hit, "field 'tell_hit'");
    target.tell_hit = finder.castView(view, R.id.tell_hit, "field 'tell_hit'");
    // The field is ps_hit while the id is iv_ps_hit; the description uses the field name, not the
    // id.
    view = finder.findRequiredView(source, R.id.iv_ps_hit, "field 'ps_hit'");
    target.ps_hit = finder.castView(view, R.id.iv_ps_hit, "field 'ps_hit'");
    view = finder.findRequiredView(source, R.id.iv_affirm_hit, "field 'affirm_hit'");
    target.affirm_hit = finder.castView(view, R.id.iv_affirm_hit, "field 'affirm_hit'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.iv_check, "field 'iv_check'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    // ll_login is both stored, so the dialog can enable or disable it, and wired to the click
    // handler that starts the login.
    view = finder.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'loginonclick'");
    target.ll_login = finder.castView(view, R.id.ll_login, "field 'll_login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_register, "field 'll_register' and method 'loginonclick'");
    target.ll_register = finder.castView(view, R.id.ll_register, "field 'll_register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_hit, "field 'tv_login_hit'");
    target.tv_login_hit = finder.castView(view, R.id.tv_login_hit, "field 'tv_login_hit'");
    view = finder.findRequiredView(source, R.id.tv_shortcut_hit, "field 'tv_shortcut_hit'");
    target.tv_shortcut_hit = finder.castView(view, R.id.tv_shortcut_hit, "field 'tv_shortcut_hit'");
    view = finder.findRequiredView(source, R.id.et_shortcut_phone, "field 'et_shortcut_phone'");
    target.et_shortcut_phone = finder.castView(view, R.id.et_shortcut_phone, "field 'et_shortcut_phone'");
    view = finder.findRequiredView(source, R.id.et_shortcut_note, "field 'et_shortcut_note'");
    target.et_shortcut_note = finder.castView(view, R.id.et_shortcut_note, "field 'et_shortcut_note'");
    // tv_shortcut_note is stored so the countdown can rewrite its label and toggle its enabled
    // state, and its click sends the SMS code.
    view = finder.findRequiredView(source, R.id.tv_shortcut_note, "field 'tv_shortcut_note' and method 'loginonclick'");
    target.tv_shortcut_note = finder.castView(view, R.id.tv_shortcut_note, "field 'tv_shortcut_note'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relativelayout, "field 'relativelayout'");
    target.relativelayout = finder.castView(view, R.id.relativelayout, "field 'relativelayout'");
    view = finder.findRequiredView(source, R.id.ll_hit_ems, "field 'll_hit_ems'");
    target.ll_hit_ems = finder.castView(view, R.id.ll_hit_ems, "field 'll_hit_ems'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
    target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
    view = finder.findRequiredView(source, R.id.ll_center, "field 'll_center'");
    target.ll_center = finder.castView(view, R.id.ll_center, "field 'll_center'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    // From here on the views get a click listener only and no field, so the dialog cannot reach
    // them through a bound field.
    view = finder.findRequiredView(source, R.id.iv_cancel, "method 'loginonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    // Because only a listener is bound for btn_register_ems, the dialog fetches this button itself
    // with findViewById in init.
    view = finder.findRequiredView(source, R.id.btn_register_ems, "method 'loginonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.isagren, "method 'loginonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_xy, "method 'loginonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_weixin_login, "method 'loginonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
    // rl_content's click hides the soft keyboard; the dialog also reaches this view separately
    // through ViewFindUtils to size it.
    view = finder.findRequiredView(source, R.id.rl_content, "method 'loginonclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginonclick(p0);
        }
      });
  }

  /**
   * Releases the view references so the target does not hold the view tree after unbinding; the
   * method-only views were never stored and need no clearing.
   */
  @Override
  public void unbind(T target) {
    target.et_login_user = null;
    target.et_login_ps = null;
    target.et_register_phone = null;
    target.et_register_ems = null;
    target.et_register_ps = null;
    target.et_register_qrps = null;
    target.fl_shortcut_login = null;
    target.fl_login = null;
    target.tv_shortcut_login = null;
    target.tv_account_login = null;
    target.tv_forgetps = null;
    target.ll_hit = null;
    target.tell_hit = null;
    target.ps_hit = null;
    target.affirm_hit = null;
    target.iv_check = null;
    target.login = null;
    target.register = null;
    target.ll_login = null;
    target.ll_register = null;
    target.tv_login_hit = null;
    target.tv_shortcut_hit = null;
    target.et_shortcut_phone = null;
    target.et_shortcut_note = null;
    target.tv_shortcut_note = null;
    target.relativelayout = null;
    target.ll_hit_ems = null;
    target.ll_head = null;
    target.ll_center = null;
    target.ll_bottom = null;
    // After this every bound field reads null, so dialog code that touches them must not run after
    // unbind.
    target.rl_title = null;
  }
}
