package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class MyMessageActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.iv_check, "field 'iv_check'");
    view = finder.findRequiredView(source, R.id.rv_my_Message, "field 'rv_my_Message'");
    target.rv_my_Message = finder.castView(view, R.id.rv_my_Message, "field 'rv_my_Message'");
    view = finder.findRequiredView(source, R.id.layout_actionbar, "field 'layout_actionbar'");
    target.layout_actionbar = finder.castView(view, R.id.layout_actionbar, "field 'layout_actionbar'");
    view = finder.findRequiredView(source, R.id.ll_message_empty, "field 'll_message_empty'");
    target.ll_message_empty = finder.castView(view, R.id.ll_message_empty, "field 'll_message_empty'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    view = finder.findRequiredView(source, R.id.ll_left, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_select, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_label_read, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.refresh_view = null;
    target.tv_title = null;
    target.btn_left = null;
    target.iv_check = null;
    target.rv_my_Message = null;
    target.layout_actionbar = null;
    target.ll_message_empty = null;
    target.ll_no_net = null;
  }
}
