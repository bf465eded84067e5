/*
 * Tests the cart screen MyCartActivity and the pay screen PayActivity that checkout opens. The
 * offline test turns off the network in the shadow ConnectivityManager and points server_url at a
 * port that cannot answer. The cart then shows only its no-network panel, and restoring both lets
 * the reload button fill the list. The second test lists two courses, deletes one, checks out with
 * the total that is left, and pays once against a bad reply and once normally. The normal payment
 * runs through WXPayEntryActivity to a result screen that reports the payment as failed.
 */
package cn.ixrevel.drmonline.order;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.MyCartActivity;
import cn.ixrevel.drmonline.ui.PayActivity;
import cn.ixrevel.drmonline.ui.PayResultActivity;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the cart (opened directly: nothing in the app opens it), check-out and the older pay screen. */
public class MyCartTest extends OrderTestBase {

    @Test
    public void offlineShowsOnlyThePanelAndReloadFillsTheCart() {
        loginUser1();
        ShadowConnectivityManager net = shadowOf(context.getSystemService(ConnectivityManager.class));
        // The active NetworkInfo is saved first so it can be restored before the reload.
        NetworkInfo online = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        // Port 1 on loopback has nothing listening, so any request sent while offline would fail.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:1/");
        MyCartActivity cart = start(MyCartActivity.class, null);
        // Idling a second lets the delayed first load run; with no network the cart only shows its
        // panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(cart, R.id.ll_no_net));
        net.setActiveNetworkInfo(online);
        SPHelper.putDefaultString(context, "server_url", server.baseUrl());
        click(cart, R.id.tv_reload);
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_course);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(shown(cart, R.id.ll_no_net));
        // no request was sent offline, so no failure dialog lies over the panel or the list
        assertNull(cart.getSupportFragmentManager().findFragmentByTag("mycar"));
    }

    @Test
    public void cartListsDeletesChecksOutAndPays() throws Exception {
        loginUser1();
        MyCartActivity cart = start(MyCartActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_course);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The two seed courses total 1579, and after the first row is deleted 299 is left, so the
        // deleted course cost 1280.
        assertText("共2门课", cart, R.id.tv_num);
        assertText("￥1579元", cart, R.id.tv_all_price);
        // Measuring and laying the list out binds its view holders, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        assertText("￥299元", cart, R.id.tv_all_price);

        click(cart, R.id.tv_billing);
        Intent payIntent = started(cart, PayActivity.class);
        // The PayActivity Intent carries the amount as the string "299".
        assertEquals("299", payIntent.getStringExtra("money"));
        // Checkout also empties the cart, and its empty panel shows once the delayed refresh has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> shown(cart, R.id.ll_cart_empty));

        PayActivity pay = start(PayActivity.class, payIntent);
        assertText("￥299", pay, R.id.tv_all_price);
        // a reply that is not the server's is reported, and paying again goes on
        answerAllWith("Bad Gateway");
        click(pay, R.id.tv_pay);
        // The bad reply surfaces as a dialog tagged "pay"; it is dismissed before the retry.
        await(() -> pay.getSupportFragmentManager().findFragmentByTag("pay") != null);
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("pay")).dismiss();
        // Pointing server_url back at the test server is what lets the second payment reach it.
        SPHelper.putDefaultString(context, "server_url", server.baseUrl());
        click(pay, R.id.tv_pay);
        follow(pay, WXPayEntryActivity.class);
        // Paying opens WXPayEntryActivity first, and the result screen is followed from the pay
        // screen after it.
        PayResultActivity result = follow(pay, PayResultActivity.class);
        await(() -> "¥299".equals(text(result.getWindow().getDecorView(), R.id.pay_price)));
        assertText("支付失败", result, R.id.tv_success);
    }
}
