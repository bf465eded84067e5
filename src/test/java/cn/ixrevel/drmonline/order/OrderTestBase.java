package cn.ixrevel.drmonline.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.ui.CourseOrdersActivity;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the order and payment tests: logging in a seed user, toasts, following started screens. */
public abstract class OrderTestBase extends AppTest {

    /** Stores seed user 1 (phone bound) as the app does after a login. */
    protected void loginUser1() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"1\",\"mobile_phone\":\"13800138001\",\"user_name\":\"zhang\","
                + "\"user_head_img\":\"\",\"is_enjoy\":\"1\",\"enjoy_end\":\"\"}");
        SPHelper.putDefaultString(context, "user_phone", "13800138001");
    }

    /** Text of the latest toast (the app's toasts carry their own view). */
    protected static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Waits until {@code from} starts an activity of class {@code cls}; returns its intent. */
    protected Intent started(Activity from, Class<?> cls) {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits until {@code from} starts an activity of class {@code cls}, and starts it. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** The order screen as CourseDetailsActivity opens it, for a course with this id and class size. */
    protected Intent orderIntent(String courseId, int bigClass) {
        CourseDetailInfo info = GsonTools.changeGsonToBean("{\"course_info\":{\"course_id\":\"" + courseId
                + "\",\"is_big_class\":" + bigClass + "}}", CourseDetailInfo.class);
        return new Intent(context, CourseOrdersActivity.class).putExtra("CourseDetails", info);
    }

    /** Opens the region dialog by {@code open}, again until getSystemAllAddress has answered and its wheels are filled. */
    protected DialogFragment regionDialog(FragmentActivity host, Runnable open) {
        DialogFragment[] dialog = new DialogFragment[1];
        await(() -> {
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            open.run();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            dialog[0] = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("AddressSelectionDialog");
            return ((NumberPicker) dialog[0].getDialog().findViewById(R.id.views_address_province)).getMaxValue() > 0;
        });
        return dialog[0];
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void assertText(String expected, Activity a, int id) {
        assertNotNull(a.findViewById(id));
        assertEquals(expected, ((TextView) a.findViewById(id)).getText().toString());
    }
}
