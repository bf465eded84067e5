/*
 * Binds the five LinearLayout rows of a ShareDialog view to its fields by id, failing if any id is
 * missing. castView converts each found view to the field's declared type. unbind nulls all five
 * fields so that the dialog lets go of the views.
 */
package cn.ixrevel.drmonline.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_friends, "field 'llFriends'");
        target.llFriends = finder.castView(view, R.id.ll_friends, "field 'llFriends'");
        view = finder.findRequiredView(source, R.id.ll_wechat, "field 'llWechat'");
        target.llWechat = finder.castView(view, R.id.ll_wechat, "field 'llWechat'");
        view = finder.findRequiredView(source, R.id.ll_qzone, "field 'llQzone'");
        target.llQzone = finder.castView(view, R.id.ll_qzone, "field 'llQzone'");
        view = finder.findRequiredView(source, R.id.ll_qq, "field 'llQq'");
        target.llQq = finder.castView(view, R.id.ll_qq, "field 'llQq'");
        // The field named tvCancle is bound to R.id.ll_cancle and typed as a LinearLayout.
        view = finder.findRequiredView(source, R.id.ll_cancle, "field 'tvCancle'");
        target.tvCancle = finder.castView(view, R.id.ll_cancle, "field 'tvCancle'");
    }

    @Override
    public void unbind(T target) {
        target.llFriends = null;
        target.llWechat = null;
        target.llQzone = null;
        target.llQq = null;
        target.tvCancle = null;
    }
}
