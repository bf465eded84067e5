/*
 * A full-screen, dimmed DialogFragment with a cancel button and a login button, both forwarded to
 * an optional AgainOnclickListener. ButterKnife binds the inflated view and routes both button ids
 * to aOnclick. The window is resized once the activity is created, and the binding is released in
 * onDestroy. Callers build it with create and attach the listener with setAgainOnclickListener;
 * taps made while no listener is set do nothing.
 */
package cn.ixrevel.drmonline.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;

public class DowloadDialog extends DialogFragment {

    /**
     * Public and nullable; aOnclick checks it before each call, so a null listener just turns
     * clicks into no-ops.
     */
    public AgainOnclickListener listener;

    public interface AgainOnclickListener {
        void AgainLogin();

        void AgainCancel();
    }

    public void setAgainOnclickListener(AgainOnclickListener listener) {
        this.listener = listener;
    }

    public static DowloadDialog create() {
        return new DowloadDialog();
    }

    public DowloadDialog() {
        // setStyle only affects a dialog that has not been created yet, so it is called from the
        // constructor, ahead of onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with the application context and no parent, so the activity theme
        // and the root's layout_* attributes of the layout are not applied.
        View view = View.inflate(MyApplication.getContext(), R.layout.dowloaddialog, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // A bare ColorDrawable is transparent and replaces the theme's window background; the
        // window then fills the screen and dims what lies behind it by half.
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.5f;
        wl.flags = wl.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_login})
    public void aOnclick(View view) {
        // The two checks are separate ifs, but a view has one id, so at most one listener method
        // runs per click.
        if (view.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.AgainCancel();
            }
        }
        if (view.getId() == R.id.tv_login) {
            if (listener != null) {
                listener.AgainLogin();
            }
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreateView; DowloadDialog's binder keeps no
        // fields, so there is nothing to null out.
        ButterKnife.unbind(this);
    }
}
