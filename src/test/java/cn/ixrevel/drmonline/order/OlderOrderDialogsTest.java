/*
 * Tests two dialogs, each shown by hand on a real host screen. OrderUserInformationDialog is shown
 * over CourseOrdersActivity: it rejects empty starred fields, takes a region from the wheel
 * dialog, and on confirm places the order, closes itself and leaves the host showing its pay
 * section. PayStateDialog is shown over MyOrdersActivity with a main-looper Handler. Picking a
 * state marks it, then the dialog sends the state as the message's what and dismisses itself.
 */
package cn.ixrevel.drmonline.order;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseOrdersActivity;
import cn.ixrevel.drmonline.ui.MyOrdersActivity;
import cn.ixrevel.drmonline.view.OrderUserInformationDialog;
import cn.ixrevel.drmonline.view.PayStateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older order form and state filter: nothing shows them now; they work when shown. */
public class OlderOrderDialogsTest extends OrderTestBase {

    @Test
    public void orderUserInformationDialogPlacesOrderAndHostShowsPaySection() {
        loginUser1();
        CourseOrdersActivity order = start(CourseOrdersActivity.class, orderIntent("102", 1));
        // The form is created with 1 and null, and it is hosted by a CourseOrdersActivity already
        // opened for course 102.
        OrderUserInformationDialog form = OrderUserInformationDialog.create(1, null);
        form.show(order.getSupportFragmentManager(), "OrderUserInformationDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = form.getDialog();
        // User 1 is logged in with a phone, so the form's phone row is not shown.
        assertFalse(d.findViewById(R.id.user_phone_ll).isShown());
        d.findViewById(R.id.order_user_info_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("带星号的信息不能为空", toast());
        ((android.widget.TextView) d.findViewById(R.id.et_user_name)).setText("李四");
        ((android.widget.TextView) d.findViewById(R.id.et_qq_number)).setText("30003");
        ((android.widget.TextView) d.findViewById(R.id.et_email_number)).setText("li4@example.com");
        ((android.widget.TextView) d.findViewById(R.id.et_address)).setText("天府大道3号");
        // Confirming the region wheels without turning them keeps their first values.
        DialogFragment region = regionDialog(order, () -> d.findViewById(R.id.region_address_ll).performClick());
        region.getDialog().findViewById(R.id.views_picker_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市,北京市,东城区", text(d.getWindow().getDecorView(), R.id.tv_province_address));
        d.findViewById(R.id.order_user_info_confirm).performClick();
        // A valid confirm places the order, removes the dialog and reveals the host's pay section,
        // with the form's name and address in it.
        await(() -> shown(order, R.id.pay_way_ll));
        assertFalse(form.isAdded());
        assertText("李四", order, R.id.address_name_tv);
        assertText("北京市东城区天府大道3号", order, R.id.address_tv);
    }

    @Test
    public void payStateDialogReportsTheChosenState() {
        loginUser1();
        MyOrdersActivity host = start(MyOrdersActivity.class, null);
        List<Integer> chosen = new ArrayList<>();
        // The Handler runs on the main looper and records each message's what, so the test can
        // count what the dialog sends.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                chosen.add(msg.what);
            }
        };
        // Created with ALL, the dialog starts with the ALL check mark shown.
        PayStateDialog filter = PayStateDialog.create(handler, PayStateDialog.ALL);
        filter.show(host.getSupportFragmentManager(), "PayStateDialog");
        shadowOf(Looper.getMainLooper()).idle();
        View v = filter.getDialog().getWindow().getDecorView();
        assertTrue(v.findViewById(R.id.iv_all).isShown());
        // The click shows the ING check mark at once, while the message and the dismissal come on
        // a short delay.
        v.findViewById(R.id.ll_ing).performClick();
        assertTrue(v.findViewById(R.id.iv_ing).getVisibility() == View.VISIBLE);
        // After 100 ms exactly one message has arrived, its what equals ING, and the dialog is no
        // longer added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, chosen.size());
        assertEquals(PayStateDialog.ING, (int) chosen.get(0));
        assertFalse(filter.isAdded());
    }
}
