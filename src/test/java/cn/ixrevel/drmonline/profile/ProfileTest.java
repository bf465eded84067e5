package cn.ixrevel.drmonline.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;

import java.lang.reflect.Field;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the profile-area tests. Statics of the app survive from test to test while the clock starts again, so
 * the last click time of Util.isFastClick (and ButterKnife's debounce flag) are reset before each test.
 */
public abstract class ProfileTest extends AppTest {

    @Before
    public void resetClickGuards() throws Exception {
        Field last = Util.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Stores a logged-in user as the login dialog does (user JSON, and the phone under "user_phone" if stored). */
    static void logIn(Context context, String userId, String mobile, String name, String isEnjoy, boolean phoneStored) {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"" + userId + "\",\"mobile_phone\":\"" + mobile + "\",\"user_name\":\"" + name
                + "\",\"user_head_img\":\"\",\"is_enjoy\":\"" + isEnjoy + "\",\"enjoy_end\":\"\"}");
        if (phoneStored) {
            SPHelper.putDefaultString(context, "user_phone", mobile);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
