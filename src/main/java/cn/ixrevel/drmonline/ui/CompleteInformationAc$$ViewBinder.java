/*
 * Connects CompleteInformationAc's annotated fields and its click handler to the views in its
 * layout. bind finds each required view by id in source, casts it to the field's type and stores
 * it on the target. The submit button, the school row and the region row also get debouncing click
 * listeners, and all of them call target.completeAc, which tells them apart by view id. unbind
 * clears the same fields so the target no longer holds the views, and it is meant to run after
 * bind.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class CompleteInformationAc$$ViewBinder<T extends CompleteInformationAc> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted string passed with each id is only a description placed in the error raised when
     * the view is absent from source. A layout missing any of these ids therefore fails here
     * rather than later with a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
      target.title = finder.castView(view, R.id.tv_title, "field 'title'");
      view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
      target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
      view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
      target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
      view = finder.findRequiredView(source, R.id.et_qq_number, "field 'et_qq_number'");
      target.et_qq_number = finder.castView(view, R.id.et_qq_number, "field 'et_qq_number'");
      view = finder.findRequiredView(source, R.id.et_email_number, "field 'et_email_number'");
      target.et_email_number = finder.castView(view, R.id.et_email_number, "field 'et_email_number'");
      view = finder.findRequiredView(source, R.id.et_region, "field 'et_region'");
      target.et_region = finder.castView(view, R.id.et_region, "field 'et_region'");
      view = finder.findRequiredView(source, R.id.et_detailed_address, "field 'et_detailed_address'");
      target.et_detailed_address = finder.castView(view, R.id.et_detailed_address, "field 'et_detailed_address'");
      view = finder.findRequiredView(source, R.id.complete_submit, "field 'complete_submit' and method 'completeAc'");
      target.complete_submit = finder.castView(view, R.id.complete_submit, "field 'complete_submit'");
      // DebouncingOnClickListener drops a click that arrives before the previous one has finished
      // being handled, so a quick double tap does not call completeAc twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeAc(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.arrow_right, "field 'arrow_right'");
      target.arrow_right = finder.castView(view, R.id.arrow_right, "field 'arrow_right'");
      view = finder.findRequiredView(source, R.id.et_wechat, "field 'et_wechat'");
      target.et_wechat = finder.castView(view, R.id.et_wechat, "field 'et_wechat'");
      view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
      target.tv_school = finder.castView(view, R.id.tv_school, "field 'tv_school'");
      view = finder.findRequiredView(source, R.id.layout_school, "field 'layout_school' and method 'completeAc'");
      target.layout_school = finder.castView(view, R.id.layout_school, "field 'layout_school'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeAc(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_school_arrow, "field 'iv_school_arrow'");
      target.iv_school_arrow = finder.castView(view, R.id.iv_school_arrow, "field 'iv_school_arrow'");
      // region_ll is looked up only for its listener and has no field, which is why unbind has
      // nothing to clear for it.
      view = finder.findRequiredView(source, R.id.region_ll, "method 'completeAc'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeAc(p0);
        }
      });
    }

    /**
     * Only the fields are reset; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
      target.title = null;
      target.ll_left = null;
      target.et_user_name = null;
      target.et_qq_number = null;
      target.et_email_number = null;
      target.et_region = null;
      target.et_detailed_address = null;
      target.complete_submit = null;
      target.arrow_right = null;
      target.et_wechat = null;
      target.tv_school = null;
      target.layout_school = null;
      target.iv_school_arrow = null;
    }
  }
