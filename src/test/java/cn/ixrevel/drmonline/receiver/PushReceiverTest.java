/*
 * Sends the broadcasts JPush would send and checks what the receiver does: the unread badge on the
 * user tab, which activity is started and from where, and the lines it logs. Whether the main
 * screen is running changes the path. Without it, an opened notification launches NavigationAc
 * with isPush, which then opens the message page itself. With it, the page opens straight from the
 * application.
 */
package cn.ixrevel.drmonline.receiver;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.profile.ProfileTest;
import cn.ixrevel.drmonline.ui.MessageDetailsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications (MyReceiver, as JPush broadcasts them): received → unread badge; opened → message page. */
public class PushReceiverTest extends ProfileTest {

    /**
     * Every broadcast carries the title, alert and notification id extras; the EXTRA JSON, holding
     * jpush_type and the page link, is added only when given.
     */
    private void push(String action, String extraJson) {
        Intent intent = new Intent(action).addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新消息")
                .putExtra("cn.jpush.android.ALERT", "您有一条新消息")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        if (extraJson != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extraJson);
        }
        // The broadcast is only queued; idle delivers it to the receiver on the main looper.
        context.sendBroadcast(intent);
        idle();
    }

    private String pageUrl() {
        // A page on the test server, so the expected URL matches whatever address the server got.
        return server.baseUrl() + "page/news";
    }

    private int messageIcon() {
        return shadowOf(((ImageView) nav.userfragment.getView().findViewById(R.id.iv_user_message)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openedNotificationStartsAppOnTheMessagePage() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"jpush_type\":\"message_detail\",\"message_detail_href\":\"" + pageUrl() + "\"}");
        // No main screen was started, so the launch is recorded on the application, not on an
        // activity.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationAc.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("isPush", false));

        nav = start(NavigationAc.class, launch);
        // Started with the isPush intent, NavigationAc goes on to the message page by itself.
        Intent detail = shadowOf(nav).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailsActivity page = start(MessageDetailsActivity.class, detail);
        assertEquals(pageUrl(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void receivedNotificationSetsUnreadBadgeAndOpeningClearsIt() {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_user));
        assertEquals(R.mipmap.ic_me_my_message, messageIcon());

        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        assertEquals(R.mipmap.icon_my_message_unread, messageIcon());

        // another kind of notification opens nothing
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"jpush_type\":\"course\"}");
        // This also consumes any recorded start, so the next check sees only the third
        // notification's.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(R.mipmap.icon_my_message_unread, messageIcon());

        // app running: the message page opens directly
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"jpush_type\":\"message_detail\",\"message_detail_href\":\"" + pageUrl() + "\"}");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The link reaches the page as the live_url extra; opening it also puts the badge back to
        // the read icon.
        assertEquals(pageUrl(), detail.getStringExtra("live_url"));
        assertEquals(R.mipmap.ic_me_my_message, messageIcon());
    }

    @Test
    public void registrationAndCustomMessageReachTheReceiver() {
        push("cn.jpush.android.intent.REGISTRATION", null);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", null);
        List<String> logged = new ArrayList<>();
        // The receiver logs one line per action under the tag MyReceiver; the joined list doubles
        // as the failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("JPush用户注册成功"));
        assertTrue(logged.toString(), logged.contains("接受到推送下来的自定义消息"));
    }
}
