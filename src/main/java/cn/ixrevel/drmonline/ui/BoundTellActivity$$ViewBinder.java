/*
 * Connects nine BoundTellActivity view fields to views found by id in the given source, and sends
 * clicks on three of them to the one boundOnclick method. Each step finds the required view and
 * casts it into its field. Where a click is handled, the step also wraps the call in a debounced
 * listener that passes the clicked view through unchanged. unbind nulls all nine fields but does
 * not remove the listeners.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixrevel.drmonline.R;

public class BoundTellActivity$$ViewBinder<T extends cn.ixrevel.drmonline.ui.BoundTellActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");

        // ll_left is both stored and clickable, so one lookup serves the field and the listener.
        // boundOnclick tells the three click sources apart by view.getId().
        view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left' and method 'boundOnclick'");
        target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.boundOnclick(
                                p0
                        );
                    }
                });

        // The two hint rows, both inputs and tell_hit are only stored. The activity reads them or
        // changes their visibility, but no clicks from them are routed here.
        view = finder.findRequiredView(source, R.id.ll_hit_ems, "field 'll_hit_ems'");
        target.ll_hit_ems = finder.castView(view, R.id.ll_hit_ems, "field 'll_hit_ems'");

        view = finder.findRequiredView(source, R.id.et_bound_ems, "field 'et_bound_ems'");
        target.et_bound_ems = finder.castView(view, R.id.et_bound_ems, "field 'et_bound_ems'");

        view = finder.findRequiredView(source, R.id.et_bound_ph, "field 'et_bound_ph'");
        target.et_bound_ph = finder.castView(view, R.id.et_bound_ph, "field 'et_bound_ph'");

        view = finder.findRequiredView(source, R.id.ll_hit, "field 'll_hit'");
        target.ll_hit = finder.castView(view, R.id.ll_hit, "field 'll_hit'");

        view = finder.findRequiredView(source, R.id.tell_hit, "field 'tell_hit'");
        target.tell_hit = finder.castView(view, R.id.tell_hit, "field 'tell_hit'");

        // The code button and the submit button send clicks to the same boundOnclick as ll_left,
        // each through its own DebouncingOnClickListener.
        view = finder.findRequiredView(source, R.id.btn_bound_ems, "field 'btn_bound_ems' and method 'boundOnclick'");
        target.btn_bound_ems = finder.castView(view, R.id.btn_bound_ems, "field 'btn_bound_ems'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.boundOnclick(
                                p0
                        );
                    }
                });

        view = finder.findRequiredView(source, R.id.btn_bound, "field 'btn_bound' and method 'boundOnclick'");
        target.btn_bound = finder.castView(view, R.id.btn_bound, "field 'btn_bound'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.boundOnclick(
                                p0
                        );
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Once these are null, the activity no longer refers to its views after unbind. Any later
        // use of these fields, such as a late network callback touching them, would hit null.
        target.title = null;
        target.ll_left = null;
        target.ll_hit_ems = null;
        target.et_bound_ems = null;
        target.et_bound_ph = null;
        target.ll_hit = null;
        target.tell_hit = null;
        target.btn_bound_ems = null;
        target.btn_bound = null;
    }
}
