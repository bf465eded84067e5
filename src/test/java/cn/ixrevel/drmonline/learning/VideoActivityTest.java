/*
 * Opens VideoActivity directly with the "list" and "position" extras it reads, using chapter one
 * of course 101 as loaded by the detail screen. It checks playback, progress reporting and
 * switching lessons. playLesson12 leaves the player running at 10:40. Each test then advances the
 * looper clock, closes or switches, and reads the progress back from the server through
 * serverProgress.
 */
package cn.ixrevel.drmonline.learning;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.VideoActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older standalone player: nothing opens it; opened directly with the extras it reads. */
public class VideoActivityTest extends LearningTest {

    /**
     * Kept so that a test can read lesson 1.2 (index 1) after the player has closed.
     */
    private ArrayList<CourseWare> chapter;
    /**
     * The number of SCREEN_ON receivers before the player opens, compared with the number after it
     * closes.
     */
    private int screenReceivers;

    /** User 1's lesson 1.2 (at 640 s of 1385 s) playing in the player, streamed or from a download. */
    private ActivityController<VideoActivity> playLesson12(boolean downloaded) throws Exception {
        login("1", "13800138001");
        if (downloaded) {
            seedDownload("1011", "10112", "1.2 循环系统疾病", true);
        }
        downloadService();
        CourseDetailsActivity detail = openCourse("101");
        // Group 0 of the catalogue is chapter one; its lessons come in order, with 1.2 at index 1.
        chapter = (ArrayList<CourseWare>) ((cn.ixrevel.drmonline.adapter.AdapterConurse)
                catalogue(detail).getExpandableListAdapter()).getGroup(0).getCourseware_list();
        screenReceivers = screenReceivers();
        // position 1 selects lesson 1.2 in that list.
        Intent intent = new Intent(context, VideoActivity.class).putExtra("list", chapter).putExtra("position", 1);
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // The player is put into its box when the lesson URL arrives; until then nothing plays yet.
        await(() -> ((ViewGroup) player.get().findViewById(R.id.app_video_box)).getChildCount() > 0
                && playerStatus(player.get()).startsWith("播放中"));
        return player;
    }

    private int screenReceivers() {
        // Counts the receivers registered for SCREEN_ON through the application shadow.
        return shadowOf((Application) context).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size();
    }

    /** The player's "下一节". */
    private static View next(VideoActivity a) {
        // The fourth child of the cover's parent is the top bar, and the fourth child of the top
        // bar is the next-lesson button.
        return ((ViewGroup) ((ViewGroup) playerCover(a).getParent()).getChildAt(3)).getChildAt(3);
    }

    @Test
    public void playsLessonAndSendsProgress() throws Exception {
        ActivityController<VideoActivity> player = playLesson12(false);
        // Playback starts from 640 s, shown as 10:40.
        assertEquals("播放中 10:40", playerStatus(player.get()));
        idle(6000);
        // Six seconds later the lesson is at 646 s, shown as 10:46; this is the value the server
        // must receive once the player closes.
        assertEquals("播放中 10:46", playerStatus(player.get()));
        player.pause().stop().destroy();
        await(() -> "646".equals(serverProgress("10112")));
        // the closed player no longer listens for the screen
        assertEquals(screenReceivers, screenReceivers());
    }

    @Test
    public void lessonWatchedToItsEndIsComplete() throws Exception {
        ActivityController<VideoActivity> player = playLesson12(false);
        // 742 s more from 640 s reaches 1382 s of the 1385 s lesson.
        idle(742000);
        player.pause().stop().destroy();
        // Watching to the end sets look_count to 2.
        assertEquals(2, chapter.get(1).getLook_count());
    }

    @Test
    public void downloadedLessonKeepsItsPositionWhenSwitching() throws Exception {
        ActivityController<VideoActivity> player = playLesson12(true);
        // Six seconds from 10:40 give 646 s, which must reach the server on switching even though
        // this copy plays from the download.
        idle(6000);
        next(player.get()).performClick();
        await(() -> "646".equals(serverProgress("10112")));
    }

    @Test
    public void failedSwitchReplaysTheLessonLeft() throws Exception {
        ActivityController<VideoActivity> player = playLesson12(false);
        idle(6000);
        // From here on, the request for the next lesson fails.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:9/");
        next(player.get()).performClick();
        // Each poll moves the clock forward one second; the wait ends once the status no longer
        // reads 10:46.
        await(() -> {
            idle(1000);
            return !"播放中 10:46".equals(playerStatus(player.get()));
        });
        // After the failed switch, the player is back on lesson 1.2 at a position in the 10:40s.
        assertTrue(playerStatus(player.get()).startsWith("播放中 10:4"));
    }
}
