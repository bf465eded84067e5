/*
 * Copies each view that PersonalActivity needs from its layout into the activity's package-private
 * fields and attaches click handlers to six of those views. The `bind` method runs once a layout
 * is in place, and `unbind` later clears the same fields. Every clickable id is routed to the
 * single `myClick` method, which then branches on the view id.
 */
package cn.ixrevel.drmonline.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Typed on `PersonalActivity` or a subclass, so the fields it assigns must stay non-private in
 * that class.
 */
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ViewBinder<T> {
  /**
   * Looks up each id in `source`, casts it, and stores it on `target`. `findRequiredView` fails
   * with its description string when the id is missing from the layout, so a layout edit that
   * drops any of these ids breaks binding.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // `castView` casts the found view to the type of the field it fills, so the field type and the
    // layout element must agree.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'myClick'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    // A `DebouncingOnClickListener` ignores a second click until the main thread has handled the
    // first, which keeps a double tap on the save text from sending the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'myClick'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arrow_sex, "field 'arrow_sex'");
    target.arrow_sex = finder.castView(view, R.id.arrow_sex, "field 'arrow_sex'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address' and method 'myClick'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arrow_address, "field 'arrow_address'");
    target.arrow_address = finder.castView(view, R.id.arrow_address, "field 'arrow_address'");
    view = finder.findRequiredView(source, R.id.tv_education, "field 'tv_education' and method 'myClick'");
    target.tv_education = finder.castView(view, R.id.tv_education, "field 'tv_education'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arrow_education, "field 'arrow_education'");
    target.arrow_education = finder.castView(view, R.id.arrow_education, "field 'arrow_education'");
    view = finder.findRequiredView(source, R.id.et_nick_name, "field 'et_nick_name'");
    target.et_nick_name = finder.castView(view, R.id.et_nick_name, "field 'et_nick_name'");
    view = finder.findRequiredView(source, R.id.et_real_name, "field 'et_real_name'");
    target.et_real_name = finder.castView(view, R.id.et_real_name, "field 'et_real_name'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.et_id_number, "field 'et_id_number'");
    target.et_id_number = finder.castView(view, R.id.et_id_number, "field 'et_id_number'");
    view = finder.findRequiredView(source, R.id.et_work_unit, "field 'et_work_unit'");
    target.et_work_unit = finder.castView(view, R.id.et_work_unit, "field 'et_work_unit'");
    view = finder.findRequiredView(source, R.id.tfl_label, "field 'tfl_label'");
    target.tfl_label = finder.castView(view, R.id.tfl_label, "field 'tfl_label'");
    view = finder.findRequiredView(source, R.id.et_position, "field 'et_position'");
    target.et_position = finder.castView(view, R.id.et_position, "field 'et_position'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    // `ll_left` and `iv_change_header` only get a click handler, because the activity has no field
    // for either view.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_header, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Clears all 18 bound fields so the activity no longer holds its views. The click listeners set
   * in `bind` stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_right = null;
    target.tv_phone = null;
    target.tv_sex = null;
    target.arrow_sex = null;
    target.txt_address = null;
    target.arrow_address = null;
    target.tv_education = null;
    target.arrow_education = null;
    target.et_nick_name = null;
    target.et_real_name = null;
    target.et_address = null;
    target.et_id_number = null;
    target.et_work_unit = null;
    target.tfl_label = null;
    target.et_position = null;
    target.iv_header = null;
    target.recyclerview = null;
  }
}
