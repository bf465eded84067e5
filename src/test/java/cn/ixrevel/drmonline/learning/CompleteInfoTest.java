/*
 * Fills in the profile form of CompleteInformationAc and submits it, using the school and region
 * pickers whose choices come from the server. pick() taps a row until its dialog opens with values
 * in its wheel, because a dialog opened before the data arrives has nothing to pick. fill() waits
 * for the profile answer before typing, so that answer cannot empty the fields afterwards. One
 * test reaches the form from My courses and expects RESULT_OK, and another shows that user 1's
 * server profile already enables submit. The last checks that a blank field disables submit and
 * that a malformed email is refused with a dialog.
 */
package cn.ixrevel.drmonline.learning;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.ActivtyMycourse;
import cn.ixrevel.drmonline.ui.CompleteInformationAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: complete the required profile (regions, school, completeInfo). */
public class CompleteInfoTest extends LearningTest {

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the row until the picker dialog with this tag opens (its data come from the server). */
    private DialogFragment pick(CompleteInformationAc c, int row, String tag) {
        // A dialog whose wheel has no displayed values is dismissed, so the next tap can add a
        // fresh one under the same tag once the server's data is in.
        await(() -> {
            c.findViewById(row).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DialogFragment d = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag(tag);
            // The school dialog is judged by its single wheel, and the address dialog by its
            // province wheel.
            if (d != null && ((NumberPicker) d.getView().findViewById(tag.equals("school_choose") ? R.id.views_wheel_picker
                    : R.id.views_address_province)).getDisplayedValues() == null) {
                d.dismiss();
                return false;
            }
            return d != null;
        });
        return (DialogFragment) c.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Fills the form of user 2 (who has none of it); the region, from the second province, comes last. */
    private void fill(CompleteInformationAc c, String email) {
        // The profile answer fills the form too: wait for it, or it would empty what is typed here.
        await(() -> org.robolectric.util.ReflectionHelpers.getField(c, "mUserInfo") != null);
        type(c, R.id.et_user_name, "李华");
        type(c, R.id.et_email_number, email);
        type(c, R.id.et_detailed_address, "漕溪北路1号");
        type(c, R.id.et_wechat, "lihua_wx");
        DialogFragment school = pick(c, R.id.layout_school, "school_choose");
        ((NumberPicker) school.getView().findViewById(R.id.views_wheel_picker)).setValue(1);
        // Wheel value 1 is the second school, and confirming writes 上海徐汇校区 into tv_school.
        school.getView().findViewById(R.id.views_picker_confirm).performClick();
        assertEquals("上海徐汇校区", text(c.getWindow().getDecorView(), R.id.tv_school));
        // Submit stays disabled while the region is still empty.
        assertFalse(c.findViewById(R.id.complete_submit).isEnabled());
        DialogFragment region = pick(c, R.id.region_ll, "AddressSelectionDialog");
        NumberPicker province = (NumberPicker) region.getView().findViewById(R.id.views_address_province);
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with 0 to 1, the same as a scroll to the second province.
        province.setValue(1);
        // What the wheel's own scroll reports to its listener.
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, 1);
        region.getView().findViewById(R.id.views_picker_confirm).performClick();
        // The region is written as province, city and district joined by commas; with every field
        // now set, submit becomes enabled.
        assertEquals("上海市,上海市,徐汇区", text(c.getWindow().getDecorView(), R.id.et_region));
        assertTrue(c.findViewById(R.id.complete_submit).isEnabled());
    }

    @Test
    public void myCoursesAsksForInfoAndTakesIt() {
        login("2", "13900139002");
        ActivtyMycourse m = start(ActivtyMycourse.class, null);
        // For user 2, whose profile is incomplete, My courses starts the form for a result, and
        // that intent is started here by hand.
        await(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(m).getNextStartedActivityForResult().intent;
        CompleteInformationAc c = start(CompleteInformationAc.class, next);
        fill(c, "lihua@example.com");
        idle(600);
        c.findViewById(R.id.complete_submit).performClick();
        await(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // My courses no longer asks for the profile.
        ActivtyMycourse again = start(ActivtyMycourse.class, null);
        // Waiting until the course list has rows shows the page has its data, so the absence of a
        // started form is not just a check made too early.
        await(() -> ((android.support.v7.widget.RecyclerView) again.findViewById(R.id.rv_my_course)).getAdapter().getItemCount() > 0);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void profileAlreadyCompleteOnTheServerEnablesSubmit() {
        login("1", "13800138001");
        CompleteInformationAc c = start(CompleteInformationAc.class, null);
        // The region filled from the server's profile marks the form as loaded.
        await(() -> text(c.getWindow().getDecorView(), R.id.et_region).length() > 0);
        assertEquals("北京朝阳校区", text(c.getWindow().getDecorView(), R.id.tv_school));
        assertTrue(c.findViewById(R.id.complete_submit).isEnabled());
    }

    @Test
    public void buttonNeedsAllFieldsAndEmailIsChecked() {
        login("2", "13900139002");
        CompleteInformationAc c = start(CompleteInformationAc.class, null);
        fill(c, "lihua.example.com");
        // A WeChat value of a single space counts as empty and disables submit.
        type(c, R.id.et_wechat, " ");
        assertFalse(c.findViewById(R.id.complete_submit).isEnabled());
        type(c, R.id.et_wechat, "lihua_wx");
        idle(600);
        c.findViewById(R.id.complete_submit).performClick();
        // The address has no @, so the tap on submit shows this message dialog and the form stays
        // open.
        assertEquals("邮箱格式错误！", messageDialog(c, ""));
        assertFalse(c.isFinishing());
    }
}
