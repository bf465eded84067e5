package cn.ixrevel.drmonline.learning;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.VideoActivity;

import static org.junit.Assert.assertEquals;

/** The older standalone player: nothing opens it; opened directly with the extras it reads. */
public class VideoActivityTest extends LearningTest {

    @Test
    public void playsLessonAndSendsProgress() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity detail = openCourse("101");
        ArrayList<CourseWare> chapter = (ArrayList<CourseWare>) ((cn.ixrevel.drmonline.adapter.AdapterConurse)
                catalogue(detail).getExpandableListAdapter()).getGroup(0).getCourseware_list();
        Intent intent = new Intent(context, VideoActivity.class).putExtra("list", chapter).putExtra("position", 1);
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        await(() -> playerStatus(player.get()).startsWith("播放中"));
        assertEquals("播放中 10:40", playerStatus(player.get()));
        idle(6000);
        assertEquals("播放中 10:46", playerStatus(player.get()));
        player.pause().stop().destroy();
        await(() -> "646".equals(serverProgress("10112")));
    }
}
