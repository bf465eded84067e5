/*
 * Builds a non-cancelable two-button alert from the shared alert layout, fills in the re-login
 * message and button labels, and sends each button to the matching AgainOnclickListener method.
 * The listener is kept only in a field, not in the arguments, so a dialog that the system
 * re-creates has none, and its buttons then just dismiss.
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
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

/**
 * 重新登录提示: tells the user the login is no longer valid and offers "重新登录" or "取消".
 * It cannot be closed any other way; each button only calls its AgainOnclickListener method,
 * which decides what to do (and dismisses the dialog). Without a listener a button just closes it.
 */
public class AgainDialog extends DialogFragment {
    /**
     * Null until setAgainOnclickListener is called; while it is null, each button falls back to
     * dismiss().
     */
    private AgainOnclickListener againOnclickListener;

    public AgainDialog() {
        // There is no title bar, and setCancelable(false) blocks the back key and outside taps.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    public static AgainDialog create() {
        return new AgainDialog();
    }

    public void setAgainOnclickListener(AgainOnclickListener againOnclickListener) {
        this.againOnclickListener = againOnclickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the generic alert layout and overwrites its message and both button labels, so
        // the layout's own texts never show.
        View view = inflater.inflate(R.layout.dialog_views_alert, container, false);
        ((TextView) view.findViewById(R.id.views_alert_message)).setText(R.string.views_again_message);
        TextView login = (TextView) view.findViewById(R.id.views_alert_positive);
        TextView cancel = (TextView) view.findViewById(R.id.views_alert_negative);
        login.setText(R.string.views_again_login);
        cancel.setText(R.string.views_cancel);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open, because closing it is left to
                // AgainLogin or AgainCancel.
                if (againOnclickListener != null) {
                    againOnclickListener.AgainLogin();
                } else {
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (againOnclickListener != null) {
                    againOnclickListener.AgainCancel();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is only
        // touched when one exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own background shows around the
            // content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public interface AgainOnclickListener {
        /** 重新登录 */
        void AgainLogin();

        /** 取消 */
        void AgainCancel();
    }
}
