/*
 * Checks the download list of a course against seeded downloads: for user 1, two lessons of course
 * 1011 and one of 1012, opened from course 101's detail screen. Checking rows or whole groups and
 * confirming must delete both the files and the database rows. The delete button is enabled only
 * while something is checked. Starting NavigationAc drops download rows that were seeded without a
 * login or whose file is missing.
 */
package cn.ixrevel.drmonline.learning;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.DownLoadListActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the download list of a course; delete selected lessons with their files. */
public class ManageDownloadsTest extends LearningTest {

    /**
     * Clicks delete, checks the confirmation dialog's message, then presses its positive button.
     */
    private void confirmDelete(DownLoadListActivity d) {
        idle(600);
        d.findViewById(R.id.delete_download_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("真的要删除吗?", text(confirm.getWindow().getDecorView(), R.id.views_alert_message));
        confirm.findViewById(R.id.views_alert_positive).performClick();
    }

    @Test
    public void listsDownloadsAndDeletesSelected() throws Exception {
        login("1", "13800138001");
        File f11 = seedDownload("1011", "10111", "1.1 呼吸系统疾病", true);
        File f12 = seedDownload("1011", "10112", "1.2 循环系统疾病", true);
        File f21 = seedDownload("1012", "10121", "2.1 外科总论", true);
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        idle(600);
        a.findViewById(R.id.download_list_iv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), next.getComponent().getClassName());
        DownLoadListActivity d = start(DownLoadListActivity.class, next);
        ExpandableListView list = (ExpandableListView) d.findViewById(R.id.download_list);
        // There are two groups, one for each seeded course id (1011 and 1012).
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Each seeded file is 2048 bytes, listed as "2.0KB".
        assertEquals("2.0KB", text(row(list, R.id.course_name, "1.1 呼吸系统疾病"), R.id.course_memory));
        // Nothing is checked yet, so the delete button is disabled.
        assertFalse(d.findViewById(R.id.delete_download_tv).isEnabled());

        row(list, R.id.course_name, "1.1 呼吸系统疾病").findViewById(R.id.checkbox).performClick();
        assertTrue(d.findViewById(R.id.delete_download_tv).isEnabled());
        confirmDelete(d);
        // Only the checked lesson's file is deleted; its sibling in the same chapter stays.
        assertFalse(f11.exists());
        assertTrue(f12.exists());
        assertNull(row(list, R.id.course_name, "1.1 呼吸系统疾病"));
        // One download row is left for course 1011, the row for 10112.
        assertEquals(1, MyApplication.dbHelper.QueryKCData("1011").size());
        assertFalse(d.findViewById(R.id.delete_download_tv).isEnabled());

        // A group's box selects all its lessons; deleting everything leaves the empty view.
        row(list, R.id.course_group_name, "第一章 内科学").findViewById(R.id.checkbox_group).performClick();
        row(list, R.id.course_group_name, "第二章 外科学").findViewById(R.id.checkbox_group).performClick();
        confirmDelete(d);
        assertFalse(f12.exists() || f21.exists());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ly_noword).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.delete_download_tv).getVisibility());
        // No rows remain in the download table.
        assertEquals(0, MyApplication.dbHelper.QueryData(context).size());
    }

    @Test
    public void aGuestsDownloadIsFoundAndDropped() throws Exception {
        // No login has happened, so the row belongs to no user and no file is written.
        seedDownload("1011", "10111", "1.1 呼吸系统疾病", false);
        assertEquals(1, MyApplication.dbHelper.QueryData(context).size());
        start(NavigationAc.class, null);
        // Starting NavigationAc removes that row.
        assertEquals(0, MyApplication.dbHelper.QueryData(context).size());
    }

    @Test
    public void startDropsDownloadsWhoseFileIsGone() throws Exception {
        login("1", "13800138001");
        seedDownload("1011", "10111", "1.1 呼吸系统疾病", true);
        // This row has no file on disk.
        seedDownload("1011", "10112", "1.2 循环系统疾病", false);
        start(NavigationAc.class, null);
        assertEquals(1, MyApplication.dbHelper.QueryData(context).size());
        // Only the lesson whose file exists is kept.
        assertEquals("10111", MyApplication.dbHelper.QueryData(context).get(0).getCourseware_id());
    }
}
