package cn.ixrevel.drmonline.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

/**
 * findRequiredView throws if any of the five ids is missing from dialog_share. castView fails if
 * the view found is not a LinearLayout.
 */
public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_friends, "field 'llFriends'");
        target.llFriends = (LinearLayout) finder.castView(view, R.id.ll_friends, "field 'llFriends'");
        view = (View) finder.findRequiredView(source, R.id.ll_wechat, "field 'llWechat'");
        target.llWechat = (LinearLayout) finder.castView(view, R.id.ll_wechat, "field 'llWechat'");
        view = (View) finder.findRequiredView(source, R.id.ll_qzone, "field 'llQzone'");
        target.llQzone = (LinearLayout) finder.castView(view, R.id.ll_qzone, "field 'llQzone'");
        view = (View) finder.findRequiredView(source, R.id.ll_qq, "field 'llQq'");
        target.llQq = (LinearLayout) finder.castView(view, R.id.ll_qq, "field 'llQq'");
        view = (View) finder.findRequiredView(source, R.id.ll_cancle, "field 'tvCancle'");
        target.tvCancle = (LinearLayout) finder.castView(view, R.id.ll_cancle, "field 'tvCancle'");
    }

    /**
     * Clearing the fields keeps the fragment from holding the destroyed view tree. The fields must
     * not be used after onDestroyView.
     */
    @Override
    public void unbind(T target) {
        target.llFriends = null;
        target.llWechat = null;
        target.llQzone = null;
        target.llQq = null;
        target.tvCancle = null;
    }
}
