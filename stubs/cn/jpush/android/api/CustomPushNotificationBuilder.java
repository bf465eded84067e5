/*
 * Stand-in for the JPush push SDK's custom-layout notification builder (not the real library).
 * It only holds the two drawables; no notification is built.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int statusBarDrawable;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
                                         int textViewId) {
    }
}
