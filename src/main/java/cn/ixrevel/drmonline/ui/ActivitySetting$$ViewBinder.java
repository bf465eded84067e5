/*
 * Connects the ActivitySetting layout to its fields and its click handler. bind looks up each view
 * by id in source and casts it to the field's type. It writes eight fields and attaches a
 * DebouncingOnClickListener to seven views, and every listener forwards the clicked view to
 * healthOnclick, which switches on the id. unbind only clears those eight fields again.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class ActivitySetting$$ViewBinder<T extends ActivitySetting> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from source, and the description string is the
   * text used in that error. A layout without any of these ids therefore fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.outlogin, "field 'outlogin' and method 'healthOnclick'");
    target.outlogin = finder.castView(view, R.id.outlogin, "field 'outlogin'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach healthOnclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cachesize, "field 'cachesize'");
    target.cachesize = finder.castView(view, R.id.cachesize, "field 'cachesize'");
    view = finder.findRequiredView(source, R.id.iv_star, "field 'iv_star'");
    target.iv_star = finder.castView(view, R.id.iv_star, "field 'iv_star'");
    view = finder.findRequiredView(source, R.id.iv_star_x, "field 'iv_star_x'");
    target.iv_star_x = finder.castView(view, R.id.iv_star_x, "field 'iv_star_x'");
    view = finder.findRequiredView(source, R.id.ll_modification, "field 'll_modification' and method 'healthOnclick'");
    target.ll_modification = finder.castView(view, R.id.ll_modification, "field 'll_modification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_version_ll, "field 'check_version_ll' and method 'healthOnclick'");
    target.check_version_ll = finder.castView(view, R.id.check_version_ll, "field 'check_version_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    // ll_left, ll_cache, allowstar and allowstar_x get a listener but no field, so unbind has
    // nothing to clear for them. Their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'healthOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cache, "method 'healthOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.allowstar, "method 'healthOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.allowstar_x, "method 'healthOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.healthOnclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // After this runs, any code that touches these fields hits null. ActivitySetting calls unbind
    // from onDestroy.
    target.title = null;
    target.outlogin = null;
    target.cachesize = null;
    target.iv_star = null;
    target.iv_star_x = null;
    target.ll_modification = null;
    target.check_version_ll = null;
    target.tv_version = null;
  }
}
