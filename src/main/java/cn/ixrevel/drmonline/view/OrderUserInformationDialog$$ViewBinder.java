/*
 * Wires the views of the order-details dialog layout to the dialog's fields and sends their clicks
 * to one handler. bind looks up each id in source, fails if a view is absent, casts it to the
 * field's type and stores it on the target. Clickable views also get a debouncing listener that
 * passes the clicked view to orderUserInfoClick, which then switches on the view id. unbind clears
 * the fields again, so bind must run before any field is read and unbind only once the views are
 * no longer needed.
 */
package cn.ixrevel.drmonline.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

/**
 * Generic over T so the same binder serves the dialog class and any subclass of it; it keeps no
 * state of its own, so one instance can bind any number of targets.
 */
public class OrderUserInformationDialog$$ViewBinder<T extends OrderUserInformationDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, and the first id missing from source makes findRequiredView
   * throw, which leaves the earlier fields set and the later ones unset. The description string
   * passed with each lookup is used only in that error message, where it names the field and
   * method that needed the view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each listener below captures target, not
    // view, and receives the clicked view as its argument, so reassigning view later does not
    // change what an earlier listener reports.
    view = finder.findRequiredView(source, R.id.user_quick_order_tv, "field 'user_quick_order_tv' and method 'orderUserInfoClick'");
    target.user_quick_order_tv = finder.castView(view, R.id.user_quick_order_tv, "field 'user_quick_order_tv'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap on confirm or a code button reaches orderUserInfoClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mailing_instructions_tv, "field 'mailing_instructions_tv' and method 'orderUserInfoClick'");
    target.mailing_instructions_tv = finder.castView(view, R.id.mailing_instructions_tv, "field 'mailing_instructions_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    // Container rows like this one are bound without a click listener, so taps on them are never
    // forwarded to orderUserInfoClick.
    view = finder.findRequiredView(source, R.id.user_phone_ll, "field 'user_phone_ll'");
    target.user_phone_ll = finder.castView(view, R.id.user_phone_ll, "field 'user_phone_ll'");
    view = finder.findRequiredView(source, R.id.user_phone_et, "field 'user_phone_et' and method 'orderUserInfoClick'");
    target.user_phone_et = finder.castView(view, R.id.user_phone_et, "field 'user_phone_et'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ems_ll, "field 'ems_ll'");
    target.ems_ll = finder.castView(view, R.id.ems_ll, "field 'ems_ll'");
    // btn_ems and btn_ems1 forward to the same handler. orderUserInfoClick tells them apart by id,
    // and sendEMS later compares the view it was given with the btn_ems field.
    view = finder.findRequiredView(source, R.id.btn_ems, "field 'btn_ems' and method 'orderUserInfoClick'");
    target.btn_ems = finder.castView(view, R.id.btn_ems, "field 'btn_ems'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_ems, "field 'et_ems' and method 'orderUserInfoClick'");
    target.et_ems = finder.castView(view, R.id.et_ems, "field 'et_ems'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_ll, "field 'user_name_ll'");
    target.user_name_ll = finder.castView(view, R.id.user_name_ll, "field 'user_name_ll'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name' and method 'orderUserInfoClick'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_number_ll, "field 'qq_number_ll'");
    target.qq_number_ll = finder.castView(view, R.id.qq_number_ll, "field 'qq_number_ll'");
    view = finder.findRequiredView(source, R.id.et_qq_number, "field 'et_qq_number' and method 'orderUserInfoClick'");
    target.et_qq_number = finder.castView(view, R.id.et_qq_number, "field 'et_qq_number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_ll, "field 'email_ll'");
    target.email_ll = finder.castView(view, R.id.email_ll, "field 'email_ll'");
    view = finder.findRequiredView(source, R.id.et_email_number, "field 'et_email_number' and method 'orderUserInfoClick'");
    target.et_email_number = finder.castView(view, R.id.et_email_number, "field 'et_email_number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    // The view with id address_ll is stored in the field region_ll; the error text names the field
    // rather than the id, so a missing view is reported as region_ll.
    view = finder.findRequiredView(source, R.id.address_ll, "field 'region_ll'");
    target.region_ll = finder.castView(view, R.id.address_ll, "field 'region_ll'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address' and method 'orderUserInfoClick'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    // The confirm button and the two code buttons are the bound views whose clicks lead to network
    // requests, through clickConfirm and sendEMS.
    view = finder.findRequiredView(source, R.id.order_user_info_confirm, "field 'userInfoConfirm' and method 'orderUserInfoClick'");
    target.userInfoConfirm = finder.castView(view, R.id.order_user_info_confirm, "field 'userInfoConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    // chooseShowView shows or hides this scroll view and the linear layout below as a pair: the
    // scroll view is visible in modes 0 and 3, the linear layout in modes 2 and 4.
    view = finder.findRequiredView(source, R.id.user_info_scrollview, "field 'user_info_scrollview'");
    target.user_info_scrollview = finder.castView(view, R.id.user_info_scrollview, "field 'user_info_scrollview'");
    view = finder.findRequiredView(source, R.id.user_info_linearlayout, "field 'user_info_linearlayout'");
    target.user_info_linearlayout = finder.castView(view, R.id.user_info_linearlayout, "field 'user_info_linearlayout'");
    view = finder.findRequiredView(source, R.id.user_phone_et1, "field 'user_phone_et1' and method 'orderUserInfoClick'");
    target.user_phone_et1 = finder.castView(view, R.id.user_phone_et1, "field 'user_phone_et1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_ems1, "field 'et_ems1' and method 'orderUserInfoClick'");
    target.et_ems1 = finder.castView(view, R.id.et_ems1, "field 'et_ems1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ems1, "field 'btn_ems1' and method 'orderUserInfoClick'");
    target.btn_ems1 = finder.castView(view, R.id.btn_ems1, "field 'btn_ems1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    // Tapping the region row opens the address picker in orderUserInfoClick; tv_province_address
    // is bound only so that the preloaded or chosen region text can be written into it.
    view = finder.findRequiredView(source, R.id.region_address_ll, "field 'region_address_ll' and method 'orderUserInfoClick'");
    target.region_address_ll = finder.castView(view, R.id.region_address_ll, "field 'region_address_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_province_address, "field 'tv_province_address'");
    target.tv_province_address = finder.castView(view, R.id.tv_province_address, "field 'tv_province_address'");
    // From here on views are bound only for their clicks, with no field stored. orderUserInfoClick
    // treats each of them as a label tap that hides the soft keyboard, and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.textView, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ems_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.province_address_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone1_tv, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ems_tv1, "method 'orderUserInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderUserInfoClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the target no longer holds the view tree. The click
   * listeners set in bind stay on the views, and each still refers to target.
   */
  @Override
  public void unbind(T target) {
    target.user_quick_order_tv = null;
    target.mailing_instructions_tv = null;
    target.user_phone_ll = null;
    target.user_phone_et = null;
    target.ems_ll = null;
    target.btn_ems = null;
    target.et_ems = null;
    target.user_name_ll = null;
    target.et_user_name = null;
    target.qq_number_ll = null;
    target.et_qq_number = null;
    target.email_ll = null;
    target.et_email_number = null;
    target.region_ll = null;
    target.et_address = null;
    target.userInfoConfirm = null;
    target.user_info_scrollview = null;
    target.user_info_linearlayout = null;
    target.user_phone_et1 = null;
    target.et_ems1 = null;
    target.btn_ems1 = null;
    target.region_address_ll = null;
    target.tv_province_address = null;
  }
}
