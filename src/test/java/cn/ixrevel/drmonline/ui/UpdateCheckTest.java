/*
 * Starts the main screen against the test server, whose update answer offers version 1.0.1, and
 * follows the update flow triggered at launch. That flow is the dialog tagged "check", the
 * download with its progress dialog, and the installer intent. It also covers declining, reusing a
 * finished download, an installed version that is current or compared numerically, and a failed
 * check once the server is stopped.
 */
package cn.ixrevel.drmonline.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The update check at launch: UpdateDialog, the APK download with progress, the installer. */
public class UpdateCheckTest extends AppTest {

    @Test
    public void newerVersionShowsDialogAndDownloadGoesToInstaller() {
        NavigationAc ac = start(NavigationAc.class, null);
        await(() -> ac.getSupportFragmentManager().findFragmentByTag("check") != null);
        View dialog = ((DialogFragment) ac.getSupportFragmentManager().findFragmentByTag("check")).getView();
        assertEquals("1.0.1", text(dialog, R.id.tv_top_version));
        assertTrue(text(dialog, R.id.updatalist).startsWith("1. 新增课程离线下载队列"));

        dialog.findViewById(R.id.tv_cancel).performClick(); // 立即更新
        // The installer intent is recorded only once the download ends, so this waits for the
        // whole download; peek leaves the intent for the checks below.
        await(() -> shadowOf(ac).peekNextStartedActivity() != null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A finished download leaves the progress bar full: progress equals a max above 0.
        assertTrue(progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());
        Intent install = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("app.apk", apk.getName());
        // 300 * 1024 = 307,200 bytes, the size expected of the file downloaded from the test
        // server.
        assertEquals(300 * 1024, apk.length());
    }

    @Test
    public void laterClosesDialogAndAFinishedFileGoesStraightToInstaller() {
        NavigationAc first = start(NavigationAc.class, null);
        File apk = download(first);
        // Kept to show later that the second download does not rewrite the file.
        long modified = apk.lastModified();

        NavigationAc ac = start(NavigationAc.class, null);
        DialogFragment dialog = awaitDialog(ac);
        dialog.getView().findViewById(R.id.tv_login).performClick(); // 以后再说
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        // the file is complete: the resumed download fails with "downloaded completely" and installs it
        assertEquals(apk.getPath(), download(start(NavigationAc.class, null)).getPath());
        assertEquals(modified, apk.lastModified());
    }

    @Test
    public void noDialogWhenAppIsCurrentAndErrorWhenCheckFails() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.0.1";
        NavigationAc ac = start(NavigationAc.class, null);
        await(() -> text(ac.findFragment.getView(), R.id.tv_fen1).length() > 0); // the home page is asked after update
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("check"));
        // version parts compare as numbers: 1.0.10 is newer than 1.0.9
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.0.9";
        // Reaches into the test server's seed data by field name to offer 1.0.10. As text,
        // "1.0.10" would sort before "1.0.9" because '1' < '9', but as numbers 10 > 9, so the
        // dialog must appear.
        Object seed = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "s");
        ReflectionHelpers.setField(ReflectionHelpers.getField(seed, "update"), "version", "1.0.10");
        assertEquals("1.0.10", text(awaitDialog(start(NavigationAc.class, null)).getView(), R.id.tv_top_version));

        // With the server stopped, the update request fails and the main screen shows a message
        // dialog tagged "lose" instead.
        server.stop();
        NavigationAc offline = start(NavigationAc.class, null);
        await(() -> offline.getSupportFragmentManager().findFragmentByTag("lose") != null);
        View error = ((DialogFragment) offline.getSupportFragmentManager().findFragmentByTag("lose")).getView();
        assertEquals("网络异常", text(error, R.id.tv_message_dialog_content));
    }

    /**
     * Waits until the update dialog tagged "check" is added, then returns it.
     */
    private DialogFragment awaitDialog(NavigationAc ac) {
        await(() -> ac.getSupportFragmentManager().findFragmentByTag("check") != null);
        return (DialogFragment) ac.getSupportFragmentManager().findFragmentByTag("check");
    }

    /** 立即更新 in the update dialog; returns the file handed to the installer. */
    private File download(NavigationAc ac) {
        // tv_cancel is the 立即更新 button; the file's path comes from the installer intent's data
        // URI.
        awaitDialog(ac).getView().findViewById(R.id.tv_cancel).performClick();
        await(() -> shadowOf(ac).peekNextStartedActivity() != null);
        return new File(shadowOf(ac).getNextStartedActivity().getData().getPath());
    }
}
