/*
 * Wires ConsultFragment's ll_right and tv_reload views to consultOncick through debounced click
 * listeners, so rapid repeated taps are collapsed. unbind clears nothing.
 */
package cn.ixrevel.drmonline.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class ConsultFragment$$ViewBinder<T extends ConsultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the view is absent. The string names the target method for
        // that error message.
        view = finder.findRequiredView(source, R.id.ll_right, "method 'consultOncick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.consultOncick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reload, "method 'consultOncick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.consultOncick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
