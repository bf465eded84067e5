package cn.ixrevel.drmonline.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.simple.eventbus.EventBus;
import org.junit.Before;

import java.lang.reflect.Field;

import android.widget.EditText;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.PersonalActivity;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the profile-area tests. Statics of the app survive from test to test while the clock starts again, so
 * the last click time of Util.isFastClick (and ButterKnife's debounce flag) are reset before each test.
 */
public abstract class ProfileTest extends AppTest {
    /** The app's main screen, once a test has opened it. */
    protected NavigationAc nav;

    @Before
    public void resetClickGuards() throws Exception {
        Field last = Util.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Singletons outlive the test: the image loader keeps the first test's application (its cache folders) and the
     * event bus keeps the screens of earlier tests, which would take events (and image loads) meant for this one.
     */
    @After
    public void releaseSingletons() throws Exception {
        ImageLoader.getInstance().destroy();
        Field bus = EventBus.class.getDeclaredField("sDefault");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Stores a logged-in user as the login dialog does (user JSON, and the phone under "user_phone" if stored). */
    public static void logIn(Context context, String userId, String mobile, String name, String isEnjoy, boolean phoneStored) {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"" + userId + "\",\"mobile_phone\":\"" + mobile + "\",\"user_name\":\"" + name
                + "\",\"user_head_img\":\"\",\"is_enjoy\":\"" + isEnjoy + "\",\"enjoy_end\":\"\"}");
        if (phoneStored) {
            SPHelper.putDefaultString(context, "user_phone", mobile);
        }
    }

    /** 我的 tab → header → PersonalActivity, loaded. */
    protected PersonalActivity openPersonal() {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        nav = start(NavigationAc.class, null);
        nav.findViewById(R.id.ll_user).performClick();
        idle();
        tap(nav.userfragment.getView().findViewById(R.id.ll_head_login));
        Intent intent = shadowOf(nav).getNextStartedActivity();
        PersonalActivity personal = start(PersonalActivity.class, intent);
        await(() -> "晓明同学".equals(((EditText) personal.findViewById(R.id.et_nick_name)).getText().toString()));
        return personal;
    }

    /** Text of the latest toast (ToastUtils puts it in a custom view), or null. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** A user's tap: some time after the last one (Util.isFastClick drops taps under 0.5 s apart), then the posted work runs. */
    public static void tap(android.view.View view) {
        android.os.SystemClock.sleep(600);
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
