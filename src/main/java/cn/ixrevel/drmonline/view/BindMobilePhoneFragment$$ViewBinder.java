/*
 * Wires the six view fields of BindMobilePhoneFragment to views found by id in the source, and
 * points the confirm and verification-code buttons at the fragment's click method. bind must run
 * before any of these fields are read, and unbind clears the same fields so the fragment holds no
 * views afterwards. Both buttons use DebouncingOnClickListener, which drops a further click that
 * arrives while an earlier one is still being handled.
 */
package cn.ixrevel.drmonline.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class BindMobilePhoneFragment$$ViewBinder<T extends BindMobilePhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.user_phone_ll, "field 'user_phone_ll'");
    target.user_phone_ll = finder.castView(view, R.id.user_phone_ll, "field 'user_phone_ll'");
    view = finder.findRequiredView(source, R.id.user_phone_et, "field 'user_phone_et'");
    target.user_phone_et = finder.castView(view, R.id.user_phone_et, "field 'user_phone_et'");
    view = finder.findRequiredView(source, R.id.order_user_info_confirm, "field 'bindPhoneConfirm' and method 'click'");
    target.bindPhoneConfirm = finder.castView(view, R.id.order_user_info_confirm, "field 'bindPhoneConfirm'");
    // Both buttons share click(View), which tells them apart by switching on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ems_ll, "field 'ems_ll'");
    target.ems_ll = finder.castView(view, R.id.ems_ll, "field 'ems_ll'");
    view = finder.findRequiredView(source, R.id.btn_ems, "field 'btn_ems' and method 'click'");
    target.btn_ems = finder.castView(view, R.id.btn_ems, "field 'btn_ems'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_ems, "field 'et_ems'");
    target.et_ems = finder.castView(view, R.id.et_ems, "field 'et_ems'");
  }

  @Override public void unbind(T target) {
    target.user_phone_ll = null;
    target.user_phone_et = null;
    target.bindPhoneConfirm = null;
    target.ems_ll = null;
    target.btn_ems = null;
    target.et_ems = null;
  }
}
