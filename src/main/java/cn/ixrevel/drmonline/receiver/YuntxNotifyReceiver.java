/*
 * Receives IM SDK events by extending ECNotifyReceiver. The callbacks for messages, calls, group
 * notices, notification clicks and wake-up messages only log. onSoftVersion runs the superclass
 * handling first, then logs. showToast() turns a multi-device login state into a toast naming the
 * other device type and whether it went online or offline.
 */
package cn.ixrevel.drmonline.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.ixrevel.drmonline.utils.ToastUtils;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public class YuntxNotifyReceiver extends ECNotifyReceiver {

    /**
     * A null state shows nothing. Each known device type maps to a label; a type matching none
     * leaves deviceName null, and StringBuilder.append writes it as "null". Example: a PC that is
     * online gives "您的账号在另外的pc电脑端登录".
     */
    public void showToast(ECMultiDeviceState deviceState) {
        if(deviceState != null) {
            StringBuilder sb = new StringBuilder();
            String deviceName = null;
            if (deviceState.getDeviceType() == ECDeviceType.ANDROID_PAD) {
                deviceName = "安卓pad端";
            } else if (deviceState.getDeviceType() == ECDeviceType.IPAD) {
                deviceName = "ipad设备端";
            } else if (deviceState.getDeviceType() == ECDeviceType.PC) {
                deviceName = "pc电脑端";
            } else if (deviceState.getDeviceType() == ECDeviceType.WEB) {
                deviceName = "web浏览器端";
            }else if (deviceState.getDeviceType() == ECDeviceType.IPHONE) {
                deviceName = "苹果手机端";
            }else if (deviceState.getDeviceType() == ECDeviceType.ANDROID_PHONE) {
                deviceName = "安卓手机端";
            }else if (deviceState.getDeviceType() == ECDeviceType.UN_KNOW) {
                deviceName = "未知设备上";
            }

            String onlineStr;
            // An online device gets the login wording; any other state gets the offline wording.
            if (deviceState.isOnline()) {
                onlineStr = "登录";

            } else {
                onlineStr = "下线";
            }

            sb.append("您的账号在另外的").append(deviceName).append(onlineStr);
            // The same text is shown as a long toast and written to the log.
            ToastUtils.showLong(sb.toString());
            Log.i("cecece",sb.toString());
        }
    }


    @Override
    public void onReceivedMessage(Context context, ECMessage msg) {
        // The message is neither stored nor displayed here.
        Log.d("cecece","收到一条消息");
    }

    @Override
    public void onCallArrived(Context context, Intent intent) {
        Log.d("cecece","来电");
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice) {
        Log.d("cecece","收到一条群组消息");
    }

    @Override
    public void onNotificationClicked(Context context, int notifyType, String sender) {
        Log.d("cecece", "onNotificationClicked notifyType " + notifyType + " ,sender " + sender);
    }

    @Override
    public void onReceiveMessageNotify(Context context, ECMessageNotify notify) {
        Log.d("cecece", "收到一条唤醒消息");
    }

    @Override
    public void onSoftVersion(Context context, String version, String softDesc, boolean enforce) {
        // The superclass runs first so the SDK's default version handling still happens; this
        // override only adds a log line.
        super.onSoftVersion(context, version, softDesc, enforce);

        Log.d("cecece","onSoftVersion");

    }
}
