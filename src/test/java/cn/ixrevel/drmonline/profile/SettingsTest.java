/*
 * Drives the settings screen the way a user reaches it: logged in, through the main screen's user
 * tab. It then checks what each setting leaves behind: stored preference values, the icons shown,
 * the cache folder and its size label, the update dialog, the password screen's intent, and the
 * cleared login, push alias, analytics and IM state after logging out.
 */
package cn.ixrevel.drmonline.profile;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.im.ImHelper;
import cn.ixrevel.drmonline.ui.ActivitySetting;
import cn.ixrevel.drmonline.ui.ModificationPsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.UpdateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (ActivitySetting): mobile-data toggles, cache size and clearing, update check, change password, log out. */
public class SettingsTest extends ProfileTest {

    /**
     * Logs in first so the user tab offers the settings entry. Robolectric only records the intent
     * the main screen starts, so the activity is then started by hand from it.
     */
    private ActivitySetting openSettings() {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_user));
        tap(nav.userfragment.getView().findViewById(R.id.ll_setting));
        return start(ActivitySetting.class, shadowOf(nav).getNextStartedActivity());
    }

    /**
     * Resource id the ImageView's drawable was created from, so icons compare as R.mipmap ids.
     */
    private static int icon(ActivitySetting s, int id) {
        return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the latest dialog's positive button directly, without tap's pause, then runs the work
     * that click posted.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.views_alert_positive).performClick();
        idle();
    }

    @Test
    public void togglesMobileDataAndClearsCache() throws Exception {
        // setLength makes a 3 * 1024 * 1024 = 3,145,728-byte file in the cache folder, which the
        // size label later shows as 3.0MB.
        File junk = new File(context.getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        ActivitySetting s = openSettings();
        assertEquals("v1.0", text(s.getWindow().getDecorView(), R.id.tv_version));
        // The star starts on; each tap below turns one off and stores "0" under its key.
        assertEquals(R.mipmap.star_ok, icon(s, R.id.iv_star));
        tap(s.findViewById(R.id.allowstar));
        tap(s.findViewById(R.id.allowstar_x));
        assertEquals("0", SPHelper.getDefaultJsonString(context, "allowstar", ""));
        assertEquals("0", SPHelper.getDefaultJsonString(context, "allowstarx", ""));
        assertEquals(R.mipmap.star_no, icon(s, R.id.iv_star));
        tap(s.findViewById(R.id.allowstar));
        assertEquals("1", SPHelper.getDefaultJsonString(context, "allowstar", ""));
        // A second ActivitySetting reads the stored "0" for allowstarx, so the off icon survives
        // reopening the screen.
        assertEquals(R.mipmap.star_no, icon(start(ActivitySetting.class, null), R.id.iv_star_x));

        SystemClock.sleep(1000); // the size is shown a second after opening
        // Runs the delayed size update that the one-second clock step made due.
        idle();
        assertEquals("3.0MB", text(s.getWindow().getDecorView(), R.id.cachesize));
        tap(s.findViewById(R.id.ll_cache));
        confirm();
        assertEquals("0MB", text(s.getWindow().getDecorView(), R.id.cachesize));
        assertFalse(junk.exists());
        // The result is shown in a message dialog added under the tag "clear".
        assertEquals("清除成功", dialogMessage(s, "clear"));
    }

    @Test
    public void updateCheckAndChangePasswordEntry() {
        ActivitySetting s = openSettings();
        tap(s.findViewById(R.id.check_version_ll));
        await(() -> s.getSupportFragmentManager().findFragmentByTag("check") instanceof UpdateDialog);
        // Keeps only digits and dots, so whatever label text surrounds the number in
        // tv_top_version does not matter.
        assertEquals("1.0.1", text(s.getSupportFragmentManager().findFragmentByTag("check").getView(), R.id.tv_top_version).replaceAll("[^0-9.]", ""));
        tap(s.findViewById(R.id.ll_modification));
        assertEquals(ModificationPsActivity.class.getName(), nextStarted(s));
    }

    @Test
    public void logOutClearsUserAliasAndImAndShowsLoggedOutProfile() {
        ActivitySetting s = openSettings();
        ImHelper.init(); // IM logged in, as a login does
        idle();
        assertTrue(ECDevice.isInitialized());
        // Empties the log so the JPush and analytics lines checked below can only come from the
        // logout.
        ShadowLog.clear();
        tap(s.findViewById(R.id.outlogin));
        confirm();
        assertTrue(s.isFinishing());
        assertTrue(TextUtils.isEmpty(SPHelper.getUserInfo(context).getUser_id()));
        assertEquals("", SPHelper.getDefaultString(context, "user_phone", ""));
        // The default true passed here would come back if nothing were stored, so false proves the
        // logout wrote it.
        assertFalse(SPHelper.getDefaultBoolean(context, "weixin_login", true));
        // The JPush stub logs "setAlias " + alias, so a line ending right after the space means
        // the alias was set to the empty string.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.equals("setAlias ")));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onProfileSignOff")));
        assertFalse(ECDevice.isInitialized());
        // nav is the main screen opened by openSettings; its user tab must now show the guest
        // layout.
        View profile = nav.userfragment.getView();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_account_login).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_head_login).getVisibility());
    }
}
