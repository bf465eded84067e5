/*
 * Robolectric tests that drive the message list and message details screens against the test
 * server that ProfileTest sets up. openMessages logs in, goes from the navigation screen's user
 * tab to the list, and waits until the first row is bound. row and rows turn the RecyclerView into
 * one string such as "A *|B", where " *" marks a visible red dot, so each assertion checks the
 * titles, their order and their read state together. Each test sleeps a second before awaiting
 * because the screens start loading about a second after they open.
 */
package cn.ixrevel.drmonline.message;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.profile.ProfileTest;
import cn.ixrevel.drmonline.ui.MessageDetailsActivity;
import cn.ixrevel.drmonline.ui.MyMessageActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages (MyMessageActivity, MessageDetailsActivity): list, unread filter, mark all read, read one. */
public class MessagesTest extends ProfileTest {

    /**
     * Logs in user 1, taps the user tab and then the entry that starts the list, and opens the
     * exact Intent the navigation screen fired, so the list is reached the way the app reaches it.
     */
    private MyMessageActivity openMessages() {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_user));
        tap(nav.userfragment.getView().findViewById(R.id.ll_myshopcart));
        MyMessageActivity list = start(MyMessageActivity.class, shadowOf(nav).getNextStartedActivity());
        // Waiting a second before await lets the delayed first load begin; await then polls until
        // the adapter holds rows.
        SystemClock.sleep(1000); // the list loads a second after opening
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_my_Message);
        // The check for a holder at position 0 matters because row reads
        // findViewHolderForAdapterPosition without a null check, and an unbound row would throw.
        await(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /**
     * Returns the row's title, plus " *" when its unread dot is VISIBLE. An unread message titled
     * "新课上线" gives "新课上线 *". The position must already be bound to a view holder.
     */
    private static String row(RecyclerView rv, int position) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return text(item, R.id.tv_message) + (item.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE ? " *" : "");
    }

    /**
     * Joins every adapter row with "|" and puts no separator before the first, so an empty adapter
     * gives "". Every position must be bound, or row fails on it.
     */
    private static String rows(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            b.append(i == 0 ? "" : "|").append(row(rv, i));
        }
        return b.toString();
    }

    @Test
    public void listsMessagesAndReadingOneMarksItRead() {
        MyMessageActivity list = openMessages();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_my_Message);
        // The seed data puts the two unread messages first, each marked " *".
        assertEquals("直播课提醒 *|新课上线 *|订单支付成功|欢迎加入", rows(rv));

        // Taps the first row and then builds the details screen from the Intent the list started,
        // so the message id passes through unchanged.
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_message));
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityController<MessageDetailsActivity> details = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup();
        MessageDetailsActivity d = details.get();
        SystemClock.sleep(1000);
        // Details also load after a delay, so the test waits for the title text before it reads
        // the WebView.
        await(() -> "直播课提醒".equals(text(d.getWindow().getDecorView(), R.id.tv_detail_tiltl)));
        // The body reaches the WebView through loadDataWithBaseURL; the assert checks the message
        // text and the inline width style that the screen adds to the HTML.
        String html = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("19:30") && html.contains("style=\"width:100%\""));
        // changeImgWidth gives a pre block the full-width style even when the HTML holds no image.
        assertTrue(MessageDetailsActivity.changeImgWidth("<pre>code</pre>").contains("<pre style=\"width:100%\">")); // no image
        // Destroying the details screen and idling lets the list refresh, so only the opened
        // message loses its star.
        details.pause().stop().destroy();
        idle();
        assertEquals("直播课提醒|新课上线 *|订单支付成功|欢迎加入", rows(rv));
    }

    @Test
    public void pullUpLoadsTheLastPage() throws Exception {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        MyMessageActivity list = start(MyMessageActivity.class, null);
        // pageSize is set by reflection before the delayed load runs, so the four seed messages
        // come back as two pages of two.
        ReflectionHelpers.setField(list, "pageSize", 2); // two pages of the four messages
        SystemClock.sleep(1000);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_my_Message);
        await(() -> rv.getAdapter().getItemCount() == 2);
        // onPullLoadMore is private in PullToRefreshLayout, so it is made accessible and called
        // directly to stand for a pull-up gesture.
        java.lang.reflect.Method pullUp = PullToRefreshLayout.class.getDeclaredMethod("onPullLoadMore");
        pullUp.setAccessible(true);
        pullUp.invoke(list.findViewById(R.id.refresh_view));
        SystemClock.sleep(1000);
        await(() -> rv.getAdapter().getItemCount() == 4);
    }

    @Test
    public void leavingWithinTheFirstSecondLoadsNothing() {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        // Both screens are destroyed before their one-second load delay ends; idling a full second
        // then runs any delayed work that was still queued.
        Robolectric.buildActivity(MyMessageActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(MessageDetailsActivity.class, new Intent(context, MessageDetailsActivity.class)
                .putExtra("id", "3")).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog()); // no loading dialog on the closed screens
    }

    @Test
    public void unreadFilterAndMarkAllRead() {
        MyMessageActivity list = openMessages();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_my_Message);
        // The first tap on ll_select shows only unread messages, and the second tap restores the
        // full list of four.
        tap(list.findViewById(R.id.ll_select));
        assertEquals("直播课提醒 *|新课上线 *", rows(rv));
        tap(list.findViewById(R.id.ll_select));
        assertEquals(4, rv.getAdapter().getItemCount());

        // Marking all read clears every dot; await polls until no row string holds a star.
        tap(list.findViewById(R.id.tv_label_read));
        await(() -> !rows(rv).contains("*"));
        assertEquals("直播课提醒|新课上线|订单支付成功|欢迎加入", rows(rv));
        // the server keeps them read: a fresh list has no unread row
        MyMessageActivity again = start(MyMessageActivity.class, null);
        SystemClock.sleep(1000);
        RecyclerView rv2 = (RecyclerView) again.findViewById(R.id.rv_my_Message);
        await(() -> rv2.getAdapter().getItemCount() == 4 && rv2.findViewHolderForAdapterPosition(3) != null);
        assertEquals("直播课提醒|新课上线|订单支付成功|欢迎加入", rows(rv2));
    }
}
