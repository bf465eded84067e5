/*
 * Stand-in for the Yuntongxun IM SDK's device entry point (not the real library). The app uses it
 * only to keep one device logged in. There is no IM server here: initial succeeds, login answers
 * CONNECT_SUCCESS (errorCode 200) to the connect listener, and logout succeeds; all answers arrive
 * on the main thread. simulateKickOff() reports that the account was logged in on another device
 * (CONNECT_FAILED, errorCode 175004), as the server would.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ECDevice {

    private static final String TAG = "ECDevice";

    public enum ECConnectState {
        CONNECT_FAILED,
        CONNECT_SUCCESS
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static volatile boolean initialized;
    private static volatile OnECDeviceConnectListener connectListener;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void login(ECInitParams params) {
        final ECConnectState state;
        final ECError error;
        if (!initialized) {
            state = ECConnectState.CONNECT_FAILED;
            error = new ECError(-1, "SDK not initialized");
        } else if (params == null || TextUtils.isEmpty(params.userid)) {
            state = ECConnectState.CONNECT_FAILED;
            error = new ECError(-1, "no user id");
        } else {
            state = ECConnectState.CONNECT_SUCCESS;
            error = new ECError(200, "");
        }
        Log.d(TAG, "login: " + state);
        report(state, error);
    }

    public static void logout(final OnLogoutListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static void unInitial() {
        initialized = false;
        connectListener = null;
    }

    /**
     * Reports that this account was logged in on another device: CONNECT_FAILED with errorCode
     * 175004 to the registered connect listener.
     */
    public static void simulateKickOff() {
        report(ECConnectState.CONNECT_FAILED, new ECError(175004, "您的账号已在其他设备登录"));
    }

    private static void report(final ECConnectState state, final ECError error) {
        final OnECDeviceConnectListener listener = connectListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectState(state, error);
            }
        });
    }
}
