/*
 * Binds the fragment's layout views to its fields and routes clicks to its handler method. bind
 * looks up each view by id in source, casts it to the field's type and assigns it. For eight ids
 * it also attaches a click listener that passes the clicked view to findOnclick, whose switch on
 * the view id picks the action. unbind clears the same fields. Both methods call the base binder
 * first, so the base fragment's fields are set before these fields and cleared along with them.
 */
package cn.ixrevel.drmonline.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

/**
 * Extends the base fragment's binder so that one bind call covers both the inherited fields and
 * the FindFragment fields. T is the fragment type whose package-visible fields are assigned
 * directly.
 */
public class FindFragment$$ViewBinder<T extends cn.ixrevel.drmonline.fragment.FindFragment> extends cn.ixrevel.drmonline.fragment.BaseFragment$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound first, so anything the base binder sets is ready before these lookups
    // run.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent from
    // source, so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    // castView casts the found view to the field's declared type and reports the same field text
    // if the type does not match.
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.ll_point_group, "field 'group'");
    target.group = finder.castView(view, R.id.ll_point_group, "field 'group'");
    view = finder.findRequiredView(source, R.id.viewpagers, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpagers, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.inotification_alert, "field 'inotification_alert'");
    target.inotification_alert = finder.castView(view, R.id.inotification_alert, "field 'inotification_alert'");
    view = finder.findRequiredView(source, R.id.iv_fen1, "field 'iv_fen1'");
    target.iv_fen1 = finder.castView(view, R.id.iv_fen1, "field 'iv_fen1'");
    view = finder.findRequiredView(source, R.id.iv_fen2, "field 'iv_fen2'");
    target.iv_fen2 = finder.castView(view, R.id.iv_fen2, "field 'iv_fen2'");
    view = finder.findRequiredView(source, R.id.iv_fen3, "field 'iv_fen3'");
    target.iv_fen3 = finder.castView(view, R.id.iv_fen3, "field 'iv_fen3'");
    view = finder.findRequiredView(source, R.id.iv_fen4, "field 'iv_fen4'");
    target.iv_fen4 = finder.castView(view, R.id.iv_fen4, "field 'iv_fen4'");
    view = finder.findRequiredView(source, R.id.tv_fen1, "field 'tv_fen1'");
    target.tv_fen1 = finder.castView(view, R.id.tv_fen1, "field 'tv_fen1'");
    view = finder.findRequiredView(source, R.id.tv_fen2, "field 'tv_fen2'");
    target.tv_fen2 = finder.castView(view, R.id.tv_fen2, "field 'tv_fen2'");
    view = finder.findRequiredView(source, R.id.tv_fen3, "field 'tv_fen3'");
    target.tv_fen3 = finder.castView(view, R.id.tv_fen3, "field 'tv_fen3'");
    view = finder.findRequiredView(source, R.id.tv_fen4, "field 'tv_fen4'");
    target.tv_fen4 = finder.castView(view, R.id.tv_fen4, "field 'tv_fen4'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    // For this id the view both fills a field and gets a click listener, which is why the
    // description mentions both.
    view = finder.findRequiredView(source, R.id.lay_01, "field 'lay_01' and method 'findOnclick'");
    target.lay_01 = finder.castView(view, R.id.lay_01, "field 'lay_01'");
    // DebouncingOnClickListener passes a click on to doClick only when no other debounced click is
    // being handled, so a quick double tap does not trigger findOnclick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // p0 is the clicked view, and findOnclick chooses the action from its id.
          target.findOnclick(p0);
        }
      });
    // lay_02 to lay_04 follow the same pattern, and each forwards to the same handler.
    view = finder.findRequiredView(source, R.id.lay_02, "field 'lay_02' and method 'findOnclick'");
    target.lay_02 = finder.castView(view, R.id.lay_02, "field 'lay_02'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lay_03, "field 'lay_03' and method 'findOnclick'");
    target.lay_03 = finder.castView(view, R.id.lay_03, "field 'lay_03'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lay_04, "field 'lay_04' and method 'findOnclick'");
    target.lay_04 = finder.castView(view, R.id.lay_04, "field 'lay_04'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
    // The more-information text and the item's more text below send their clicks to findOnclick in
    // the same way as the entries.
    view = finder.findRequiredView(source, R.id.more_information_tv, "field 'more_information_tv' and method 'findOnclick'");
    target.more_information_tv = finder.castView(view, R.id.more_information_tv, "field 'more_information_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
    // The news list is only stored in a field; its rows get their click handling from the
    // fragment's adapter.
    view = finder.findRequiredView(source, R.id.hotspot_information_list, "field 'hotspot_information_recyclerView'");
    target.hotspot_information_recyclerView = finder.castView(view, R.id.hotspot_information_list, "field 'hotspot_information_recyclerView'");
    view = finder.findRequiredView(source, R.id.item_more_information_tv, "field 'item_more_information_tv' and method 'findOnclick'");
    target.item_more_information_tv = finder.castView(view, R.id.item_more_information_tv, "field 'item_more_information_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
    // The school grid is likewise stored as a field only.
    view = finder.findRequiredView(source, R.id.school_recyclerview, "field 'school_recyclerview'");
    target.school_recyclerview = finder.castView(view, R.id.school_recyclerview, "field 'school_recyclerview'");
    // ll_message and tv_reload have no field, only a click listener, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_message, "method 'findOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'findOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.findOnclick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Base fields are cleared before this class's own fields.
    super.unbind(target);

    // Clearing the references stops the fragment from holding the old view hierarchy. The click
    // listeners set in bind are not removed here.
    target.refresh_view = null;
    target.group = null;
    target.viewPager = null;
    target.scrollview = null;
    target.inotification_alert = null;
    target.iv_fen1 = null;
    target.iv_fen2 = null;
    target.iv_fen3 = null;
    target.iv_fen4 = null;
    target.tv_fen1 = null;
    target.tv_fen2 = null;
    target.tv_fen3 = null;
    target.tv_fen4 = null;
    target.ll_search = null;
    target.recyclerview = null;
    target.iv_message = null;
    target.ll_no_net = null;
    target.lay_01 = null;
    target.lay_02 = null;
    target.lay_03 = null;
    target.lay_04 = null;
    target.more_information_tv = null;
    target.hotspot_information_recyclerView = null;
    target.item_more_information_tv = null;
    target.school_recyclerview = null;
  }
}
