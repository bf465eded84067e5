/*
 * Connects the views of CourseOrdersActivity's layout to that activity's fields and sends their
 * clicks to one handler. bind looks up each id through the ButterKnife Finder, casts the view to
 * the field's declared type and stores it on target. For views that also carry a method, it
 * attaches a DebouncingOnClickListener that forwards to target.orderclick. A few views are only
 * wired for clicks and never stored. unbind sets the stored fields back to null, and bind has to
 * run after the layout exists in source, since every lookup here is required.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

/**
 * The type bound T lets this binder write directly to fields of CourseOrdersActivity or a
 * subclass, so each field named here must stay reachable from this package and keep a type that
 * the found view can be cast to.
 */
public class CourseOrdersActivity$$ViewBinder<T extends CourseOrdersActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, quoting the description string, if the id is missing from source, and
   * castView throws if the view is not of the field's type. A layout edit that drops or retypes
   * any of these ids therefore fails here at bind time rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each setOnClickListener acts on whatever view was
    // looked up just before it, so a lookup and its listener must stay next to each other when
    // lines are moved.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The description names both the field and the method because this one view is stored and also
    // clickable; the same found instance gets both roles.
    view = finder.findRequiredView(source, R.id.tv_billing, "field 'tv_billing' and method 'orderclick'");
    target.tv_billing = finder.castView(view, R.id.tv_billing, "field 'tv_billing'");
    // DebouncingOnClickListener drops a repeat tap that arrives before it re-arms, so a quick
    // double tap does not run orderclick twice for one gesture.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every clickable view in this binder calls the same orderclick with the tapped view as
          // p0. orderclick therefore has to branch on that view, for example on its id, to tell a
          // form field from a payment card. The anonymous listener also captures target, so the
          // activity stays reachable as long as the view keeps this listener.
          target.orderclick(p0);
        }
      });
    // ll_content, ll_bottom, ll_cart_empty and ll_no_net are stored without listeners; the
    // clickable views tv_empty_cart and tv_reload are bound separately near the end.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_cart_empty, "field 'll_cart_empty'");
    target.ll_cart_empty = finder.castView(view, R.id.ll_cart_empty, "field 'll_cart_empty'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    view = finder.findRequiredView(source, R.id.address_info_ll, "field 'address_info_ll'");
    target.address_info_ll = finder.castView(view, R.id.address_info_ll, "field 'address_info_ll'");
    view = finder.findRequiredView(source, R.id.address_name_tv, "field 'address_name_tv'");
    target.address_name_tv = finder.castView(view, R.id.address_name_tv, "field 'address_name_tv'");
    view = finder.findRequiredView(source, R.id.address_phone_tv, "field 'address_phone_tv'");
    target.address_phone_tv = finder.castView(view, R.id.address_phone_tv, "field 'address_phone_tv'");
    // address_tv is both kept in a field and routed to orderclick, unlike the name and phone text
    // views above it, which are only stored.
    view = finder.findRequiredView(source, R.id.address_tv, "field 'address_tv' and method 'orderclick'");
    target.address_tv = finder.castView(view, R.id.address_tv, "field 'address_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quick_login_take_order_ll, "field 'quick_login_take_order_ll'");
    target.quick_login_take_order_ll = finder.castView(view, R.id.quick_login_take_order_ll, "field 'quick_login_take_order_ll'");
    view = finder.findRequiredView(source, R.id.user_phone_ll, "field 'user_phone_ll'");
    target.user_phone_ll = finder.castView(view, R.id.user_phone_ll, "field 'user_phone_ll'");
    // Edit fields such as user_phone_et, et_ems, et_user_name, et_qq_number, et_email_number and
    // et_address also get click listeners, so a tap on any of them reaches orderclick with that
    // field as p0.
    view = finder.findRequiredView(source, R.id.user_phone_et, "field 'user_phone_et' and method 'orderclick'");
    target.user_phone_et = finder.castView(view, R.id.user_phone_et, "field 'user_phone_et'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ems_ll, "field 'ems_ll'");
    target.ems_ll = finder.castView(view, R.id.ems_ll, "field 'ems_ll'");
    // btn_ems and et_ems have counterparts with the suffix 1 bound further down. Both sets go to
    // the same handler, so orderclick can tell them apart only by the view it receives.
    view = finder.findRequiredView(source, R.id.btn_ems, "field 'btn_ems' and method 'orderclick'");
    target.btn_ems = finder.castView(view, R.id.btn_ems, "field 'btn_ems'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_ems, "field 'et_ems' and method 'orderclick'");
    target.et_ems = finder.castView(view, R.id.et_ems, "field 'et_ems'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_name_ll, "field 'user_name_ll'");
    target.user_name_ll = finder.castView(view, R.id.user_name_ll, "field 'user_name_ll'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name' and method 'orderclick'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qq_number_ll, "field 'qq_number_ll'");
    target.qq_number_ll = finder.castView(view, R.id.qq_number_ll, "field 'qq_number_ll'");
    view = finder.findRequiredView(source, R.id.et_qq_number, "field 'et_qq_number' and method 'orderclick'");
    target.et_qq_number = finder.castView(view, R.id.et_qq_number, "field 'et_qq_number'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.email_ll, "field 'email_ll'");
    target.email_ll = finder.castView(view, R.id.email_ll, "field 'email_ll'");
    view = finder.findRequiredView(source, R.id.et_email_number, "field 'et_email_number' and method 'orderclick'");
    target.et_email_number = finder.castView(view, R.id.et_email_number, "field 'et_email_number'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    // The field region_ll is filled from the view with id address_ll, not an id named region_ll.
    // Renaming either the id or the field must keep this pairing, and the description string uses
    // the field name.
    view = finder.findRequiredView(source, R.id.address_ll, "field 'region_ll'");
    target.region_ll = finder.castView(view, R.id.address_ll, "field 'region_ll'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address' and method 'orderclick'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    // region_address_ll is a container that is both stored and clickable, so taps anywhere inside
    // it that no child consumes reach orderclick with the container as p0.
    view = finder.findRequiredView(source, R.id.region_address_ll, "field 'region_address_ll' and method 'orderclick'");
    target.region_address_ll = finder.castView(view, R.id.region_address_ll, "field 'region_address_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_province_address, "field 'tv_province_address'");
    target.tv_province_address = finder.castView(view, R.id.tv_province_address, "field 'tv_province_address'");
    view = finder.findRequiredView(source, R.id.user_info_linearlayout, "field 'user_info_linearlayout'");
    target.user_info_linearlayout = finder.castView(view, R.id.user_info_linearlayout, "field 'user_info_linearlayout'");
    // This suffix-1 set repeats the phone, code and code-button trio with separate ids, and each
    // of the three is stored and clickable.
    view = finder.findRequiredView(source, R.id.user_phone_et1, "field 'user_phone_et1' and method 'orderclick'");
    target.user_phone_et1 = finder.castView(view, R.id.user_phone_et1, "field 'user_phone_et1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_ems1, "field 'et_ems1' and method 'orderclick'");
    target.et_ems1 = finder.castView(view, R.id.et_ems1, "field 'et_ems1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ems1, "field 'btn_ems1' and method 'orderclick'");
    target.btn_ems1 = finder.castView(view, R.id.btn_ems1, "field 'btn_ems1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_way_ll, "field 'pay_way_ll'");
    target.pay_way_ll = finder.castView(view, R.id.pay_way_ll, "field 'pay_way_ll'");
    // The two check images are only stored. Taps that choose a payment method are wired on
    // ali_pay_vardview and wechar_cardview below, so orderclick receives the card, not the image.
    view = finder.findRequiredView(source, R.id.iv_check_weixin, "field 'iv_check_weixin'");
    target.iv_check_weixin = finder.castView(view, R.id.iv_check_weixin, "field 'iv_check_weixin'");
    view = finder.findRequiredView(source, R.id.iv_check_alipay, "field 'iv_check_alipay'");
    target.iv_check_alipay = finder.castView(view, R.id.iv_check_alipay, "field 'iv_check_alipay'");
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tv_consult'");
    target.tv_consult = finder.castView(view, R.id.tv_consult, "field 'tv_consult'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_consult, "field 'iv_consult'");
    target.iv_consult = finder.castView(view, R.id.iv_consult, "field 'iv_consult'");
    view = finder.findRequiredView(source, R.id.course_ll, "field 'course_ll'");
    target.course_ll = finder.castView(view, R.id.course_ll, "field 'course_ll'");
    // The field style_text_default is filled from the view with id check_info_tv; as with
    // region_ll, the id and the field name differ and must be changed together.
    view = finder.findRequiredView(source, R.id.check_info_tv, "field 'style_text_default'");
    target.style_text_default = finder.castView(view, R.id.check_info_tv, "field 'style_text_default'");
    view = finder.findRequiredView(source, R.id.total_price_tv, "field 'total_price_tv'");
    target.total_price_tv = finder.castView(view, R.id.total_price_tv, "field 'total_price_tv'");
    // ali_pay_vardview and wechar_cardview keep their spelling as declared in the layout ids and
    // the activity fields, which must match exactly for lookup and assignment.
    view = finder.findRequiredView(source, R.id.ali_pay_vardview, "field 'ali_pay_vardview' and method 'orderclick'");
    target.ali_pay_vardview = finder.castView(view, R.id.ali_pay_vardview, "field 'ali_pay_vardview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wechar_cardview, "field 'wechar_cardview' and method 'orderclick'");
    target.wechar_cardview = finder.castView(view, R.id.wechar_cardview, "field 'wechar_cardview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    // From here on, views are found only to attach listeners and are kept in no field. The
    // activity reaches them only through p0 in orderclick, and unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_empty_cart, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    // The id textView is generic, so in orderclick it is the only handle for this view.
    view = finder.findRequiredView(source, R.id.textView, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    // ems_tv, name_tv, qq_tv, email_tv, province_address_tv, phone1_tv and ems_tv1 share name
    // parts with stored fields above but are bound only for clicks, so they arrive in orderclick
    // as views no field refers to.
    view = finder.findRequiredView(source, R.id.ems_tv, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name_tv, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qq_tv, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.email_tv, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.province_address_tv, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone1_tv, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
    // Adding another clickable view means one more lookup and listener here, plus a castView and a
    // matching null in unbind if a field is wanted.
    view = finder.findRequiredView(source, R.id.ems_tv1, "method 'orderclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.orderclick(p0);
        }
      });
  }

  /**
   * Only the stored fields are cleared. Listeners set in bind stay attached to their views, and
   * click-only views had no field to clear.
   */
  @Override public void unbind(T target) {
    // The order of these assignments does not matter. Each field assigned in bind needs a line
    // here, or the activity keeps a reference to the old view after unbinding.
    target.tv_title = null;
    target.tv_billing = null;
    target.ll_content = null;
    target.ll_bottom = null;
    target.ll_cart_empty = null;
    target.ll_no_net = null;
    target.address_info_ll = null;
    target.address_name_tv = null;
    target.address_phone_tv = null;
    target.address_tv = null;
    target.quick_login_take_order_ll = null;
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
    target.region_address_ll = null;
    target.tv_province_address = null;
    target.user_info_linearlayout = null;
    target.user_phone_et1 = null;
    target.et_ems1 = null;
    target.btn_ems1 = null;
    target.pay_way_ll = null;
    target.iv_check_weixin = null;
    target.iv_check_alipay = null;
    target.tv_consult = null;
    target.tv_price = null;
    target.iv_consult = null;
    target.course_ll = null;
    target.style_text_default = null;
    target.total_price_tv = null;
    target.ali_pay_vardview = null;
    target.wechar_cardview = null;
  }
}
