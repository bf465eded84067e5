/*
 * Shows a message dialog whose texts create stores in the fragment arguments and onCreateView
 * applies. An empty title is hidden, no cancel text hides the cancel button and its line, and an
 * empty OK text falls back to a default label. Both buttons close the dialog with
 * dismissAllowingStateLoss, but only OK forwards to the listener. The listener is held in a field,
 * so it is not restored if the system re-creates the dialog.
 */
package cn.ixrevel.drmonline.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

/**
 * 消息提示框：标题（可无）、内容、确定按钮、取消按钮（可无）。
 * 两个按钮都关闭提示框；点确定时再回调setListener设置的监听。
 */
public class FragmentMessageDialog extends DialogFragment {

    /**
     * These keys pair create with onCreateView; renaming one side alone would leave that text
     * null.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_OK = "ok";
    private static final String ARG_CANCEL = "cancel";

    private View.OnClickListener listener;

    /**
     * @param title      标题，为空时不显示
     * @param message    内容
     * @param okText     确定按钮文字
     * @param cancelText 取消按钮文字，为空时只有确定按钮
     */
    public static FragmentMessageDialog create(String title, String message, String okText, String cancelText) {
        // Null or empty title and cancel texts are stored as given and handled when the dialog is
        // displayed.
        FragmentMessageDialog dialog = new FragmentMessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_OK, okText);
        args.putString(ARG_CANCEL, cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    public FragmentMessageDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    /**
     * 点确定时的回调（提示框先关闭）
     */
    public FragmentMessageDialog setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        // Falls back to an empty bundle, so a dialog made with new still shows: title and cancel
        // hidden, default OK text, no message.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_message_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_message_dialog_content);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_message_dialog_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_message_dialog_cancel);
        View line = view.findViewById(R.id.v_message_dialog_line);

        String title = args.getString(ARG_TITLE);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content.setText(args.getString(ARG_MESSAGE));
        String ok = args.getString(ARG_OK);
        // A missing or empty OK text shows core_dialog_ok instead, so the OK button always has a
        // label.
        tv_ok.setText(TextUtils.isEmpty(ok) ? getString(R.string.core_dialog_ok) : ok);
        String cancel = args.getString(ARG_CANCEL);
        if (TextUtils.isEmpty(cancel)) {
            tv_cancel.setVisibility(View.GONE);
            // The line view is hidden together with the cancel button, so a lone OK button shows
            // without it.
            line.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancel);
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets a tap close the dialog even after the host's state
                // was saved, where dismiss() would throw; the listener then receives the clicked
                // OK view.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 透明窗口背景，只显示布局自身的圆角背景
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        }
    }
}
