/*
 * A PopupWindow form of the three-state picker. It inflates pop_pay_state at full screen size and
 * reports a row choice synchronously through OnStateCheck rather than a Handler. Callers construct
 * it with an activity, call setCheck before any row can be tapped (onClick calls the listener
 * directly), and show it through getPopupWindow. Every click dismisses the popup; row clicks first
 * move the indicator and notify the listener.
 */
package cn.ixrevel.drmonline.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

public class PayStatePop implements View.OnClickListener {

    /**
     * Package-private and created once in init; getPopupWindow hands the same instance to callers
     * so they can show it.
     */
    PopupWindow mPopupWindow;
    private Activity mContext;

    private LinearLayout toolbar_ll;

    private TextView tv_all;
    private TextView tv_ed;
    private TextView tv_ing;

    private ImageView iv_all;
    private ImageView iv_ed;
    private ImageView iv_ing;

    private OnStateCheck mCheck;

    /**
     * ALL is private while ED and ING are public, yet listeners still receive -1 for the all row.
     */
    private static final int ALL = -1;
    public static final int ED = 2;
    public static final int ING = 0;

    public PayStatePop(Activity context) {
        this.mContext = context;
        init();
    }

    private void init() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_state, null);
        // The fourth argument makes the popup focusable, so it takes key events, including back,
        // while it is shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Resizes the host activity's window to the full screen width, for example 1080 px, and
        // keeps its current height.
        mContext.getWindow().setLayout(dm.widthPixels, mContext.getWindow().getAttributes().height);
        mPopupWindow.setAnimationStyle(R.style.PayStateAnimation);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even one built from a null bitmap, is what lets outside touches
        // dismiss the popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        tv_all = (TextView) popupView.findViewById(R.id.tv_all);
        tv_ed = (TextView) popupView.findViewById(R.id.tv_ed);
        tv_ing = (TextView) popupView.findViewById(R.id.tv_ing);

        iv_all = (ImageView) popupView.findViewById(R.id.iv_all);
        iv_ed = (ImageView) popupView.findViewById(R.id.iv_ed);
        iv_ing = (ImageView) popupView.findViewById(R.id.iv_ing);

        popupView.findViewById(R.id.ll_all).setOnClickListener(this);
        popupView.findViewById(R.id.ll_ed).setOnClickListener(this);
        popupView.findViewById(R.id.ll_ing).setOnClickListener(this);
        popupView.findViewById(R.id.ll_dialog).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_all:
                setItemChange(ALL);
                // The listener runs synchronously, before the dismissal below, unlike the delayed
                // Handler message in PayStateDialog.
                mCheck.onCheck(ALL);
                break;

            case R.id.ll_ed:
                setItemChange(ED);
                mCheck.onCheck(ED);
                break;

            case R.id.ll_ing:
                setItemChange(ING);
                mCheck.onCheck(ING);
                break;

            case R.id.ll_dialog:
                mPopupWindow.dismiss();
                break;
        }

        // Runs after every case, so any click, including a tap on ll_dialog, closes the popup.
        mPopupWindow.dismiss();
    }

    /**
     * Anything that is neither ALL nor ED falls through to showing the ING indicator.
     */
    private void setItemChange(int mType) {
        if (mType == ALL) {
            iv_all.setVisibility(View.VISIBLE);
            iv_ed.setVisibility(View.GONE);
            iv_ing.setVisibility(View.GONE);
        } else if (mType == ED) {
            iv_all.setVisibility(View.GONE);
            iv_ed.setVisibility(View.VISIBLE);
            iv_ing.setVisibility(View.GONE);
        } else {
            iv_all.setVisibility(View.GONE);
            iv_ed.setVisibility(View.GONE);
            iv_ing.setVisibility(View.VISIBLE);
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setCheck(OnStateCheck mCheck) {
        this.mCheck = mCheck;
    }


    /**
     * type is one of -1 (ALL), 2 (ED) or 0 (ING).
     */
    public interface OnStateCheck {
        void onCheck(int type);
    }
}
