/*
 * Connects a course-details screen to the views of its inflated layout: bind looks up each view by
 * resource id, stores most of them in the target's fields and routes every click it wires to the
 * target's single teacherOnclick handler, while unbind clears those fields again. Each lookup goes
 * through the Finder, which lets the same code resolve ids against whatever source object it is
 * handed. bind must run after the layout exists, and unbind resets only the fields bind set.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

/**
 * Bound to a type variable so the same binder also serves subclasses of CourseDetailsActivity,
 * whose inherited fields it fills.
 */
public class CourseDetailsActivity$$ViewBinder<T extends CourseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous click listeners below can capture it; each listener then
   * keeps a reference to the target for as long as its view holds the listener. Lookups run in
   * order, so if one id is missing the method throws at that point and fields set earlier stay
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception rather than returning null; the text argument names
    // what was being bound and only appears in that failure message.
    view = finder.findRequiredView(source, R.id.ll_techerdetails, "field 'll_techerdetails'");
    // castView converts the found view to the field's declared type and reports a mismatch using
    // the same description text.
    target.ll_techerdetails = finder.castView(view, R.id.ll_techerdetails, "field 'll_techerdetails'");
    // The same local view is reused: it is first stored in a field and then given a click listener
    // below.
    view = finder.findRequiredView(source, R.id.ll_order, "field 'll_order' and method 'teacherOnclick'");
    target.ll_order = finder.castView(view, R.id.ll_order, "field 'll_order'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been cleared on the main thread, so a fast double tap reaches teacherOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so the one shared handler can tell which of the wired
        // views fired.
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add, "field 'll_add' and method 'teacherOnclick'");
    target.ll_add = finder.castView(view, R.id.ll_add, "field 'll_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_teachername, "field 'tv_teachername'");
    target.tv_teachername = finder.castView(view, R.id.tv_teachername, "field 'tv_teachername'");
    view = finder.findRequiredView(source, R.id.tv_abstract, "field 'tv_abstract'");
    target.tv_abstract = finder.castView(view, R.id.tv_abstract, "field 'tv_abstract'");
    view = finder.findRequiredView(source, R.id.tv_study, "field 'tv_study'");
    target.tv_study = finder.castView(view, R.id.tv_study, "field 'tv_study'");
    view = finder.findRequiredView(source, R.id.tv_sprice, "field 'tv_sprice'");
    target.tv_sprice = finder.castView(view, R.id.tv_sprice, "field 'tv_sprice'");
    view = finder.findRequiredView(source, R.id.tv_smarket_price, "field 'tv_smarket_price'");
    target.tv_smarket_price = finder.castView(view, R.id.tv_smarket_price, "field 'tv_smarket_price'");
    // R.id.viewPager here and R.id.viewpager further down are two different ids, so viewPager and
    // mViewPager are separate views.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.ly_isgm, "field 'ly_isgm'");
    target.ly_isgm = finder.castView(view, R.id.ly_isgm, "field 'ly_isgm'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    // The id is ly_no_course but the field is ll_no_course; the description text names the field,
    // so a failure message shows the field name rather than the id.
    view = finder.findRequiredView(source, R.id.ly_no_course, "field 'll_no_course'");
    target.ll_no_course = finder.castView(view, R.id.ly_no_course, "field 'll_no_course'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'teacherOnclick'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_to_sc, "field 'll_to_sc' and method 'teacherOnclick'");
    target.ll_to_sc = finder.castView(view, R.id.ll_to_sc, "field 'll_to_sc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_c, "field 'tv_order_c'");
    target.tv_order_c = finder.castView(view, R.id.tv_order_c, "field 'tv_order_c'");
    // Stored as the plain View that was found, with no castView step.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    view = finder.findRequiredView(source, R.id.layout_actionbar, "field 'layout_actionbar'");
    target.layout_actionbar = finder.castView(view, R.id.layout_actionbar, "field 'layout_actionbar'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.sv_body_container, "field 'sv_bodyContainer'");
    target.sv_bodyContainer = finder.castView(view, R.id.sv_body_container, "field 'sv_bodyContainer'");
    view = finder.findRequiredView(source, R.id.course_detail_cd, "field 'course_detail_cd'");
    target.course_detail_cd = finder.castView(view, R.id.course_detail_cd, "field 'course_detail_cd'");
    view = finder.findRequiredView(source, R.id.course_video_cd, "field 'course_video_cd'");
    target.course_video_cd = finder.castView(view, R.id.course_video_cd, "field 'course_video_cd'");
    view = finder.findRequiredView(source, R.id.course_comment_cd, "field 'course_comment_cd'");
    target.course_comment_cd = finder.castView(view, R.id.course_comment_cd, "field 'course_comment_cd'");
    // Holds the pager tied to the sliding tabs; with mTabLayout it is bound as its own field,
    // separate from viewPager above.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.share_course_iv, "field 'share_course_iv' and method 'teacherOnclick'");
    target.share_course_iv = finder.castView(view, R.id.share_course_iv, "field 'share_course_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_comment_iv, "field 'edit_comment_iv' and method 'teacherOnclick'");
    target.edit_comment_iv = finder.castView(view, R.id.edit_comment_iv, "field 'edit_comment_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download_list_iv, "field 'download_list_iv' and method 'teacherOnclick'");
    target.download_list_iv = finder.castView(view, R.id.download_list_iv, "field 'download_list_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    // This is the last view that is both stored and wired for clicks; the remaining ids get a
    // listener only.
    view = finder.findRequiredView(source, R.id.iv_customer_service, "field 'iv_customer_service' and method 'teacherOnclick'");
    target.iv_customer_service = finder.castView(view, R.id.iv_customer_service, "field 'iv_customer_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    // Looked up only to attach the click handler: no field receives it, so unbind has nothing to
    // clear for this view or for btn_left and tv_reload, yet the lookup still throws if the id is
    // absent.
    view = finder.findRequiredView(source, R.id.ll_left, "method 'teacherOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "method 'teacherOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
    // tv_reload is sent to the same teacherOnclick as every other wired view.
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'teacherOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnclick(p0);
      }
    });
  }

  /**
   * Nulls each of the 30 fields that bind assigned so the target stops referring to the views. The
   * click listeners set in bind are not removed, so the views keep their references to target.
   */
  @Override public void unbind(T target) {
    target.ll_techerdetails = null;
    target.ll_order = null;
    target.ll_add = null;
    target.tv_teachername = null;
    target.tv_abstract = null;
    target.tv_study = null;
    target.tv_sprice = null;
    target.tv_smarket_price = null;
    target.viewPager = null;
    target.tv_right = null;
    target.ly_isgm = null;
    target.ll_content = null;
    target.ll_no_net = null;
    target.ll_no_course = null;
    target.iv_share = null;
    target.ll_to_sc = null;
    target.tv_order_c = null;
    // view_line is cleared like the cast fields even though bind stored it without castView.
    target.view_line = null;
    target.layout_actionbar = null;
    target.ll_bottom = null;
    target.sv_bodyContainer = null;
    target.course_detail_cd = null;
    target.course_video_cd = null;
    target.course_comment_cd = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.share_course_iv = null;
    target.edit_comment_iv = null;
    target.download_list_iv = null;
    // Nulling stops here because the three click-only views had no field to reset.
    target.iv_customer_service = null;
  }
}
