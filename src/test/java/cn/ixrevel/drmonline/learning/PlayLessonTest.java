/*
 * Plays lessons of courses 101 and 104 in the detail screen's player and checks who may play what.
 * Tapping a lesson or the cover first shows a resume dialog. Confirming resumes at the stored
 * position; leaving the dialog unanswered for 5 s starts from 00:00. After that the status text
 * advances with the main looper's clock. A guest gets the trailer and a user who has not bought
 * the course gets nothing; offline only downloaded lessons start, and on mobile data lessons start
 * only when allowstar is "1".
 */
package cn.ixrevel.drmonline.learning;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 13: play a lesson of a bought course in the detail screen's player. */
public class PlayLessonTest extends LearningTest {

    /**
     * True only when the newest dialog is showing and contains the alert message view.
     */
    private static boolean promptShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.views_alert_message) != null;
    }

    private Dialog resumePrompt() {
        // Waits for the prompt to appear, then returns that dialog.
        await(PlayLessonTest::promptShown);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lessonStreamsAndContinuesWhereLeft() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapLesson(a, "1.2 循环系统疾病");
        Dialog prompt = resumePrompt();
        // User 1's stored position in lesson 1.2 is 10:40, which is 640 s.
        assertTrue(text(prompt.getWindow().getDecorView(), R.id.views_alert_message).startsWith("您上次播放至10:40"));
        prompt.findViewById(R.id.views_alert_positive).performClick();
        assertEquals("播放中 10:40", playerStatus(a));
        // Three seconds of looper time move the status from 10:40 to 10:43.
        idle(3000);
        assertEquals("播放中 10:43", playerStatus(a));
    }

    @Test
    public void ignoredPromptStartsFromBeginningAfterFiveSeconds() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapLesson(a, "1.2 循环系统疾病");
        Dialog prompt = resumePrompt();
        // After five seconds with no answer, the prompt is gone and playback starts at 00:00.
        idle(5000);
        assertTrue(!prompt.isShowing());
        assertEquals("播放中 00:00", playerStatus(a));
    }

    @Test
    public void coverResumesLastLesson() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        TextView learnTitle = (TextView) ((android.view.ViewGroup) playerCover(a)).getChildAt(1);
        // The cover names the lesson last studied, using the scxd string.
        assertEquals(a.getString(R.string.scxd, "1.2 循环系统疾病"), learnTitle.getText().toString());
        playerCover(a).performClick();
        resumePrompt().findViewById(R.id.views_alert_positive).performClick();
        assertEquals("播放中 10:40", playerStatus(a));
    }

    @Test
    public void trailerPlaysForGuest() {
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        playerCover(a).performClick();
        // The guest's trailer starts at 00:00 with no prompt; 2 s later the status reads 00:02.
        assertEquals("播放中 00:00", playerStatus(a));
        idle(2000);
        assertEquals("播放中 00:02", playerStatus(a));
    }

    @Test
    public void notBoughtLessonDoesNotPlay() {
        // User 2 has not bought course 101.
        login("2", "13900139002");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapLesson(a, "1.2 循环系统疾病");
        idle(1000);
        assertFalse(promptShown());
        // The player never started, so its status text stays empty.
        assertEquals("", playerStatus(a));
    }

    @Test
    public void offlineOnlyDownloadedLessonPlays() throws Exception {
        login("1", "13800138001");
        seedDownload("1011", "10111", "1.1 呼吸系统疾病", true);
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        // The device goes offline after the catalogue has loaded.
        network(-1);
        tapLesson(a, "1.2 循环系统疾病");
        // Tapping a lesson that is not downloaded shows the net_hit message in the "msg" dialog.
        assertEquals(a.getString(R.string.net_hit), messageDialog(a, "msg"));
        // The downloaded lesson 1.1 still gets the prompt and plays.
        tapLesson(a, "1.1 呼吸系统疾病");
        resumePrompt().findViewById(R.id.views_alert_positive).performClick();
        assertTrue(playerStatus(a).startsWith("播放中"));
    }

    @Test
    public void mobileDataPlaysOnlyWhenAllowed() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        network(ConnectivityManager.TYPE_MOBILE);
        // allowstar "0" forbids playing on mobile data, so only the allowstart_err message
        // appears.
        SPHelper.putDefaultJsonString(context, "allowstar", "0");
        tapLesson(a, "1.2 循环系统疾病");
        assertEquals(a.getString(R.string.allowstart_err), messageDialog(a, "msg"));
        assertFalse(promptShown());
        SPHelper.putDefaultJsonString(context, "allowstar", "1");
        tapLesson(a, "1.2 循环系统疾病");
        resumePrompt().findViewById(R.id.views_alert_positive).performClick();
        assertEquals("播放中 10:40", playerStatus(a));
    }

    @Test
    public void onlyUploadedLessonsPlay() {
        login("1", "13800138001");
        // Course 104 is bought first so that its lessons may play.
        buy("1", "104");
        downloadService();
        CourseDetailsActivity a = openCourse("104");
        // This lesson is not uploaded, so tapping it shows no prompt.
        tapLesson(a, "考前答疑直播回放");
        idle(1000);
        assertFalse(promptShown());
        // An empty upload_time counts as uploaded, as in the list and the click check.
        tapLesson(a, "外科护理要点");
        resumePrompt().findViewById(R.id.views_alert_positive).performClick();
        assertEquals("播放中 00:00", playerStatus(a));
        // leaving saves the chapter's schedule, with the not-uploaded lesson's empty video_time
        courseScreen.pause().stop().destroy();
        assertTrue(a.isDestroyed());
    }
}
