/*
 * Stand-in for the JPush push SDK entry point (not the real library). There is no push service
 * here: setAlias always succeeds and answers through the callback on the main thread, and
 * notification builders are not kept.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Log.d(TAG, "setAlias " + alias);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
    }
}
