/*
 * Stand-in for the Umeng share SDK's sign-in API (not the real library). There is no WeChat
 * here: the signed-in identity comes from the Java system properties umeng.wechat.unionid,
 * umeng.wechat.nickname and umeng.wechat.headimgurl. With no unionid set (or for a platform
 * other than WeChat) sign-in fails through onError with "sign-in not configured". Answers arrive
 * on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final String unionId = System.getProperty("umeng.wechat.unionid");
        final Map<String, String> data = new HashMap<String, String>();
        if (!TextUtils.isEmpty(unionId)) {
            data.put("unionid", unionId);
            data.put("screen_name", System.getProperty("umeng.wechat.nickname"));
            data.put("profile_image_url", System.getProperty("umeng.wechat.headimgurl"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform != SHARE_MEDIA.WEIXIN || TextUtils.isEmpty(unionId)) {
                    listener.onError(platform, action, new IllegalStateException("sign-in not configured"));
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
