/* Stand-in for Android-PickerView's OptionsPickerView: a one-column options picker shown as a plain dialog list;
   the chosen index is reported as options1 (option2 and options3 are 0) (not the real library). */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    private final Context context;
    private ArrayList<T> mOptions1Items;
    private String mTitle;
    private boolean mCyclic;
    private OnOptionsSelectListener mListener;
    private AlertDialog mDialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        this.mOptions1Items = optionsItems;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Kept for the calls; a list does not wrap around.
     */
    public void setCyclic(boolean cyclic) {
        this.mCyclic = cyclic;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.mListener = optionsSelectListener;
    }

    public void show() {
        int count = mOptions1Items == null ? 0 : mOptions1Items.size();
        CharSequence[] items = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(mOptions1Items.get(i));
        }
        mDialog = new AlertDialog.Builder(context)
                .setTitle(mTitle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // The choice is reported as soon as an item is tapped, with no confirm
                            // step; the library's picker reports it from its confirm button.
                            mListener.onOptionsSelect(which, 0, 0);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
