/*
 * Binds PayResultActivity's views. bind looks up eleven required views in source and casts each
 * into the matching field of the target. It sends clicks on tv_result and btn_left to
 * target.myClick. unbind nulls the same eleven fields.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails if its id is missing from source. The quoted text only names the field
        // in that failure message, so every id here must exist in the layout the activity
        // inflates.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_success, "field 'tv_success'");
        target.tv_success = finder.castView(view, R.id.tv_success, "field 'tv_success'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
        target.tv_message = finder.castView(view, R.id.tv_message, "field 'tv_message'");
        // tv_result is both stored and clickable, so its view gets the listener right after the
        // cast.
        view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result' and method 'myClick'");
        target.tv_result = finder.castView(view, R.id.tv_result, "field 'tv_result'");
        // Debouncing filters rapid repeat taps, so one tap gives one myClick call. This matters
        // because myClick posts events and starts an activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_result, "field 'iv_result'");
        target.iv_result = finder.castView(view, R.id.iv_result, "field 'iv_result'");
        // Field names do not always match ids: pay_price fills tvPayPrice, pay_way fills tvPayWay,
        // and iv_show fills the TextView show_text.
        view = finder.findRequiredView(source, R.id.pay_price, "field 'tvPayPrice'");
        target.tvPayPrice = finder.castView(view, R.id.pay_price, "field 'tvPayPrice'");
        view = finder.findRequiredView(source, R.id.pay_way, "field 'tvPayWay'");
        target.tvPayWay = finder.castView(view, R.id.pay_way, "field 'tvPayWay'");
        view = finder.findRequiredView(source, R.id.pay_way_img, "field 'pay_way_img'");
        target.pay_way_img = finder.castView(view, R.id.pay_way_img, "field 'pay_way_img'");
        view = finder.findRequiredView(source, R.id.big_course, "field 'big_course'");
        target.big_course = finder.castView(view, R.id.big_course, "field 'big_course'");
        view = finder.findRequiredView(source, R.id.iv_show, "field 'show_text'");
        target.show_text = finder.castView(view, R.id.iv_show, "field 'show_text'");
        view = finder.findRequiredView(source, R.id.pay_info_ll, "field 'pay_info_ll'");
        target.pay_info_ll = finder.castView(view, R.id.pay_info_ll, "field 'pay_info_ll'");
        // btn_left is wired to myClick but never stored in a field, so unbind does not touch it.
        view = finder.findRequiredView(source, R.id.btn_left, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
    }

    /**
     * Clears all eleven fields. The two click listeners remain on their views.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.tv_success = null;
        target.tv_message = null;
        target.tv_result = null;
        target.iv_result = null;
        target.tvPayPrice = null;
        target.tvPayWay = null;
        target.pay_way_img = null;
        target.big_course = null;
        target.show_text = null;
        target.pay_info_ll = null;
    }
}
