/*
 * Checks the 我的 tab for a user and for a guest, and the phone gate in front of its entries.
 * openProfileTab taps ll_user and returns the user fragment's view; clickAndNext taps an entry and
 * returns nextStarted's result, which is null when nothing was started. A logged-in user with a
 * stored phone reaches each screen at once, and a guest gets the login dialog. For a user without
 * a stored phone the gate asks the server, which either supplies the phone and lets the user
 * through or sends them to BoundTellActivity; the home message icon goes through the same gate.
 */
package cn.ixrevel.drmonline.profile;

import android.view.View;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.AboutActivity;
import cn.ixrevel.drmonline.ui.ActivitySetting;
import cn.ixrevel.drmonline.ui.ActivtiyAdvice;
import cn.ixrevel.drmonline.ui.ActivtyMycourse;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.MyMessageActivity;
import cn.ixrevel.drmonline.ui.MyOrdersActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.PersonalActivity;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile tab (我的): header for guest / user, VIP state from getUserInfo, entries behind the login/phone gate. */
public class ProfileTabTest extends ProfileTest {

    private View openProfileTab(NavigationAc nav) {
        nav.findViewById(R.id.ll_user).performClick();
        idle();
        return nav.userfragment.getView();
    }

    private String clickAndNext(NavigationAc nav, View root, int id) {
        tap(root.findViewById(id));
        return nextStarted(nav);
    }

    @Test
    public void userSeesNameAndVipFromServerAndEntriesOpenTheirScreens() {
        // The stored flag "0" marks the user as not a VIP, so the server's answer is what makes
        // the VIP row appear.
        logIn(context, "1", "13800138001", "晓明同学", "0", true);
        NavigationAc nav = start(NavigationAc.class, null);
        View root = openProfileTab(nav);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_head_login).getVisibility());
        assertEquals("晓明同学", text(root, R.id.tv_name_login));
        assertEquals("13800138001", text(root, R.id.tv_user_phone_login));
        // stored as no VIP; getUserInfo says VIP: row shown and the stored user updated
        await(() -> root.findViewById(R.id.layout_vip).getVisibility() == View.VISIBLE);
        assertEquals("1", SPHelper.getUserInfo(context).getIs_enjoy());
        assertEquals(SPHelper.getUserInfo(context).getEnjoy_end(), text(root, R.id.tv_vip_date));
        // The date is expected in yyyy-MM-dd form.
        assertTrue(text(root, R.id.tv_vip_date).matches("\\d{4}-\\d{2}-\\d{2}"));

        // Each call takes the next started activity, so each check sees only the screen its own
        // tap opened.
        assertEquals(MyOrdersActivity.class.getName(), clickAndNext(nav, root, R.id.ll_myorder));
        assertEquals(MyMessageActivity.class.getName(), clickAndNext(nav, root, R.id.ll_myshopcart));
        assertEquals(ActivtyMycourse.class.getName(), clickAndNext(nav, root, R.id.ll_mycourse));
        assertEquals(PersonalActivity.class.getName(), clickAndNext(nav, root, R.id.ll_head_login));
        assertEquals(ActivitySetting.class.getName(), clickAndNext(nav, root, R.id.ll_setting));
        assertEquals(ActivtiyAdvice.class.getName(), clickAndNext(nav, root, R.id.ll_feedback));
        assertEquals(AboutActivity.class.getName(), clickAndNext(nav, root, R.id.ll_about));
    }

    @Test
    public void guestSeesLoginPromptAndGatedEntryOpensLoginDialog() {
        NavigationAc nav = start(NavigationAc.class, null);
        View root = openProfileTab(nav);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_account_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_head_login).getVisibility());
        // A guest's tap starts nothing; null confirms that.
        assertNull(clickAndNext(nav, root, R.id.ll_myorder));
        assertTrue(nav.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog") instanceof LoginFragmentDialog);
    }

    /** A user without a stored phone: the gate asks the server (isMoblieBound) while online. */
    @Test
    public void gateAsksServerForPhoneWhenNoneStored() {
        // The final false stores the user without a phone.
        logIn(context, "1", "13800138001", "晓明同学", "1", false);
        NavigationAc nav = start(NavigationAc.class, null);
        View root = openProfileTab(nav);
        // tv_bound is visible when no phone is stored.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_bound).getVisibility());
        tap(root.findViewById(R.id.ll_myorder));
        // The gate writes the phone from the server to user_phone before it lets the user through,
        // so the test waits for that.
        await(() -> !SPHelper.getDefaultString(context, "user_phone", "").isEmpty());
        assertEquals("13800138001", SPHelper.getDefaultString(context, "user_phone", ""));
        assertEquals(MyOrdersActivity.class.getName(), nextStarted(nav));
    }

    @Test
    public void gateSendsUserWithoutPhoneOnServerToBinding() {
        // User 3 has no phone either locally or on the server, so the gate should lead to the
        // phone binding screen.
        logIn(context, "3", "", "王同学", "0", false);
        NavigationAc nav = start(NavigationAc.class, null);
        View root = openProfileTab(nav);
        tap(root.findViewById(R.id.ll_mycourse));
        // peek leaves the intent queued, so nextStarted still sees it afterwards.
        await(() -> shadowOf(nav).peekNextStartedActivity() != null);
        assertEquals(BoundTellActivity.class.getName(), nextStarted(nav));
    }

    @Test
    public void homeMessageIconUsesTheSameGate() {
        logIn(context, "1", "13800138001", "晓明同学", "1", false);
        NavigationAc nav = start(NavigationAc.class, null);
        tap(nav.findFragment.getView().findViewById(R.id.ll_message));
        await(() -> shadowOf(nav).peekNextStartedActivity() != null);
        assertEquals(MyMessageActivity.class.getName(), nextStarted(nav));
        // Passing the gate also stored the phone from the server.
        assertEquals("13800138001", SPHelper.getDefaultString(context, "user_phone", ""));
    }
}
