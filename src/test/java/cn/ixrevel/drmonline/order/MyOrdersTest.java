/*
 * Tests the order list MyOrdersActivity: filtering it through the PayStatePop under the title,
 * what tapping a row opens, header rows, paging and pull-to-refresh. loaded waits for the delayed
 * first load, and pick opens the popup and taps an entry. row lays the list out so its holders
 * exist, and pullUp drags the refresh layout upward from the last row. post sends form requests
 * straight to the test server to add orders, so the list can be checked against a known count.
 */
package cn.ixrevel.drmonline.order;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.MyOrderAdapter;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.bean.OrderBean;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.CourseOrdersActivity;
import cn.ixrevel.drmonline.ui.MyOrdersActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.PayStatePop;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: my orders, filtered all / unpaid / paid through PayStatePop, paged 10 at a time. */
public class MyOrdersTest extends OrderTestBase {

    @Test
    public void ordersFromMeTabFilteredUnpaidRowPaysPaidRowOpensCourse() {
        loginUser1();
        NavigationAc main = start(NavigationAc.class, null);
        click(main, R.id.ll_user);
        click(main, R.id.ll_myorder);
        MyOrdersActivity orders = follow(main, MyOrdersActivity.class);
        RecyclerView list = loaded(orders);
        // seed user 1: two paid, one unpaid, one cancelled
        assertEquals(4, list.getAdapter().getItemCount());
        // Tapping the title opens the popup and starts the rotate animation with fillAfter set, so
        // the arrow keeps its turned angle.
        click(orders, R.id.tv_title);
        android.view.animation.Animation arrow = org.robolectric.util.ReflectionHelpers.getField(orders, "rotate");
        assertTrue(arrow.getFillAfter()); // the arrow stays turned while the popup is open
        click(orders, R.id.tv_title); // closes it again, and the arrow turns back
        assertFalse(arrow.getFillAfter());

        // The unpaid filter sets the title to order_ing and leaves one row.
        pick(orders, R.id.ll_ing);
        assertText(orders.getString(R.string.order_ing), orders, R.id.tv_title);
        await(() -> list.getAdapter().getItemCount() == 1);
        // An unpaid row opens the order screen with its OrderBean, and that screen goes straight
        // to the pay section at ¥699.
        row(list, 0).performClick();
        Intent pay = started(orders, CourseOrdersActivity.class);
        assertEquals("100003", ((OrderBean) pay.getSerializableExtra("OrderBean")).getOrder_sn());
        CourseOrdersActivity order = start(CourseOrdersActivity.class, pay);
        await(() -> shown(order, R.id.pay_way_ll));
        assertText("¥699", order, R.id.total_price_tv);

        // The paid filter leaves two rows, and a tap on a paid row opens the course details for
        // its course id, 103 for the first row.
        pick(orders, R.id.ll_ed);
        await(() -> list.getAdapter().getItemCount() == 2);
        SystemClock.sleep(1000); // Util.isFastClick drops a second tap within its interval
        row(list, 0).performClick();
        assertEquals("103", started(orders, CourseDetailsActivity.class).getStringExtra("course_id"));
    }

    @Test
    public void pullUpLoadsTheNextPageUntilAllAreShown() throws Exception {
        loginUser1();
        // Seven added orders plus user 1's four seed orders make 11. The first page holds 10, one
        // pull-up adds the 11th, and a second pull-up adds nothing.
        for (String course : new String[]{"102", "104", "107", "108", "110", "111", "112"}) {
            post("addOrder", "user_id=1&course_id=" + course);
        }
        MyOrdersActivity orders = start(MyOrdersActivity.class, null);
        RecyclerView list = loaded(orders);
        assertEquals(10, list.getAdapter().getItemCount());
        pullUp(orders);
        await(() -> list.getAdapter().getItemCount() == 11);
        pullUp(orders);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void twoHeadersAndARowReboundToAnOrderInPayment() {
        loginUser1();
        MyOrdersActivity orders = start(MyOrdersActivity.class, null);
        RecyclerView list = loaded(orders);
        MyOrderAdapter adapter = (MyOrderAdapter) list.getAdapter();
        TextView h1 = new TextView(orders), h2 = new TextView(orders);
        adapter.addHeader(h1);
        adapter.addHeader(h2);
        adapter.notifyDataSetChanged();
        // Calling row lays the list out so that positions 0 and 1 hold the two header views and
        // position 2 is the first order.
        row(list, 2);
        assertEquals(h1, list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(h2, list.findViewHolderForAdapterPosition(1).itemView);
        // A paid order's row, bound again to an order still in payment, reads 去支付.
        MyRvViewHolder holder = (MyRvViewHolder) list.findViewHolderForAdapterPosition(2);
        String order = "{\"order_sn\":\"9\",\"order_status\":\"1\",\"pay_status\":\"%s\"}";
        // The same holder is bound with pay_status 2 and then 1; the state text must follow the
        // last binding and not keep what the earlier one set.
        adapter.handleData(holder, 0, GsonTools.changeGsonToBean(String.format(order, "2"), OrderBean.class), null);
        adapter.handleData(holder, 0, GsonTools.changeGsonToBean(String.format(order, "1"), OrderBean.class), null);
        assertEquals(orders.getString(R.string.go_pay), text(holder.itemView, R.id.txt_order_state));
    }

    @Test
    public void pullDownAfterAnEmptyListShowsANewOrder() throws Exception {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}"); // seed user 3 has no orders
        MyOrdersActivity orders = start(MyOrdersActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> shown(orders, R.id.ll_order_empty));
        // The order is added on the server only after the empty panel shows, so the refresh has to
        // fetch it anew.
        post("addOrder", "user_id=3&course_id=102");
        // onPullRefresh is private, so it is made accessible and called directly in place of a
        // pull-down gesture.
        java.lang.reflect.Method pull = PullToRefreshLayout.class.getDeclaredMethod("onPullRefresh");
        pull.setAccessible(true);
        pull.invoke(orders.findViewById(R.id.refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_my_order);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Idles a second for the delayed load, then waits until the list holds at least one order.
     */
    private RecyclerView loaded(MyOrdersActivity orders) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_my_order);
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Opens the popup through the title, reads it from the activity's private mPayStatePop field,
     * checks that it is showing, taps the given entry, and idles so the new filter loads.
     */
    private void pick(MyOrdersActivity orders, int item) {
        click(orders, R.id.tv_title);
        PayStatePop pop = org.robolectric.util.ReflectionHelpers.getField(orders, "mPayStatePop");
        assertTrue(pop.getPopupWindow().isShowing());
        pop.getPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A 4000-pixel-tall layout binds enough rows for the positions used here; the returned view is
     * the row's item_myorder child, which holds the click handler.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_myorder);
    }

    /** A finger dragging the list up from near the bottom, then lifting. */
    private static void pullUp(MyOrdersActivity orders) {
        // Scrolling to the last row first puts the list at its bottom, where a pull-up counts as a
        // load-more.
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_my_order);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View v = orders.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // Thirty moves of 20 pixels drag from y 600 up to y 0. Every event carries the same time
        // t, so only the positions change.
        float y = 600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 30; i++) {
            y -= 20;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        // The idle lets the load-more request and its reply be handled before the caller checks
        // the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Posts a form body to the test server's api path and asserts HTTP 200; the response stream is
     * closed so the connection is released.
     */
    private void post(String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + api).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
