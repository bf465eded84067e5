/* Stand-in for the Umeng analytics agent (not the real library): records nothing, only logs a line. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onProfileSignIn(String id) {
        Log.d(TAG, "onProfileSignIn");
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "onProfileSignOff");
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
