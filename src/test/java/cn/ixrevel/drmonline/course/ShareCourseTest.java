/*
 * Shares a course from its detail screen and reads the outcome from the latest toast and from the
 * ShareAction log tag. shareTo opens the share sheet, finds it under the tag shareDialog and taps
 * a single platform in it. One test shares course 101 twice and waits out the fast-click window
 * between the two shares. The other test empties course 103's banner in the cached detail JSON and
 * stops the server so the screen is drawn from that cache. It then expects the share to fail with
 * nothing logged.
 */
package cn.ixrevel.drmonline.course;

import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareCourseTest extends CourseTest {

    private static void shareTo(CourseDetailsActivity activity, int platformId) {
        click(activity.findViewById(R.id.share_course_iv));
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareDialog");
        click(share.getDialog().findViewById(platformId));
    }

    private static String toast() {
        // The app's toast uses its own view, and the message text sits in tv_toast inside it.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_toast);
    }

    @Test
    public void shareACourseToWeChat() {
        CourseDetailsActivity activity = loadedDetail("101");
        shareTo(activity, R.id.ll_wechat);
        assertEquals(" 分享成功", toast());
        // The first ShareAction log line names the platform, the title and the link, so all three
        // are checked from it.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.startsWith("share to WEIXIN: title=临床执业医师精讲班"));
        assertTrue(shared, shared.contains("share/course/101.html"));
        // past the fast-click window, then QQ空间 says shared too
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shareTo(activity, R.id.ll_qzone);
        assertEquals(" 分享成功", toast());
    }

    @Test
    public void aCourseWithoutBannerFailsToShare() {
        loadedDetail("103");
        // A course's detail JSON is cached under SEACH_DETAJSON followed by its id; the regex
        // empties only the value of course_banner_img.
        String key = SPHelper.SEACH_DETAJSON + "103";
        String cached = SPHelper.getDefaultJsonString(context, key, "");
        SPHelper.putDefaultJsonString(context, key, cached.replaceAll("\"course_banner_img\":\"[^\"]*\"", "\"course_banner_img\":\"\""));
        server.stop();

        // With the server stopped, the detail screen opened with iscourse 1 can draw only the
        // edited cache, and the cdet dialog confirms that its request failed.
        CourseDetailsActivity offline = detail("103", 1);
        await(() -> "网络异常".equals(dialog(offline, "cdet")));
        shareTo(offline, R.id.ll_qq);
        assertEquals("分享失败!", toast());
        assertTrue(ShadowLog.getLogsForTag("ShareAction").isEmpty());
    }
}
