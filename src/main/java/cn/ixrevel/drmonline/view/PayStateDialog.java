/*
 * A full-screen dialog with a picker over three states, ALL, ED and ING, under the my_order title;
 * the chosen row shows its indicator image. create stores the Handler, the initial type and the
 * new instance in static fields, so the most recent create call sets these for every instance.
 * Tapping a row moves the indicator, schedules an empty message whose what is that row's constant
 * 100 ms later, and dismisses the dialog; tapping ll_dialog only dismisses. Umeng analytics is
 * told when the dialog resumes and pauses.
 */
package cn.ixrevel.drmonline.view;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class PayStateDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_arrow;

    private TextView tv_all;
    private TextView tv_ed;
    private TextView tv_ing;

    private ImageView iv_all;
    private ImageView iv_ed;
    private ImageView iv_ing;

    /**
     * These values also serve as Handler message codes, so the receiver gets -1, 2 or 0; they must
     * stay distinct.
     */
    public static final int ALL = -1;
    public static final int ED = 2;
    public static final int ING = 0;
    /**
     * Static, so it is shared by every instance; only create writes it. A click moves the
     * indicator but leaves this value alone, so the next dialog starts from whatever type its own
     * create call passes.
     */
    public static int mType = ALL;

    private static Handler mHandler;
    private static PayStateDialog fragment;

    public static PayStateDialog create(Handler handler,int type) {
        mHandler = handler;
        mType = type;
        fragment = new PayStateDialog();
        return fragment;
    }

    public PayStateDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PayStateAnimationTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pop_pay_state, container, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_ed = (TextView) view.findViewById(R.id.tv_ed);
        tv_ing = (TextView) view.findViewById(R.id.tv_ing);

        iv_all = (ImageView) view.findViewById(R.id.iv_all);
        iv_ed = (ImageView) view.findViewById(R.id.iv_ed);
        iv_ing = (ImageView) view.findViewById(R.id.iv_ing);

        view.findViewById(R.id.ll_all).setOnClickListener(this);
        view.findViewById(R.id.ll_ed).setOnClickListener(this);
        view.findViewById(R.id.ll_ing).setOnClickListener(this);
        view.findViewById(R.id.ll_dialog).setOnClickListener(this);
        tv_title.setText(getContext().getResources().getString(R.string.my_order));
        // The first indicator state comes from the static mType that create set.
        setItemChange(mType);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On API 19 and above, the host activity's status bar is made translucent and tinted with
        // the transparent color resource before the dialog window is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.5f;
        wl.flags = wl.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // Outside touches do not cancel the dialog; every dismissal goes through onClick.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * With on true, FLAG_TRANSLUCENT_STATUS is OR-ed into the activity window's flags; with false,
     * it is masked out. setAttributes then applies the change.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_all:
                setItemChange(ALL);
                // The message is sent 100 ms later, while the dismissal below happens right away,
                // so the handler receives the choice after the dialog has started closing.
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(ALL,100);
                break;

            case R.id.ll_ed:
                setItemChange(ED);
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(ED,100);
                break;

            case R.id.ll_ing:
                setItemChange(ING);
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(ING,100);
                break;

            case R.id.ll_dialog:
                // Tapping ll_dialog only closes the dialog; no message is sent.
                dismissAllowingStateLoss();
                break;
        }

        // Runs after every case, including ids that are not listed, so any click closes the
        // dialog.
        dismissAllowingStateLoss();
    }

    /**
     * The parameter hides the static mType. Any value other than ALL or ED, such as ING (0) or an
     * unexpected 5, shows the ING indicator.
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

}
