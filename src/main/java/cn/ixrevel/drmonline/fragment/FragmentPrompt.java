/*
 * Builds a two-button dialog from its arguments, so title, message and tag are restored after
 * recreation. The listener comes from the host in onAttach. Each button reports the tag when a
 * listener exists, then dismisses. create() is the intended entry point; the public no-arg
 * constructor only sets the no-title style and animation theme.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.Context;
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
 * 确认提示框（确定/取消）。按钮点击回调PromptClickListener，并带上create时的tag以区分提示；
 * 回调后提示框关闭。监听为实现了PromptClickListener的宿主Activity。
 */
public class FragmentPrompt extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_TAG = "tag";

    private PromptClickListener listener;

    /**
     * @param title   标题，为空时不显示
     * @param message 内容
     * @param tag     回调时带回的标记
     */
    public static FragmentPrompt create(String title, String message, int tag) {
        // Values go into arguments rather than fields because a recreated fragment is built with
        // the no-arg constructor and gets back only its arguments.
        FragmentPrompt prompt = new FragmentPrompt();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_TAG, tag);
        prompt.setArguments(args);
        return prompt;
    }

    public FragmentPrompt() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when still null and the host implements the interface; otherwise the buttons
        // still close the dialog but report nothing. A recreated instance starts with null, so
        // onAttach fills it again.
        if (listener == null && context instanceof PromptClickListener) {
            listener = (PromptClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_prompt, container, false);
        // Missing arguments become an empty bundle, giving tag 0, no title and a null message.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final int tag = args.getInt(ARG_TAG);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_prompt_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_prompt_content);
        String title = args.getString(ARG_TITLE);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content.setText(args.getString(ARG_MESSAGE));
        view.findViewById(R.id.tv_prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okClick(tag);
                }
                // dismissAllowingStateLoss lets a click after the state is saved still close the
                // dialog instead of throwing.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelClick(tag);
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // An empty ColorDrawable replaces the window background, so only the layout's own
            // background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        }
    }

    /**
     * tag is the int given to create, so one host can tell several prompts apart.
     */
    public interface PromptClickListener {
        void okClick(int tag);

        void cancelClick(int tag);
    }
}
