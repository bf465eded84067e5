/*
 * Drives the login dialog on the main screen through Robolectric. Each test starts the app, opens
 * the dialog, types into its fields and taps, then waits for saved user data or shown text to
 * change, because the server's answers come back asynchronously. The SMS tests type the code the
 * test server recorded for the phone, so the send must happen before the code is typed. A
 * successful login is judged by what it leaves behind: the saved user id and phone, the closed
 * dialog, the ceping page loaded with the user id, and exact log lines from the push, analytics
 * and messaging SDKs.
 */
package cn.ixrevel.drmonline.account;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.AgreementActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.Md5EncryptionHelper;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;

import com.yuntongxun.ecsdk.ECDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTest {

    @Test
    public void smsCodeLoginFromCepingTab() {
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        type(login, R.id.et_shortcut_phone, "13800138001");
        click(login.findViewById(R.id.tv_shortcut_note));
        // The send button starts a countdown whose first text is 90s; the test waits for that text
        // before checking that the button is disabled.
        await(() -> text(login, R.id.tv_shortcut_note).equals("重新获取(90s)"));
        assertFalse(login.findViewById(R.id.tv_shortcut_note).isEnabled());
        // The code typed is the one the test server last issued for this number, so this line only
        // gets a code if the send above reached the server.
        type(login, R.id.et_shortcut_note, server.lastSmsCode("13800138001"));
        click(login.findViewById(R.id.ll_login));
        // Login finishes off the main thread, so the saved user id 1 is the signal that it has
        // completed.
        await(() -> "1".equals(SPHelper.getUserInfo(context).getUser_id()));

        assertEquals("13800138001", SPHelper.getDefaultString(context, "user_phone", ""));
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));
        assertTrue(ac.cePingFragment.isVisible());
        WebView web = (WebView) ac.findViewById(R.id.web_view);
        // The ceping web page is reloaded with the new user's id as a query parameter.
        assertEquals(server.baseUrl() + "ceping?user_id=1", shadowOf(web).getLastLoadedUrl());
        // The push alias is the MD5 of the user id, not the raw id.
        assertTrue(logged("JPushInterface", "setAlias " + Md5EncryptionHelper.getMD5("1")));
        assertTrue(logged("MobclickAgent", "onProfileSignIn"));
        assertTrue(ECDevice.isInitialized());
        assertTrue(logged("ECDevice", "login: CONNECT_SUCCESS"));
    }

    @Test
    public void passwordLoginShowsServerMessageThenLogsIn() {
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        click(login.findViewById(R.id.tv_account_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.fl_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_forgetps).getVisibility());
        type(login, R.id.et_login_user, "13900139002");
        // A user name alone is not enough; the login button stays disabled until the password also
        // has text.
        assertFalse(login.findViewById(R.id.ll_login).isEnabled());
        type(login, R.id.et_login_ps, "wrongpass");
        assertTrue(login.findViewById(R.id.ll_login).isEnabled());
        click(login.findViewById(R.id.ll_login));
        // A wrong password shows the server's message in the hint view, and the dialog stays open
        // for another try.
        await(() -> login.findViewById(R.id.tv_login_hit).isShown());
        assertEquals("账号或密码错误", text(login, R.id.tv_login_hit));

        type(login, R.id.et_login_ps, "lihua2024");
        click(login.findViewById(R.id.ll_login));
        await(() -> "2".equals(SPHelper.getUserInfo(context).getUser_id()));
        // After a password login no password is kept in preferences.
        assertEquals("", SPHelper.getDefaultString(context, "pwd", ""));
        assertTrue(ac.cePingFragment.isVisible());
    }

    @Test
    public void smsPanelChecks() {
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        View send = login.findViewById(R.id.tv_shortcut_note);
        assertFalse(send.isEnabled());
        assertFalse(login.findViewById(R.id.ll_login).isEnabled());
        // blanks count as no phone: the code button stays off, so its "手机号不能为空" cannot be reached by a tap
        type(login, R.id.et_shortcut_phone, "  ");
        assertFalse(send.isEnabled());
        type(login, R.id.et_shortcut_phone, "13800138001");
        click(send);
        // The test waits until a code has been issued so that the wrong code below can be chosen
        // to differ from it.
        await(() -> server.lastSmsCode("13800138001") != null);
        // Types 000000 unless that happens to be the real code, in which case it types 111111;
        // either way the code is wrong.
        type(login, R.id.et_shortcut_note, "000000".equals(server.lastSmsCode("13800138001")) ? "111111" : "000000");
        click(login.findViewById(R.id.ll_login));
        await(() -> "验证码错误或已过期".equals(text(login, R.id.tv_shortcut_hit)));
        assertTrue(login.findViewById(R.id.tv_shortcut_hit).isShown());
        // A rejected code leaves no user id saved.
        assertTrue(TextUtils.isEmpty(SPHelper.getUserInfo(context).getUser_id()));

        click(login.findViewById(R.id.tv_xy));
        // The agreement link opens AgreementActivity.
        assertEquals(AgreementActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedBeforeAFailedSmsLoginShowsNothing() {
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        type(login, R.id.et_shortcut_phone, "13800138001");
        type(login, R.id.et_shortcut_note, "123456");
        // Points the app at port 1 on the local host so that the login request is expected to fail
        // while the dialog is being closed.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:1/");
        // The request goes out first, and the dialog is dismissed while that request is still
        // pending.
        login.findViewById(R.id.ll_login).performClick();
        ((LoginFragmentDialog) ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog")).dismiss();
        ac.getSupportFragmentManager().executePendingTransactions();
        // Waits one second of wall time so that a late failure callback has time to run against
        // the closed dialog.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        // No fragment tagged mycar may appear once the dialog is gone.
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("mycar"));
    }

    /**
     * Returns true as soon as any line captured under the tag has exactly this message; ShadowLog
     * holds what the code wrote through android.util.Log.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
