package cn.ixrevel.drmonline.course;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.widget.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FreeEnrolTest extends CourseTest {

    @Test
    public void joinAFreeCourseThenItsLessonsPlay() {
        login();
        CourseDetailsActivity activity = loadedDetail("106");
        View root = activity.getWindow().getDecorView();
        assertEquals("免费", text(root, R.id.tv_sprice));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_order).getVisibility());

        click(activity.findViewById(R.id.ll_add));
        await(() -> activity.findViewById(R.id.ly_isgm).getVisibility() == View.VISIBLE);
        assertTrue(text(root, R.id.tv_abstract).startsWith("课程有效期至："));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());

        ExpandableListView lessons = activity.findViewById(R.id.exp_lv);
        await(() -> lessons.getExpandableListAdapter() != null);
        lessons.performItemClick(null, 1, 0);
        // the lesson's address came back and the player offers to resume it
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joiningAsksAGuestToLogInAndAUserWithoutPhoneToBindOne() {
        CourseDetailsActivity guest = loadedDetail("106");
        click(guest.findViewById(R.id.ll_add));
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));

        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        CourseDetailsActivity noPhone = loadedDetail("106");
        click(noPhone.findViewById(R.id.ll_add));
        assertEquals(BoundTellActivity.class.getName(),
                shadowOf(noPhone).getNextStartedActivity().getComponent().getClassName());
    }
}
