/*
 * Builds a full-width chooser anchored to the bottom of the screen. create stores the row labels
 * and a caller index in the fragment arguments, and onCreateView turns each label into a tappable
 * row, separated by 1px dividers, above a fixed cancel button. A row tap dismisses the dialog
 * first and then reports the row position together with the stored index, so one listener can tell
 * several choosers apart.
 */
package cn.ixrevel.drmonline.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

/**
 * 选择图片来源 at the bottom of the screen: one row per item (e.g. "拍照", "从相册选择") and a
 * cancel row. A tap on a row closes the dialog and calls ChooseClickListener.click(row position,
 * the index given to create).
 */
public class FragmentImgDialog extends DialogFragment {
    /**
     * Argument keys; the values live in the arguments bundle, so they survive re-creation of the
     * fragment.
     */
    private static final String ARG_INDEX = "index";
    private static final String ARG_ITEMS = "items";

    private ChooseClickListener mChooseListener;

    public FragmentImgDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Use this instead of the constructor: onCreateView reads getArguments() without a null check,
     * so the arguments must be set.
     */
    public static FragmentImgDialog create(int index, String[] items) {
        FragmentImgDialog dialog = new FragmentImgDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, index);
        bundle.putStringArray(ARG_ITEMS, items);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public FragmentImgDialog setmChooseListener(ChooseClickListener listener) {
        this.mChooseListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_views_img_choose, container, false);
        // index is final so that the row click handlers can capture it.
        final int index = getArguments().getInt(ARG_INDEX);
        String[] items = getArguments().getStringArray(ARG_ITEMS);
        // After a re-creation by the system the listener is the hosting activity, if it is one.
        if (mChooseListener == null && getActivity() instanceof ChooseClickListener) {
            mChooseListener = (ChooseClickListener) getActivity();
        }
        LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.views_img_items);
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.views_button_height);
        // A null items array yields no rows, leaving only the cancel button.
        for (int i = 0; items != null && i < items.length; i++) {
            // A divider goes before every row except the first, so 3 items give row, divider, row,
            // divider, row.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.views_divider));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(getContext());
            row.setText(items[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(getResources().getColor(R.color.views_text));
            // The size is in sp, the unit TextView.setTextSize(float) uses.
            row.setTextSize(15);
            // Copied into a final local because the anonymous listener cannot capture the loop
            // variable i.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismissal is issued before the callback, so the dialog is already
                    // closing when the listener runs.
                    dismiss();
                    if (mChooseListener != null) {
                        mChooseListener.click(position, index);
                    }
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        view.findViewById(R.id.views_img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Bottom gravity with MATCH_PARENT width turns the dialog into a sheet along the lower
            // screen edge, and the transparent background leaves the layout's own shape visible.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface ChooseClickListener {
        /**
         * @param which position of the tapped row
         * @param index the index given to create
         */
        void click(int which, int index);
    }
}
