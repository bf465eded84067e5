/*
 * Attaches the activity's views and click handlers once its layout is inflated. bind looks up six
 * views by ID, casts each into the matching field of the target, and wires two debounced click
 * listeners that both call downloadClick, so a single handler decides by view ID what to do.
 * unbind clears the same six fields, so it pairs with an earlier bind.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class DownLoadListActivity$$ViewBinder<T extends DownLoadListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the ID is absent, so each of these
    // IDs must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.download_list, "field 'download_list'");
    target.download_list = finder.castView(view, R.id.download_list, "field 'download_list'");
    view = finder.findRequiredView(source, R.id.download_group_title, "field 'download_group_title'");
    target.download_group_title = finder.castView(view, R.id.download_group_title, "field 'download_group_title'");
    view = finder.findRequiredView(source, R.id.delete_download_tv, "field 'delete_download_tv' and method 'downloadClick'");
    target.delete_download_tv = finder.castView(view, R.id.delete_download_tv, "field 'delete_download_tv'");
    // The delete view is both a field and a click source; the debounced listener drops rapid
    // repeat taps before they reach downloadClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_noword, "field 'ly_noword'");
    target.ly_noword = finder.castView(view, R.id.ly_noword, "field 'ly_noword'");
    view = finder.findRequiredView(source, R.id.data_view_l, "field 'data_view_l'");
    target.data_view_l = finder.castView(view, R.id.data_view_l, "field 'data_view_l'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // ll_left gets only a click binding and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'downloadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.download_list = null;
    target.download_group_title = null;
    target.delete_download_tv = null;
    target.ly_noword = null;
    target.data_view_l = null;
    target.tv_title = null;
  }
}
