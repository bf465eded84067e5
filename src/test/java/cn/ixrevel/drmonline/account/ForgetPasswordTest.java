/*
 * Tests the forgotten-password path against the stub server. Starting from the login dialog,
 * ForgetPsActivity sends a code and opens ResetPsActivity, a successful reset passes result code 2
 * back up, and the new password logs in. The other tests cover the local phone checks, server and
 * non-server error replies, and the 60 s send timer on NavigationAc that new reset screens
 * continue. They also cover the local checks on the reset screen.
 */
package cn.ixrevel.drmonline.account;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.ForgetPsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.ResetPsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AccountTest {

    @Test
    public void resetFromLoginDialogThenLogInWithNewPassword() {
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        click(login.findViewById(R.id.tv_account_login));
        click(login.findViewById(R.id.tv_forgetps));
        // The login dialog starts the forget screen for a result through NavigationAc; the request
        // is kept so a result can be delivered back to it.
        ShadowActivity.IntentForResult toForget = shadowOf(ac).getNextStartedActivityForResult();
        ForgetPsActivity forget = start(ForgetPsActivity.class, toForget.intent);
        type(forget.getWindow().getDecorView(), R.id.et_forget_ph, "13900139002");
        click(forget.findViewById(R.id.btn_next));
        // peek does not consume the request, so the wait ends once the server has answered and the
        // reset screen has been asked for.
        await(() -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        Intent toReset = shadowOf(forget).getNextStartedActivityForResult().intent;
        assertEquals("13900139002", toReset.getStringExtra("phone"));

        ResetPsActivity reset = start(ResetPsActivity.class, toReset);
        View root = reset.getWindow().getDecorView();
        type(root, R.id.et_ems, server.lastSmsCode("13900139002"));
        type(root, R.id.et_newps, "newpass88");
        type(root, R.id.et_affirmps, "newpass88");
        click(reset.findViewById(R.id.btn_reset));
        await(reset::isFinishing);
        // Result code 2 is how the reset screen reports success.
        assertEquals(2, shadowOf(reset).getResultCode());

        // Robolectric does not pass results along, so each one is delivered by hand: the forget
        // screen finishes on 2 and passes its own result code up to NavigationAc.
        shadowOf(forget).receiveResult(toReset, 2, null);
        assertTrue(forget.isFinishing());
        shadowOf(ac).receiveResult(toForget.intent, shadowOf(forget).getResultCode(), null);
        idle();
        assertEquals("密码重置成功", errorDialog(ac, "ok"));

        // The same login dialog is still open and now logs in with the new password.
        type(login, R.id.et_login_user, "13900139002");
        type(login, R.id.et_login_ps, "newpass88");
        click(login.findViewById(R.id.ll_login));
        await(() -> ac.cePingFragment.isVisible());
    }

    @Test
    public void phoneChecksAndServerMessage() throws Exception {
        startApp();
        ForgetPsActivity forget = start(ForgetPsActivity.class, null);
        View root = forget.getWindow().getDecorView();
        // Next stays disabled while the phone field is empty.
        assertFalse(forget.findViewById(R.id.btn_next).isEnabled());
        // Five digits fail the local check: the hint shows and no request is sent.
        type(root, R.id.et_forget_ph, "12345");
        click(forget.findViewById(R.id.btn_next));
        assertEquals("输入正确的手机号", text(root, R.id.tell_hit));
        assertTrue(root.findViewById(R.id.ll_hit).isShown());

        type(root, R.id.et_forget_ph, "13611112222");
        click(forget.findViewById(R.id.btn_next));
        await(() -> errorDialog(forget, "lose") != null);
        assertEquals("该手机号未注册", errorDialog(forget, "lose"));
        assertNull(shadowOf(forget).getNextStartedActivity());

        // a reply that is not the server's is reported as well
        forget.getSupportFragmentManager().beginTransaction().remove(forget.getSupportFragmentManager().findFragmentByTag("lose")).commitNow();
        // The app is pointed at a server that answers every request with this plain text, which
        // the app reports as a network error.
        answerAllWith("Bad Gateway");
        click(forget.findViewById(R.id.btn_next));
        await(() -> errorDialog(forget, "lose") != null);
        assertEquals("网络异常", errorDialog(forget, "lose"));
    }

    @Test
    public void resetChecksAndSharedTimer() {
        NavigationAc ac = startApp();
        ForgetPsActivity forget = start(ForgetPsActivity.class, null);
        type(forget.getWindow().getDecorView(), R.id.et_forget_ph, "13800138001");
        click(forget.findViewById(R.id.btn_next));
        await(() -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        Intent toReset = shadowOf(forget).getNextStartedActivityForResult().intent;
        String code = server.lastSmsCode("13800138001");
        // SendMsg on NavigationAc records that a code was sent, and it drives the shared timer.
        assertTrue(ac.SendMsg);

        // the 60 s timer runs on NavigationAc: a new reset screen continues it, the send button is off
        ResetPsActivity reset = start(ResetPsActivity.class, toReset);
        View root = reset.getWindow().getDecorView();
        assertTrue(text(root, R.id.btn_getems).startsWith("重新获取("));
        assertFalse(reset.findViewById(R.id.btn_getems).isClickable());

        // the same number again within the minute opens the reset screen without a new code
        click(forget.findViewById(R.id.btn_next));
        assertEquals("13800138001", shadowOf(forget).getNextStartedActivityForResult().intent.getStringExtra("phone"));
        // An unchanged code shows that no second send request was made.
        assertEquals(code, server.lastSmsCode("13800138001"));

        click(reset.findViewById(R.id.btn_reset));
        // The empty-code check is local and immediate, so no wait is needed.
        assertEquals("验证码为空", errorDialog(reset, "reset"));

        type(root, R.id.et_ems, "123456");
        type(root, R.id.et_newps, "short");
        type(root, R.id.et_affirmps, "short");
        click(reset.findViewById(R.id.btn_reset));
        assertFalse(reset.isFinishing());
        // A 5-character new password only shows the hint marker and sends nothing.
        assertTrue(root.findViewById(R.id.iv_new_hit).isShown());

        type(root, R.id.et_newps, "longpass1");
        type(root, R.id.et_affirmps, "longpass1");
        click(reset.findViewById(R.id.btn_reset));
        await(() -> errorDialog(reset, "lose") != null);
        // 123456 was not issued, so the server refuses it and the screen stays open.
        assertEquals("验证码错误或已过期", errorDialog(reset, "lose"));
        assertFalse(reset.isFinishing());

        // a new reset screen with only the code typed sends nothing
        ResetPsActivity again = start(ResetPsActivity.class, toReset);
        type(again.getWindow().getDecorView(), R.id.et_ems, "123456");
        click(again.findViewById(R.id.btn_reset));
        // The main looper runs for a full second, time enough for any reply, before the check
        // confirms that no dialog appeared.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(errorDialog(again, "lose"));
    }
}
