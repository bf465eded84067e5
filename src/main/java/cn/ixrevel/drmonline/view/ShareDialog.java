/*
 * A bottom dialog that shares either a course or a hot-information item to one of four platforms
 * through ShareUtil. Each of the two create factories fills the arguments Bundle. onCreateView
 * binds the rows with ButterKnife, makes this fragment their click listener and copies every
 * argument into fields; onClick then picks the share path from shareType and closes the dialog.
 * The back key is swallowed, while an outside touch cancels.
 */
package cn.ixrevel.drmonline.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.CourseInfoBean;
import cn.ixrevel.drmonline.utils.ShareUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.ll_friends)
    LinearLayout llFriends;
    @Bind(R.id.ll_wechat)
    LinearLayout llWechat;
    @Bind(R.id.ll_qzone)
    LinearLayout llQzone;
    @Bind(R.id.ll_qq)
    LinearLayout llQq;
    @Bind(R.id.ll_cancle)
    LinearLayout tvCancle;
    private CourseInfoBean courseInfoBeans;
    private String imageUrl;
    private String shareText;
    private String shareTitle;
    private String targetUrl;
    /**
     * A value of 1 selects shareHotInformation; any other value, including the 0 read back when
     * the course factory omits the key, selects share.
     */
    private int shareType = 0;


    public ShareDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyCustomTheme);
    }

    /**
     * Stores only the courseInfoBean key, so the string fields and shareType read back later as
     * null and 0.
     */
    public static ShareDialog create(CourseInfoBean courseInfoBeans) {
        ShareDialog fragment = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfoBean", courseInfoBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No course is stored here, so courseInfoBeans is null afterwards; only shareType 1 avoids the
     * course path.
     */
    public static ShareDialog create(String imageUrl, String shareText, String shareTitle, String targetUrl,int shareType) {
        ShareDialog fragment = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("shareText", shareText);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("targetUrl", targetUrl);
        bundle.putInt("shareType",shareType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout_* attributes of dialog_share are not
        // applied.
        View view = View.inflate(getContext(), R.layout.dialog_share, null);
        ButterKnife.bind(this, view);
        llFriends.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQzone.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        // Every key is read whichever factory was used; a missing entry comes back as null, or 0
        // for the int. getArguments is non-null only when a create factory built the fragment.
        courseInfoBeans = (CourseInfoBean) getArguments().getSerializable("courseInfoBean");
        imageUrl = getArguments().getString("imageUrl");
        shareText = getArguments().getString("shareText");
        shareTitle = getArguments().getString("shareTitle");
        targetUrl = getArguments().getString("targetUrl");
        shareType = getArguments().getInt("shareType");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full screen height, for example 1920, pushes the WRAP_CONTENT window
        // toward the bottom edge, while x = 0 keeps it horizontally centred.
        wl.y = getResources().getDisplayMetrics().heightPixels;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.8f;
        wl.flags = wl.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // Touching the dimmed area cancels the dialog, which is one of only two ways it closes,
        // the other being a click.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back never closes the dialog; other
                // keys are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // ll_cancle has no case, so a tap on it reaches only the dismiss below.
        switch (v.getId()) {
            case R.id.ll_friends:
                if (shareType == 1) {
                    shareHotInformation(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.ll_qq:
                if (shareType == 1) {
                    shareHotInformation(SHARE_MEDIA.QQ);
                } else {
                    share(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.ll_qzone:
                if (shareType == 1) {
                    shareHotInformation(SHARE_MEDIA.QZONE);
                } else {
                    share(SHARE_MEDIA.QZONE);
                }
                break;
            case R.id.ll_wechat:
                if (shareType == 1) {
                    shareHotInformation(SHARE_MEDIA.WEIXIN);
                } else {
                    share(SHARE_MEDIA.WEIXIN);
                }
                break;
        }
        // Runs for every click, after any share call has started.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the five bound fields through the binder's unbind once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Builds a new ShareUtil for each click. If the string factory was used with a shareType other
     * than 1, courseInfoBeans is null here.
     */
    private void share(SHARE_MEDIA platform) {
        ShareUtil shareUtil = new ShareUtil(getActivity());
        shareUtil.shareUrls(courseInfoBeans, platform);
    }

    /**
     * Passes the four strings from the string factory; with the course factory, all four are null.
     */
    private void shareHotInformation(SHARE_MEDIA platform) {
        ShareUtil shareUtil = new ShareUtil(getActivity());
        shareUtil.shareHotInformation(imageUrl,shareText,shareTitle,targetUrl, platform);
    }

}
