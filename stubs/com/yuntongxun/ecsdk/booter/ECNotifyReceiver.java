/*
 * Stand-in for the Yuntongxun IM SDK's notification receiver (not the real library). onReceive
 * dispatches a broadcast by its action to the matching callback; the payload travels in
 * EXTRA_DATA (an ECMessage, ECGroupNoticeMessage or ECMessageNotify). Nothing here sends these
 * broadcasts on its own.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public abstract class ECNotifyReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVED_MESSAGE = "com.yuntongxun.ecsdk.RECEIVED_MESSAGE";
    public static final String ACTION_CALL_ARRIVED = "com.yuntongxun.ecsdk.CALL_ARRIVED";
    public static final String ACTION_GROUP_NOTICE = "com.yuntongxun.ecsdk.GROUP_NOTICE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.yuntongxun.ecsdk.NOTIFICATION_CLICKED";
    public static final String ACTION_MESSAGE_NOTIFY = "com.yuntongxun.ecsdk.MESSAGE_NOTIFY";
    public static final String ACTION_SOFT_VERSION = "com.yuntongxun.ecsdk.SOFT_VERSION";

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_NOTIFY_TYPE = "notifyType";
    public static final String EXTRA_SENDER = "sender";
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_SOFT_DESC = "softDesc";
    public static final String EXTRA_ENFORCE = "enforce";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RECEIVED_MESSAGE.equals(action)) {
            onReceivedMessage(context, (ECMessage) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_CALL_ARRIVED.equals(action)) {
            onCallArrived(context, intent);
        } else if (ACTION_GROUP_NOTICE.equals(action)) {
            onReceiveGroupNoticeMessage(context, (ECGroupNoticeMessage) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, intent.getIntExtra(EXTRA_NOTIFY_TYPE, 0),
                    intent.getStringExtra(EXTRA_SENDER));
        } else if (ACTION_MESSAGE_NOTIFY.equals(action)) {
            onReceiveMessageNotify(context, (ECMessageNotify) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_SOFT_VERSION.equals(action)) {
            onSoftVersion(context, intent.getStringExtra(EXTRA_VERSION), intent.getStringExtra(EXTRA_SOFT_DESC),
                    intent.getBooleanExtra(EXTRA_ENFORCE, false));
        }
    }

    public abstract void onReceivedMessage(Context context, ECMessage msg);

    public abstract void onCallArrived(Context context, Intent intent);

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice);

    public abstract void onNotificationClicked(Context context, int notifyType, String sender);

    public abstract void onReceiveMessageNotify(Context context, ECMessageNotify notify);

    public void onSoftVersion(Context context, String version, String softDesc, boolean enforce) {
        Log.d("ECNotifyReceiver", "soft version " + version + (enforce ? " (enforced)" : ""));
    }
}
