/*
 * Drives lesson downloads from the course catalogue through AppDownloadService. The tests check
 * each lesson's downloadtype, the table rows queried by 1011, and the files written. In these
 * tests a lesson is 0 with no download, 1 while transferring, 3 while queued and 2 when finished,
 * and only one lesson transfers at a time. stepUntil runs the main looper one task at a time so a
 * test can act while a transfer is midway, and rowNow redraws a row for the lesson's present
 * state. The tests cover queueing, dequeuing and cancelling, mobile data and no network, a queued
 * lesson cancelled during a connection switch, row recycling, and the cancel dialog.
 */
package cn.ixrevel.drmonline.learning;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.AdapterConurse;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.service.AppDownloadService;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: download lessons from the catalogue through AppDownloadService. */
public class DownloadLessonTest extends LearningTest {

    private static AdapterConurse adapter(CourseDetailsActivity a) {
        return (AdapterConurse) catalogue(a).getExpandableListAdapter();
    }

    /** Lesson c of chapter 1 as the catalogue holds it. */
    private static CourseWare lesson(CourseDetailsActivity a, int c) {
        return adapter(a).getChild(0, c);
    }

    /** Lesson c's row as the catalogue draws it for the lesson's present state. */
    private static View rowNow(CourseDetailsActivity a, int c) {
        // A null convert view makes the adapter build a new row, so it reflects the lesson's state
        // now rather than a row the list laid out earlier.
        return adapter(a).getChildView(0, c, false, null, catalogue(a));
    }

    private static View againDialog(CourseDetailsActivity a) {
        // The dialog asks whether to cancel lesson 1.1; it is added on the looper, so the looper
        // is idled before the dialog is looked up under AgainDialog.
        adapter(a).showAgainDialog(lesson(a, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AgainDialog")).getView();
    }

    private void tapDownload(CourseDetailsActivity a, String name) {
        // lessonRow finds the row by its lesson name; lay_download starts, queues or cancels
        // depending on the lesson's state.
        lessonRow(a, name).findViewById(R.id.lay_download).performClick();
    }

    /** Runs the main looper one message at a time until the condition holds (to catch a download midway). */
    private void stepUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Wall time bounds the loop to 15 seconds, and when nothing is queued the test thread
        // sleeps briefly so other threads can post to the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    private List<CourseWare> downloadRows() {
        return MyApplication.dbHelper.QueryKCData("1011");
    }

    @Test
    public void downloadsQueuesDequeuesAndCancels() throws Exception {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapDownload(a, "1.1 呼吸系统疾病");
        // Stepping stops as soon as 1.1 is transferring, before it can finish, so the taps below
        // find it still running.
        stepUntil(() -> lesson(a, 0).getDownloadtype() == 1);
        assertEquals(View.VISIBLE, rowNow(a, 0).findViewById(R.id.roundProgressBar).getVisibility());
        // While 1.1 downloads, 1.2 and 1.3 wait; a second tap takes 1.3 out of the queue.
        tapDownload(a, "1.2 循环系统疾病");
        tapDownload(a, "1.3 消化系统疾病");
        // 1.2 and 1.3 are queued behind 1.1, shown by the waiting gif and by downloadtype 3.
        assertEquals(View.VISIBLE, rowNow(a, 1).findViewById(R.id.iv_downloadgif).getVisibility());
        assertEquals(3, lesson(a, 2).getDownloadtype());
        // Tapping 1.3 again while it is queued takes it off the queue and returns it to 0.
        tapDownload(a, "1.3 消化系统疾病");
        // A second tap on the running 1.1 cancels it and 1.2 starts.
        tapDownload(a, "1.1 呼吸系统疾病");
        // Cancelling 1.1 frees the slot for 1.2, which runs to the end: its file is over 100000
        // bytes, and 1.1's partial file is removed.
        await(() -> lesson(a, 1).getDownloadtype() == 2);
        assertTrue(downloadFile("1011", "10112").length() > 100000);
        assertFalse(downloadFile("1011", "10111").exists());
        assertEquals(0, lesson(a, 0).getDownloadtype());
        assertEquals(0, lesson(a, 2).getDownloadtype());
        // Only 1.2 keeps a row in the download table, and that row is marked finished.
        for (CourseWare row : downloadRows()) {
            assertEquals("10112", row.getCourseware_id());
            assertEquals(2, row.getDownloadtype());
        }
        assertEquals(View.VISIBLE, lessonRow(a, "1.2 循环系统疾病").findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void mobileDataAndNoNetwork() {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        // On mobile data, with allowstarx not set, the tap is refused with allowstart_err_dow and
        // nothing is stored; network(-1) then gives download_err.
        network(ConnectivityManager.TYPE_MOBILE);
        tapDownload(a, "1.1 呼吸系统疾病");
        assertEquals(a.getString(R.string.allowstart_err_dow), messageDialog(a, "msg"));
        assertEquals(0, downloadRows().size());
        network(-1);
        tapDownload(a, "1.1 呼吸系统疾病");
        assertEquals(a.getString(R.string.download_err), messageDialog(a, "msg"));
        assertEquals(0, downloadRows().size());
        network(ConnectivityManager.TYPE_MOBILE);
        // Storing allowstarx as 1 lets the same tap download over mobile data.
        SPHelper.putDefaultJsonString(context, "allowstarx", "1");
        tapDownload(a, "1.1 呼吸系统疾病");
        await(() -> lesson(a, 0).getDownloadtype() == 2);
        assertTrue(downloadFile("1011", "10111").exists());
        // The lesson's address cannot be had: it is reset and the slot is free again.
        server.stop();
        tapDownload(a, "1.2 循环系统疾病");
        await(() -> lesson(a, 1).getDownloadtype() == 0);
        assertEquals(1, AppDownloadService.downloadAmount);
    }

    @Test
    public void oneAtATimeThroughAWaitingCancelAndAConnectionSwitch() throws Exception {
        login("1", "13800138001");
        AppDownloadService service = downloadService();
        CourseDetailsActivity a = openCourse("101");
        // 1.2 is asked for before 1.1's transfer starts: 1.1 holds the slot, so 1.2 waits.
        // Cancelling it there, and a switch to mobile data, leave 1.1 downloading to the end.
        tapDownload(a, "1.1 呼吸系统疾病");
        tapDownload(a, "1.2 循环系统疾病");
        // Right after both taps, before the looper has run, downloadAmount is still 0.
        assertEquals(0, AppDownloadService.downloadAmount);
        stepUntil(() -> lesson(a, 0).getDownloadtype() == 1);
        // The cancel dialog for 1.2, shown without running the looper, so 1.1 is still going.
        adapter(a).showAgainDialog(lesson(a, 1));
        // executePendingTransactions adds the dialog without idling the looper, so no download
        // step runs before tv_login cancels 1.2.
        a.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AgainDialog")).getView().findViewById(R.id.tv_login).performClick();
        network(ConnectivityManager.TYPE_MOBILE);
        // The receiver is a private field of the service, reached by reflection and called
        // directly with CONNECTIVITY_ACTION after the switch to mobile data.
        ReflectionHelpers.<BroadcastReceiver>getField(service, "connectionReceiver").onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 1.1 still finishes after the switch, while the cancelled 1.2 stays at 0 with no file.
        await(() -> lesson(a, 0).getDownloadtype() == 2);
        assertEquals(0, lesson(a, 1).getDownloadtype());
        assertFalse(downloadFile("1011", "10112").exists());
        assertEquals(1, AppDownloadService.downloadAmount);
    }

    @Test
    public void aRecycledRowTakesTheStateOfItsNewLesson() {
        login("1", "13800138001");
        // User 1 buys course 104, whose second chapter supplies the lessons used below.
        buy("1", "104");
        downloadService();
        CourseDetailsActivity a = openCourse("104");
        AdapterConurse ad = adapter(a);
        // Group 1, child 0 (lesson 2.1) becomes the current lesson, which the adapter draws
        // highlighted.
        ad.setCurrentParentPosition(1);
        ad.setCurrentPosition(0);
        // The highlighted row of 2.1, drawn again for 2.3 (not uploaded yet), then for 2.2.
        View row = ad.getChildView(1, 2, false, ad.getChildView(1, 0, false, null, catalogue(a)), catalogue(a));
        View item = row.findViewById(R.id.conerse_item_layout);
        // The reused row must be white again instead of keeping 2.1's highlight, and 2.2's row
        // must be enabled even though 2.3's state was drawn into it.
        assertEquals(a.getResources().getColor(R.color.white), ((ColorDrawable) item.getBackground()).getColor());
        assertTrue(ad.getChildView(1, 1, false, row, catalogue(a)).findViewById(R.id.conerse_item_layout).isEnabled());
    }

    @Test
    public void cancelDialogAsksFirst() throws Exception {
        login("1", "13800138001");
        downloadService();
        CourseDetailsActivity a = openCourse("101");
        tapDownload(a, "1.1 呼吸系统疾病");
        stepUntil(() -> lesson(a, 0).getDownloadtype() == 1);
        // 取消 keeps the download; the other button cancels it.
        againDialog(a).findViewById(R.id.tv_cancel).performClick();
        // Idling half a second lets the click take effect before checking that the download and
        // its table row are still there.
        idle(500);
        assertTrue(lesson(a, 0).getDownloadtype() != 0);
        assertFalse(downloadRows().isEmpty());
        againDialog(a).findViewById(R.id.tv_login).performClick();
        // The other button cancels the download: the lesson is back to 0, with no table row and no
        // file.
        idle(500);
        assertEquals(0, lesson(a, 0).getDownloadtype());
        assertEquals(0, downloadRows().size());
        assertFalse(downloadFile("1011", "10111").exists());
    }
}
