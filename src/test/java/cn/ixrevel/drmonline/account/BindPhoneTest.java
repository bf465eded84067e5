/*
 * Tests phone binding against the stub server. A logged-in user with an empty mobile_phone goes
 * from the 我的 tab to BoundTellActivity, hits the local format check, sends a wrong code, then the
 * right one. Another test covers a number already bound to another account. Two more drive the
 * older BindMobilePhoneFragment shown directly, including one closed before its reply. Each test
 * saves the user JSON before starting, and reads issued codes through server.lastSmsCode.
 */
package cn.ixrevel.drmonline.account;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.BindMobilePhoneFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneTest extends AccountTest {

    /** A logged-in user without a phone binds one from the 我的 tab (userBund). */
    @Test
    public void userWithoutPhoneBindsFromMyTab() {
        // An empty mobile_phone makes a logged-in user without a phone, which is the case that
        // shows tv_bound.
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\",\"user_name\":\"王芳\"}");
        NavigationAc ac = startApp();
        click(ac.findViewById(R.id.ll_user));
        View me = ac.userfragment.getView();
        assertTrue(me.findViewById(R.id.tv_bound).isShown());
        click(me.findViewById(R.id.tv_bound));
        // Robolectric records the started Intent but does not launch it, so the test starts
        // BoundTellActivity itself with that Intent.
        Intent next = shadowOf(ac).getNextStartedActivity();
        BoundTellActivity bound = start(BoundTellActivity.class, next);
        View root = bound.getWindow().getDecorView();

        // Seven digits fail the local format check, so the hint appears without any request.
        type(root, R.id.et_bound_ph, "1370013");
        click(bound.findViewById(R.id.btn_bound_ems));
        assertEquals(bound.getString(R.string.mobile_format_hit), text(root, R.id.tell_hit));

        type(root, R.id.et_bound_ph, "13700137004");
        // The bind button stays disabled while no code is typed.
        assertFalse(bound.findViewById(R.id.btn_bound).isEnabled());
        click(bound.findViewById(R.id.btn_bound_ems));
        // The countdown label appears only after the server answers the send-code request, and
        // "60" is its first tick.
        await(() -> text(root, R.id.btn_bound_ems).startsWith("重新获取(60"));
        // The typed code always differs from the issued one: if the server issued 000000, 111111
        // is typed.
        type(root, R.id.et_bound_ems, "000000".equals(server.lastSmsCode("13700137004")) ? "111111" : "000000");
        click(bound.findViewById(R.id.btn_bound));
        await(() -> errorDialog(bound, "sendems") != null);
        assertEquals("验证码错误或已过期", errorDialog(bound, "sendems"));

        // lastSmsCode gives the latest code issued for this number, which the server accepts.
        type(root, R.id.et_bound_ems, server.lastSmsCode("13700137004"));
        click(bound.findViewById(R.id.btn_bound));
        await(bound::isFinishing);
        assertEquals("13700137004", SPHelper.getDefaultString(context, "user_phone", ""));
        // The 我的 tab refreshes to its logged-in header after the bind.
        assertTrue(me.findViewById(R.id.ll_head_login).isShown());
        // the phone is in the saved user too: 测评 opens the assessment, not the login dialog
        click(ac.findViewById(R.id.ll_ceping));
        assertTrue(ac.cePingFragment.isVisible());
    }

    @Test
    public void phoneAlreadyBoundElsewhereIsRefused() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        BoundTellActivity bound = start(BoundTellActivity.class, null);
        View root = bound.getWindow().getDecorView();
        type(root, R.id.et_bound_ph, "13800138001");
        click(bound.findViewById(R.id.btn_bound_ems));
        // The wait is on the server side: the code exists once the send request has been handled.
        await(() -> server.lastSmsCode("13800138001") != null);
        type(root, R.id.et_bound_ems, server.lastSmsCode("13800138001"));
        click(bound.findViewById(R.id.btn_bound));
        await(() -> errorDialog(bound, "sendems") != null);
        assertEquals("该手机号已被其他账号绑定", errorDialog(bound, "sendems"));
        // A refused bind keeps the screen open and saves nothing; the null default shows that
        // user_phone was never written.
        assertFalse(bound.isFinishing());
        assertNull(SPHelper.getDefaultString(context, "user_phone", null));
    }

    /** The older bind form (nothing shows it): shown directly, it binds by userBund and closes. */
    @Test
    public void olderBindFormBindsWhenShown() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        NavigationAc ac = startApp();
        // Shown under tag "bind", so the final check can see whether the form closed itself.
        BindMobilePhoneFragment form = BindMobilePhoneFragment.create();
        form.show(ac.getSupportFragmentManager(), "bind");
        idle();
        View root = form.getView();
        type(root, R.id.user_phone_et, "13700137005");
        click(root.findViewById(R.id.btn_ems));
        // The code's reply starts the button's countdown; bound before it, the form would be gone.
        await(() -> text(root, R.id.btn_ems).startsWith("重新获取"));
        type(root, R.id.et_ems, server.lastSmsCode("13700137005"));
        click(root.findViewById(R.id.order_user_info_confirm));
        // Success is detected by the saved phone, since the form has no Activity to finish.
        await(() -> "13700137005".equals(SPHelper.getDefaultString(context, "user_phone", "")));
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("bind"));
    }

    @Test
    public void olderBindFormClosedBeforeTheReply() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        NavigationAc ac = startApp();
        BindMobilePhoneFragment form = BindMobilePhoneFragment.create();
        form.show(ac.getSupportFragmentManager(), "bind");
        idle();
        type(form.getView(), R.id.user_phone_et, "13700137005");
        form.getView().findViewById(R.id.order_user_info_confirm).performClick(); // no code: refused
        // The form is dismissed while its request is still in flight, and the pending transaction
        // is run so it is really gone.
        form.dismiss();
        ac.getSupportFragmentManager().executePendingTransactions();
        // This log line marks that the reply has been handled.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("onSuccess_message:")));
        // A reply that reaches a closed form adds no error dialog to the host Activity.
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("sendems"));
    }
}
