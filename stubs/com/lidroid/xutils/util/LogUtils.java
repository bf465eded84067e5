/* Stand-in for the xUtils 2 LogUtils: writes to android.util.Log, tagged with the calling class (not the real library). */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    private static String tag() {
        // [0] is tag(), [1] the LogUtils method, [2] its caller.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        String name = trace[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(String content) {
        Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(tag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(tag(), String.valueOf(content));
    }

    public static void v(String content) {
        Log.v(tag(), String.valueOf(content));
    }
}
