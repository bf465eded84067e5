/*
 * Connects the tv_cancel and tv_login buttons of a DowloadDialog view to the dialog's single
 * aOnclick handler, using debouncing listeners so that rapid repeat taps are dropped. bind must
 * run on the inflated view before any click can arrive. unbind has nothing to clear because no
 * fields are bound.
 */
package cn.ixrevel.drmonline.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class DowloadDialog$$ViewBinder<T extends DowloadDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the view, rather than returning null; the
        // description string only names the target in that error.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'aOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aOnclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "method 'aOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aOnclick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
