/*
 * Tests the forced-logout path. The user logs in through the login dialog against the stub server,
 * the test waits until the IM device is initialised and has logged, and then a kick-off is
 * simulated. The saved user must be cleared, the device uninitialised and a LoginOutDialog shown;
 * confirming it dismisses the dialog and restarts NavigationAc with CLEAR_TOP. A second test
 * checks that the app's receiver takes the IM soft-version broadcast.
 */
package cn.ixrevel.drmonline.account;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.receiver.YuntxNotifyReceiver;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.LoginOutDialog;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForcedLogoutTest extends AccountTest {

    @Test
    public void loggedInElsewhereLogsOutAndTells() {
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        click(login.findViewById(R.id.tv_account_login));
        type(login, R.id.et_login_user, "13800138001");
        type(login, R.id.et_login_ps, "zhang1234");
        click(login.findViewById(R.id.ll_login));
        // Both conditions are needed: initialised alone does not show that the login reached the
        // IM step that writes under the ECDevice tag.
        await(() -> ECDevice.isInitialized() && !ShadowLog.getLogsForTag("ECDevice").isEmpty());

        ECDevice.simulateKickOff();
        idle();
        // An empty user id in the saved user means the app has logged out.
        assertTrue(TextUtils.isEmpty(SPHelper.getUserInfo(context).getUser_id()));
        assertFalse(ECDevice.isInitialized());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginOutDialog && d.isShowing());
        assertEquals("您的账号已在其他设备登录", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        Intent home = shadowOf(ac).getNextStartedActivity();
        assertEquals(NavigationAc.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings the existing NavigationAc back to the top instead of stacking a new
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void notifyReceiverTakesTheImNotices() {
        // setPackage limits the broadcast to this app's receivers.
        context.sendBroadcast(new Intent(ECNotifyReceiver.ACTION_SOFT_VERSION).setPackage(context.getPackageName()));
        idle();
        assertFalse(ShadowLog.getLogsForTag("cecece").isEmpty());
        // The first log under that tag shows which callback ran.
        assertEquals("onSoftVersion", ShadowLog.getLogsForTag("cecece").get(0).msg);
    }
}
