/*
 * Connects AgreementActivity's three text views and its back-area click to views looked up by id
 * in the given source. bind finds each required view, casts it into the target field and attaches
 * a debounced listener. unbind clears only the fields and leaves the listener on the view.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class AgreementActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.AgreementActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");

        view = finder.findRequiredView(source, R.id.tv_agree_title, "field 'tv_agree_title'");
        target.tv_agree_title = finder.castView(view, R.id.tv_agree_title, "field 'tv_agree_title'");

        view = finder.findRequiredView(source, R.id.tv, "field 'tv_agree'");
        target.tv_agree = finder.castView(view, R.id.tv, "field 'tv_agree'");

        // The ll_left view is looked up only to attach the click listener. No field holds it, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_left, "method 'forgetOnclick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.forgetOnclick(
                                p0
                        );
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.tv_agree_title = null;
        target.tv_agree = null;
    }
}
