/*
 * Drives the order screen's pay section through both payment paths and checks the screen each path
 * ends on. Before each test user 1 is logged in; each test then places a small-class order and
 * waits for the pay section, and the billing button either starts WXPayEntryActivity or leads
 * straight to PayResultActivity. The After method resets the static paid flags of both payment
 * classes, so a test that sets one cannot leak it into the next. Outcomes are read from the result
 * screen's price, pay way and status texts, and the back-key path is checked through the dialog
 * tagged pay_back.
 */
package cn.ixrevel.drmonline.order;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.ActivtyMycourse;
import cn.ixrevel.drmonline.ui.CourseOrdersActivity;
import cn.ixrevel.drmonline.ui.MyOrdersActivity;
import cn.ixrevel.drmonline.ui.PayResultActivity;
import cn.ixrevel.drmonline.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: paying an order by WeChat or Alipay through the billing stand-ins, ending on PayResultActivity. */
public class PayTest extends OrderTestBase {

    @Before
    public void loggedIn() {
        loginUser1();
    }

    @After
    public void billingBackToUnpaid() {
        WXAPIFactory.setPaidForTests(false);
        PayTask.setPaidForTests(false);
    }

    @Test
    public void weChatAnswersUnpaidAndResultShowsFailureWithAmount() {
        CourseOrdersActivity order = placedOrder("104");
        click(order, R.id.tv_billing);
        // With the WeChat paid flag left false, the entry activity reports unpaid; the result
        // screen is then picked up from the order activity's shadow.
        follow(order, WXPayEntryActivity.class);
        PayResultActivity result = follow(order, PayResultActivity.class);
        // The status text is filled in later, so the test waits for the failure text rather than
        // reading it at once.
        await(() -> "支付失败".equals(text(result.getWindow().getDecorView(), R.id.tv_success)));
        // Course 104's order is expected to cost ¥399; course 105 is expected at ¥699 in the next
        // test.
        assertText("¥399", result, R.id.pay_price);
        assertText("微信支付", result, R.id.pay_way);
        click(result, R.id.tv_result);
        assertTrue(result.isFinishing());
    }

    @Test
    public void paidByWeChatAndOnServerLeadsToSuccessAndMyCourses() {
        // user 1's unpaid seed order 100003 (course 105) is the one addOrder hands back
        CourseOrdersActivity order = placedOrder("105");
        WXAPIFactory.setPaidForTests(true);
        click(order, R.id.tv_billing);
        Intent wx = started(order, WXPayEntryActivity.class);
        // The server must mark order 100003 paid before the entry activity runs, so the intent is
        // only captured here and launched afterwards; true shows that the order exists.
        assertTrue(server.markOrderPaid("100003"));
        start(WXPayEntryActivity.class, wx);
        Intent done = started(order, PayResultActivity.class);
        // 0 is the success value of pay_result, against -1 on failure.
        assertEquals(0, done.getIntExtra("pay_result", -1));
        PayResultActivity result = start(PayResultActivity.class, done);
        await(() -> "¥699".equals(text(result.getWindow().getDecorView(), R.id.pay_price)));
        assertText("支付成功", result, R.id.tv_success);
        click(result, R.id.tv_result);
        // On success tv_result leads to the course list, whereas after a failure it only finishes
        // the result screen.
        started(result, ActivtyMycourse.class);
    }

    @Test
    public void alipayAnswersUnpaid() {
        CourseOrdersActivity order = placedOrder("104");
        // Selecting the Alipay card switches the pay way; with PayTask's flag still false, Alipay
        // answers unpaid.
        click(order, R.id.ali_pay_vardview);
        click(order, R.id.tv_billing);
        PayResultActivity result = follow(order, PayResultActivity.class);
        // The failure toast is already shown before the result screen's texts are checked.
        assertEquals("支付失败", toast());
        await(() -> "支付宝支付".equals(text(result.getWindow().getDecorView(), R.id.pay_way)));
        assertText("支付失败", result, R.id.tv_success);
    }

    @Test
    public void clientSaysPaidButServerDoesNotThenFailureAfterSixPolls() {
        CourseOrdersActivity order = placedOrder("104");
        // The client side now claims paid while the server's order stays unpaid, so the app keeps
        // rechecking until it gives up.
        PayTask.setPaidForTests(true);
        click(order, R.id.ali_pay_vardview);
        click(order, R.id.tv_billing);
        // A hand-written loop with a 20-second deadline replaces await so that each pass can move
        // the main looper's clock on by 200 ms, bringing the delayed rechecks due.
        long end = System.currentTimeMillis() + 20000;
        Intent next;
        while ((next = shadowOf(order).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) fail("no result screen");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sleep();
        }
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        // -1 in pay_result marks failure.
        assertEquals(-1, next.getIntExtra("pay_result", 0));
        assertEquals("支付失败", toast());
    }

    @Test
    public void backOnUnpaidOrderAsksThenOpensMyOrders() {
        CourseOrdersActivity order = placedOrder("104");
        // Back on an unpaid order does not leave at once; it shows the confirmation dialog tagged
        // pay_back.
        order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment ask = (android.support.v4.app.DialogFragment)
                order.getSupportFragmentManager().findFragmentByTag("pay_back");
        // Confirming finishes the order screen and opens the orders list.
        ask.getDialog().findViewById(R.id.tv_message_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(order.isFinishing());
        started(order, MyOrdersActivity.class);
    }

    /** A small-class order placed at once for the logged-in user, its pay section shown. */
    private CourseOrdersActivity placedOrder(String courseId) {
        // 0 as the class size makes it a small-class order.
        CourseOrdersActivity order = start(CourseOrdersActivity.class, orderIntent(courseId, 0));
        // The pay section becomes visible only once the order has been placed.
        await(() -> shown(order, R.id.pay_way_ll));
        return order;
    }

    /**
     * A short real pause lets work off the main looper make progress between looper steps.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
