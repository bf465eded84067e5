/*
 * Handles JPush broadcasts, choosing a branch by the intent's action string. A registration is
 * only logged. A custom message installs a custom notification layout as builder 2 and logs the
 * payload. A received notification logs the payload and posts true on the "have_new_message"
 * EventBus tag. An opened notification turns the JSON extras into a map with printBundle(). When
 * its jpush_type is message_detail, the receiver posts false on that tag and opens an activity,
 * passing message_detail_href as live_url.
 */
package cn.ixrevel.drmonline.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.ui.MessageDetailsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.ActivityCollector;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    /**
     * Fetched on the first onReceive() and then kept for later broadcasts to this receiver
     * instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        // Read for every action; Bundle.getString gives null when a broadcast carries no
        // registration id.
        String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        Log.d(TAG, "Unhandled intent - " + regId);
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            // The layout's view ids tell the builder where to put the icon, title and text; both
            // drawables use the launcher icon.
            CustomPushNotificationBuilder builder = new
                    CustomPushNotificationBuilder(MyApplication.getContext(),
                    R.layout.customer_notitfication_layout
                    , R.id.icon
                    , R.id.title
                    , R.id.text);
            builder.statusBarDrawable = R.mipmap.ic_launcher;
            builder.layoutIconDrawable = R.mipmap.ic_launcher;
            // Registered under builder id 2, so pushes that ask for style 2 are drawn with this
            // layout.
            JPushInterface.setPushNotificationBuilder(2, builder);
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
            // A received notification posts true and an opened message-detail notification posts
            // false, both on the same tag.
            EventBus.getDefault().post(true, "have_new_message");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");

            Map<String, String> maps = new ArrayMap<>();
            maps = printBundle(bundle);

            // The map is empty when extras are missing, empty or not valid JSON, and then nothing
            // is opened.
            if (maps.size() != 0) {
                try {
                    String value = maps.get("jpush_type");
                    String content = maps.get("message_detail_href");
                    // Example: extras {"jpush_type":"message_detail","message_detail_href":"x"}
                    // give value "message_detail", so the branch runs with content "x". isEmpty
                    // guards against a null value before equals.
                    if (!TextUtils.isEmpty(value) && value.equals("message_detail")) {
                        EventBus.getDefault().post(false, "have_new_message");

                        // When NavigationAc is in ActivityCollector, the details screen opens
                        // directly. Otherwise NavigationAc is started with the same live_url and
                        // isPush extras.
                        if (ActivityCollector.isActivityExist(NavigationAc.class)) {
                            Intent intent1 = new Intent(context, MessageDetailsActivity.class);
                            // The receiver's context is not an Activity, and starting an activity
                            // from such a context requires FLAG_ACTIVITY_NEW_TASK.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("live_url", content);
                            intent1.putExtra("isPush", true);
                            context.startActivity(intent1);

                        } else {
                            Intent intent1 = new Intent(context, NavigationAc.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("live_url", content);
                            intent1.putExtra("isPush", true);
                            context.startActivity(intent1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Only reads and logs the title, alert text and raw extras; it builds or shows nothing.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);
    }

    /**
     * Only the EXTRA key feeds the returned map. Each top-level JSON key is stored with
     * json.optString, so every value becomes text. Example:
     * '{"jpush_type":"message_detail","id":5}' yields {jpush_type="message_detail", id="5"}.
     * Invalid JSON is logged and leaves the map empty.
     */
    private Map<String, String> printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> jpushMaps = new ArrayMap<>();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection flag as a boolean, so
            // they need typed getters; every other key is read as a string.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        jpushMaps.put(myKey, json.optString(myKey));
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return jpushMaps;
    }

    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String myValue = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            myValue = extrasJson.optString("myKey");
            Log.d(TAG, "myValue : " + myValue);
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }

}
