package cn.ixrevel.drmonline.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.PersonalActivity;
import cn.ixrevel.drmonline.utils.ActivityCollector;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the profile-area tests. The app's statics outlive a test (the sandbox is shared) while the clock and the
 * application start again, so each test starts them afresh: the last click time of Util.isFastClick and ButterKnife's
 * debounce flag, the activity lists (Util.aic, ActivityCollector), the event bus (it would still hold the screens of
 * earlier tests) and the image loader (configured with the first test's application and cache folders).
 */
public abstract class ProfileTest extends AppTest {
    /** The app's main screen, once a test has opened it. */
    protected NavigationAc nav;

    @Before
    public void freshAppState() throws Exception {
        Field activities = ActivityCollector.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((Map<?, ?>) activities.get(null)).clear();
        ImageLoader.getInstance().destroy();
        Method init = MyApplication.class.getDeclaredMethod("initImageLoader");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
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
        tap(nav.findViewById(R.id.ll_user));
        tap(nav.userfragment.getView().findViewById(R.id.ll_head_login));
        Intent intent = shadowOf(nav).getNextStartedActivity();
        PersonalActivity personal = start(PersonalActivity.class, intent);
        await(() -> "晓明同学".equals(((EditText) personal.findViewById(R.id.et_nick_name)).getText().toString()));
        return personal;
    }

    /** Text of the latest toast (ToastUtils puts it in a custom view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Text of the message dialog (Util.showErrorDialog) added under the tag, or null. */
    public static String dialogMessage(FragmentActivity activity, String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getView() == null ? null : text(dialog.getView(), R.id.tv_message_dialog_content);
    }

    /** A user's tap: some time after the last one (Util.isFastClick drops taps under 0.5 s apart), then the posted work runs. */
    public static void tap(View view) {
        SystemClock.sleep(600);
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
