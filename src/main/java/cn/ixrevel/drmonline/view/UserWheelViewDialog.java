/*
 * create packs the items and tag into the fragment arguments, and onCreateView reads them back. It
 * maps the picker's values 0..n-1 onto the items and wires the two buttons. onStart then restyles
 * the dialog window. Confirm dismisses and posts items[picker value] to the default EventBus under
 * the tag, so only subscribers to that tag receive the string. With null or empty items the picker
 * keeps its own range and confirm just closes.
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
import android.widget.NumberPicker;

import cn.ixrevel.drmonline.R;

import org.simple.eventbus.EventBus;

/**
 * 滚轮选择框 at the bottom of the screen: the user turns a wheel to one of the items and
 * confirms; the chosen item (the string itself) is posted on the EventBus under the tag given to
 * create, e.g. "SEX", "EDUCATION" or "school_choose".
 */
public class UserWheelViewDialog extends DialogFragment {
    private static final String ARG_ITEMS = "items";
    private static final String ARG_TAG = "tag";

    /**
     * Kept as a field so the confirm listener reads the wheel's value at the moment of the click.
     */
    private NumberPicker picker;

    public UserWheelViewDialog() {
        // Set in the constructor so the style is in place before the framework builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Use this rather than the bare constructor: without arguments getArguments() returns null and
     * onCreateView cannot read the items.
     */
    public static UserWheelViewDialog create(String[] items, String tag) {
        UserWheelViewDialog dialog = new UserWheelViewDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray(ARG_ITEMS, items);
        bundle.putString(ARG_TAG, tag);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_views_wheel, container, false);
        final String[] items = getArguments().getStringArray(ARG_ITEMS);
        final String tag = getArguments().getString(ARG_TAG);
        picker = (NumberPicker) view.findViewById(R.id.views_wheel_picker);
        if (items != null && items.length > 0) {
            // Clearing the old labels first means no label array shorter than the new range stays
            // attached while min and max change; e.g. three items give values 0..2, one label
            // each.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(items.length - 1);
            picker.setDisplayedValues(items);
            // The wheel stops at the first and last item instead of cycling round.
            picker.setWrapSelectorWheel(false);
        }
        view.findViewById(R.id.views_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.views_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (items != null && items.length > 0) {
                    // The wheel value is used directly as an index; e.g. items {"A","B","C"} at
                    // value 2 post "C".
                    EventBus.getDefault().post(items[picker.getValue()], tag);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            // Pinned to the bottom edge, full screen width and as tall as its content; done in
            // onStart because the dialog's window exists by then.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
