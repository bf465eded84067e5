/*
 * Binds PayActivity's views and click handlers. bind looks up each required view in source and
 * stores four of them in the activity's fields. It sends clicks from five views to the single
 * target.myClick, which tells them apart by view id. unbind clears only the stored fields.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails if the id is absent from source, so every id used here must exist in
        // the inflated layout. The quoted text only names the field or method in that failure
        // message.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The two payment check marks are both stored and clickable, so the same view reference is
        // first cast into the field and then given a listener.
        view = finder.findRequiredView(source, R.id.iv_check_weixin, "field 'iv_check_weixin' and method 'myClick'");
        target.iv_check_weixin = finder.castView(view, R.id.iv_check_weixin, "field 'iv_check_weixin'");
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
        // double tap reaches myClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_check_alipay, "field 'iv_check_alipay' and method 'myClick'");
        target.iv_check_alipay = finder.castView(view, R.id.iv_check_alipay, "field 'iv_check_alipay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tv_all_price'");
        target.tv_all_price = finder.castView(view, R.id.tv_all_price, "field 'tv_all_price'");
        // tv_pay, btn_left and tv_agree are wired to myClick but never stored in fields, which is
        // why unbind leaves them alone.
        view = finder.findRequiredView(source, R.id.tv_pay, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_left, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_agree, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
    }

    /**
     * Nulls the four stored view fields. The click listeners stay set on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.iv_check_weixin = null;
        target.iv_check_alipay = null;
        target.tv_all_price = null;
    }
}
