/*
 * Drives joining free course 106 on the detail screen against the test server, using CourseTest's
 * helpers to seed a login, open the screen and wait on the looper. The first test makes the join
 * fail by pointing the stored server_url at an address the test expects to fail with a network
 * error. It then restores the address, joins, and taps a lesson until the player's dialog appears.
 * The second test checks the two gates before joining: a login dialog for a guest, and
 * BoundTellActivity for a user with an empty phone. It then logs in through that dialog and shows
 * that a reload keeps the course marked as joined.
 */
package cn.ixrevel.drmonline.course;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.widget.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FreeEnrolTest extends CourseTest {

    @Test
    public void joinAFreeCourseThenItsLessonsPlay() {
        login();
        // loadedDetail returns only once the teacher name is drawn, so the price and the order row
        // read below come from the server's answer.
        CourseDetailsActivity activity = loadedDetail("106");
        View root = activity.getWindow().getDecorView();
        assertEquals("免费", text(root, R.id.tv_sprice));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_order).getVisibility());

        // joining without the server closes the loading dialog and says so
        String url = server.baseUrl();
        // The test depends on the join request reading the stored server_url, so changing it here
        // makes only this join fail; the real address is kept in url so it can be put back.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:9/");
        click(activity.findViewById(R.id.ll_add));
        // The error dialog is added under the tag cdet, and dialog() reads its message argument;
        // the loading dialog must also be gone by then.
        await(() -> "网络异常".equals(dialog(activity, "cdet")));
        assertNull(LoadingUtils.mProgressDialog);
        SPHelper.putDefaultString(context, "server_url", url);
        // Advancing the main looper's clock a second keeps the next tap on ll_add from being taken
        // as a repeat of the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        click(activity.findViewById(R.id.ll_add));
        // ly_isgm becoming visible marks the course as joined; the abstract then starts with the
        // validity text and the bottom bar is hidden.
        await(() -> activity.findViewById(R.id.ly_isgm).getVisibility() == View.VISIBLE);
        assertTrue(text(root, R.id.tv_abstract).startsWith("课程有效期至："));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());

        ExpandableListView lessons = activity.findViewById(R.id.exp_lv);
        await(() -> lessons.getExpandableListAdapter() != null);
        // Clicks flat position 1 of the catalogue once its adapter is set; the lesson's address
        // has to come back from the server before the player's AlertDialog shows.
        lessons.performItemClick(null, 1, 0);
        // the lesson's address came back and the player offers to resume it
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joiningAsksAGuestToLogInAndAUserWithoutPhoneToBindOne() {
        // No user is stored yet, so the join tap only adds the login dialog.
        CourseDetailsActivity guest = loadedDetail("106");
        click(guest.findViewById(R.id.ll_add));
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));

        // User 3 has an empty mobile_phone, so the join tap starts BoundTellActivity instead of
        // joining.
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        CourseDetailsActivity noPhone = loadedDetail("106");
        click(noPhone.findViewById(R.id.ll_add));
        assertEquals(BoundTellActivity.class.getName(),
                shadowOf(noPhone).getNextStartedActivity().getComponent().getClassName());

        // The guest screen's login dialog is still attached, so logging in through it leaves the
        // guest activity as the one that joins.
        View login = guest.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog").getView();
        // logged in here, the user joins; a reload then still shows the course as joined
        click(login.findViewById(R.id.tv_account_login));
        ((EditText) login.findViewById(R.id.et_login_user)).setText("13800138001");
        ((EditText) login.findViewById(R.id.et_login_ps)).setText("zhang1234");
        click(login.findViewById(R.id.ll_login));
        // The login is complete once user 1 is stored; the one-second idle then moves past the
        // repeat-tap window before the join tap.
        await(() -> "1".equals(SPHelper.getUserInfo(context).getUser_id()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(guest.findViewById(R.id.ll_add));
        await(() -> guest.findViewById(R.id.ly_isgm).getVisibility() == View.VISIBLE);
        ((TextView) guest.findViewById(R.id.tv_abstract)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(guest.findViewById(R.id.tv_reload));
        await(() -> text(guest.getWindow().getDecorView(), R.id.tv_abstract).length() > 0);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ly_isgm).getVisibility());
    }
}
