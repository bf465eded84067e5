/*
 * Follows user 1's watch progress from the local video table to the server and back into the
 * catalogue. videoRows reads the table directly; the uploading column is 0 for a row not yet sent
 * and 1 once sent. serverProgress reads browsing_time from course 101's detail. Progress is sent
 * when the user switches lessons or closes the course screen. A row left unsent because the server
 * failed is sent in a later session.
 */
package cn.ixrevel.drmonline.learning;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.db.AppDBHelper;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;

/** Job 14: the player's reports go to the video table, are sent with UpdateVideoProgress and come back in the catalogue. */
public class WatchProgressTest extends LearningTest {

    /** Rows of the video table as "courseware_id:progress:uploading". */
    private List<String> videoRows() {
        List<String> rows = new ArrayList<>();
        // Reads through AppDBHelper's own database, so the video table must exist after any
        // upgrade.
        Cursor c = AppDBHelper.getInstance(context).getReadableDatabase()
                .rawQuery("select courseware_id, progress, uploading from video where userid = ? order by courseware_id", new String[]{"1"});
        while (c.moveToNext()) {
            // Each row becomes a string such as "10112:645:0".
            rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getString(2));
        }
        c.close();
        return rows;
    }

    private void continuePlaying() {
        // The resume prompt is recognised by its positive button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.views_alert_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.views_alert_positive).performClick();
    }

    @Test
    public void aVersion2DatabaseIsUpgraded() {
        // Builds videorecord.db by hand with only the download table and version 2, before
        // AppDBHelper opens it.
        android.database.sqlite.SQLiteDatabase old = context.openOrCreateDatabase("videorecord.db", 0, null);
        old.execSQL(AppDBHelper.SQL.CREATE_TABLE_DOWNLOAD);
        old.setVersion(2);
        old.close();
        // Opening the database through AppDBHelper must upgrade it so that the video table exists
        // and is empty.
        assertEquals("[]", videoRows().toString());
    }

    @Test
    public void progressIsRecordedSentAndShownInCatalogue() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        // The text colour of a lesson not yet watched, compared at the end.
        int unwatched = ((TextView) lessonRow(a, "1.3 消化系统疾病").findViewById(R.id.tv_child_content)).getCurrentTextColor();
        tapLesson(a, "1.2 循环系统疾病");
        continuePlaying();
        idle(5000);
        // 640 s plus 5 s of play gives a stored, unsent value of 645.
        assertEquals("[10112:645:0]", videoRows().toString());
        // The player's "下一节" switches to 1.3: 1.2's position is stored and sent.
        ViewGroup topBar = (ViewGroup) ((ViewGroup) playerCover(a).getParent()).getChildAt(3);
        // One more second brings the lesson to 646, the value sent when switching.
        idle(1000);
        topBar.getChildAt(3).performClick();
        await(() -> "646".equals(serverProgress("10112")));
        // 1.2's player reads 播放中 10:4x until 1.3's player replaces it from the start.
        await(() -> playerStatus(a).startsWith("播放中 00:"));
        idle(12000);
        // Lesson 1.2 is now marked sent; lesson 1.3 has a row at 10 s that is not yet sent.
        assertEquals("[10112:646:1, 10113:10:0]", videoRows().toString());
        courseScreen.pause().stop().destroy();
        // Closing the screen sends lesson 1.3's position, 12.
        await(() -> "12".equals(serverProgress("10113")));
        await(() -> videoRows().toString().equals("[10112:646:1, 10113:12:1]"));

        CourseDetailsActivity again = openCourse("101");
        TextView learnTitle = (TextView) ((ViewGroup) playerCover(again)).getChildAt(1);
        // On reopening, the cover names 1.3 as the lesson last studied.
        assertEquals(again.getString(R.string.scxd, "1.3 消化系统疾病"), learnTitle.getText().toString());
        int watched = ((TextView) lessonRow(again, "1.3 消化系统疾病").findViewById(R.id.tv_child_content)).getCurrentTextColor();
        assertEquals(context.getResources().getColor(R.color.course_order_pay_text), unwatched);
        // A watched lesson's colour changes from course_order_pay_text to item_course_txt_color.
        assertEquals(context.getResources().getColor(R.color.item_course_txt_color), watched);
    }

    @Test
    public void downloadedLessonKeepsItsPositionWhenSwitching() throws Exception {
        login("1", "13800138001");
        seedDownload("1011", "10112", "1.2 循环系统疾病", true);
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapLesson(a, "1.2 循环系统疾病");
        continuePlaying();
        // 640 + 6 = 646 s, which must reach the server on switching even from the downloaded copy.
        idle(6000);
        ((ViewGroup) ((ViewGroup) playerCover(a).getParent()).getChildAt(3)).getChildAt(3).performClick();
        await(() -> "646".equals(serverProgress("10112")));
    }

    @Test
    public void unsentProgressIsSentNextTime() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapLesson(a, "1.3 消化系统疾病");
        continuePlaying();
        // Seven seconds into lesson 1.3, starting from 0.
        idle(7000);
        String url = server.baseUrl();
        // From here on, the send on closing fails.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:9/");
        courseScreen.pause().stop().destroy();
        idle(1000);
        SPHelper.putDefaultString(context, "server_url", url);
        // The server still holds 0, and the local row stays unsent at 7.
        assertEquals("0", serverProgress("10113"));
        assertEquals("[10113:7:0]", videoRows().toString());

        // The next session sends every unsent row.
        tapLesson(openCourse("101"), "1.2 循环系统疾病");
        continuePlaying();
        // Closing this second screen delivers 1.3's value of 7 as well as the lesson just played.
        courseScreen.pause().stop().destroy();
        await(() -> "7".equals(serverProgress("10113")));
    }
}
