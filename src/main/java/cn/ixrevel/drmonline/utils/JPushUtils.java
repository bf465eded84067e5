/*
 * Sets the push-service alias for this device through a static Handler. setAlias queues a message
 * carrying the alias, and handleMessage passes it to JPushInterface.setAlias with the application
 * context. The callback then logs the result code. On code 6002, while the network is connected,
 * the callback requeues the same alias after a delay, so retries repeat until a different code
 * arrives or the network is down.
 */
package cn.ixrevel.drmonline.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.ixrevel.drmonline.app.MyApplication;

import java.util.Set;

public class JPushUtils {
	private final static int MSG_SET_ALIAS = 1001;

	public static void setAlias(String alias) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("777", logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("777", logs);

				if (Util.isNetworkConnected(MyApplication.getContext())) {
					// The delay is 1000 * 60 = 60000 ms, matching the 60 seconds in the log text.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i("777", "No network");
				}
				break;
			case 6012: //在JPush服务stop状态下设置了tag或alias 开发者可根据这个错误码的信息做相关处理或者提示。
				logs = "在JPush服务stop状态下设置了tag或alias 开发者可根据这个错误码的信息做相关处理或者提示。";
				Log.i("777", logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;

			}
		}

	};
	
	
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("777", "Set alias in handler.");
				JPushInterface.setAlias(MyApplication.getContext(), (String) msg.obj, mAliasCallback);
				break;

			default:
				Log.i("777", "Unhandled msg - " + msg.what);
			}
		}
	};
}
