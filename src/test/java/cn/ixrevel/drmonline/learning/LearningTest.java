/*
 * Base for the learning tests: before each test the download counter is reset and the device is
 * put on Wi-Fi, and each test then builds its state with these helpers before opening screens.
 * Account data goes into SPHelper, finished downloads into MyApplication.dbHelper plus a file
 * under external storage, and order or progress state through the Http client and the test server.
 * openCourse keeps its controller in courseScreen so a test can close the screen later. The
 * catalogue and player helpers find views in the course screen by list position or by child index
 * inside app_video_box. Login must come before seeding a download, because the file path includes
 * the current user's id.
 */
package cn.ixrevel.drmonline.learning;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.service.AppDownloadService;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the learning tests: a logged-in user, the network type, the course screen and its catalogue. */
public abstract class LearningTest extends AppTest {

    /**
     * Runs before every test. AppDownloadService.downloadAmount is static, so without this it
     * would keep the value left by an earlier test; it is set back to 1 here.
     */
    @Before
    public void wifiAndFreeDownloadSlot() {
        AppDownloadService.downloadAmount = 1;
        network(ConnectivityManager.TYPE_WIFI);
    }

    protected void login(String userId, String mobile) {
        // Writes the user JSON that SPHelper reads back as the logged-in user, with user_name "u"
        // plus the id (user 1 becomes "u1") and an empty head image; the phone is also stored on
        // its own under user_phone.
        SPHelper.saveUserInfo(context, "{\"user_id\":\"" + userId + "\",\"mobile_phone\":\"" + mobile + "\",\"user_name\":\"u" + userId + "\",\"user_head_img\":\"\"}");
        SPHelper.putDefaultString(context, "user_phone", mobile);
    }

    /** TYPE_WIFI, TYPE_MOBILE, or -1 for no network. */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network at all, so connectivity checks see the device as
        // offline; any other type gives a connected NetworkInfo of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Robolectric does not run a bound service: create AppDownloadService and hand its binder to binders. */
    protected AppDownloadService downloadService() {
        // Only create() is driven, so the service has run onCreate but has not started a command.
        AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
        Application app = (Application) context;
        // With the binder registered for this component, bindService calls for AppDownloadService
        // connect to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadService.class),
                service.onBind(new Intent(app, AppDownloadService.class)));
        return service;
    }

    /** A finished download as AppDownloadService leaves it: the row in the download table and the file. */
    protected File seedDownload(String courseId, String wareId, String name, boolean withFile) throws Exception {
        CourseWare w = new CourseWare();
        w.setCourse_id(courseId);
        w.setCourseware_id(wareId);
        w.setCourseware_name(name);
        // downloadtype 2 is the value stored for a finished download.
        w.setDownloadtype(2);
        MyApplication.dbHelper.addData(w);
        // The path depends on the logged-in user's id, so call login first for the file to land
        // where that user's screens look.
        File f = downloadFile(courseId, wareId);
        if (withFile) {
            f.getParentFile().mkdirs();
            // Writes 2048 zero bytes, which the download list shows as "2.0KB".
            Files.write(f.toPath(), new byte[2048]);
        }
        return f;
    }

    protected File downloadFile(String courseId, String wareId) {
        // For example, user 1, course 1011 and ware 10111 give <external
        // storage>/drmpnline/1/drmpnline1011-10111.mp4.
        return new File(Environment.getExternalStorageDirectory() + "/drmpnline/" + SPHelper.getUserInfo(context).getUser_id()
                + "/drmpnline" + courseId + "-" + wareId + ".mp4");
    }

    /** The user orders the course and the order is marked paid, as a payment notice would. */
    protected void buy(String userId, String courseId) {
        // A one-element array lets the callback hand back the order number; it stays null until
        // onSuccess runs.
        final String[] sn = {null};
        Http.addOrder(userId, courseId, "", "", "", "", "", "", "", "", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> r) {
                try {
                    // The order number is read from result.data in the addOrder reply.
                    sn[0] = new JSONObject(r.result).getJSONObject("result").getString("data");
                } catch (Exception e) {
                    // A parse error is rethrown from the callback rather than leaving sn[0] null
                    // without notice.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                throw new AssertionError(s);
            }
        });
        // Waits until the order number is in, so markOrderPaid never receives null.
        await(() -> sn[0] != null);
        server.markOrderPaid(sn[0]);
    }

    /** The last course screen opened, to close it (pause, stop, destroy) as leaving it would. */
    protected ActivityController<CourseDetailsActivity> courseScreen;

    /** The browsing_time the server holds for user 1's lesson. */
    protected String serverProgress(String wareId) {
        final String[] t = {null};
        // Always asks for user 1's detail of course 101, whichever user is logged in.
        Http.getCouresDetail("1", "101", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> r) {
                try {
                    JSONArray chapters = new JSONObject(r.result).getJSONObject("result").getJSONArray("course_list");
                    // Scans every chapter's courseware_list; if wareId appears more than once, the
                    // last match wins.
                    for (int i = 0; i < chapters.length(); i++) {
                        JSONArray wares = chapters.getJSONObject(i).getJSONArray("courseware_list");
                        for (int j = 0; j < wares.length(); j++) {
                            if (wareId.equals(wares.getJSONObject(j).getString("courseware_id"))) {
                                t[0] = wares.getJSONObject(j).getString("browsing_time");
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                throw new AssertionError(s);
            }
        });
        // If wareId is not in course 101, t[0] stays null and this wait never succeeds.
        await(() -> t[0] != null);
        return t[0];
    }

    protected CourseDetailsActivity openCourse(String courseId) {
        // setup() drives create, start, resume and visible; the controller is kept in courseScreen
        // for tests that later pause, stop and destroy the screen.
        courseScreen = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(context, CourseDetailsActivity.class).putExtra("course_id", courseId)).setup();
        CourseDetailsActivity a = courseScreen.get();
        // The catalogue gets its adapter only after the course detail loads, so the test waits for
        // both the view and its adapter.
        await(() -> catalogue(a) != null && catalogue(a).getExpandableListAdapter() != null);
        return a;
    }

    protected static ExpandableListView catalogue(CourseDetailsActivity a) {
        return (ExpandableListView) a.findViewById(R.id.exp_lv);
    }

    protected void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs tasks posted with delays up to that
        // point. The tests advance the player this way: idle(3000) moves its status from 10:40 to
        // 10:43.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The catalogue row of the lesson with this name. */
    protected View lessonRow(CourseDetailsActivity a, String name) {
        return row(catalogue(a), R.id.tv_child_content, name);
    }

    /** The row of an expandable list (all groups expanded, laid out afresh) whose text view shows this text. */
    protected static View row(ExpandableListView lv, int textId, String text) {
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            // Every group is expanded first so that child rows are part of the list when it is
            // laid out.
            lv.expandGroup(g);
        }
        // Uses a fixed width of 1080 px and an unconstrained height; the row views exist only
        // after this measure and layout pass.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        lv.layout(0, 0, 1080, lv.getMeasuredHeight());
        // Searches only the children attached by that layout, and returns null when no row's
        // textId view shows the text.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = (TextView) lv.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a lesson in the catalogue (the list's own item click). */
    protected void tapLesson(CourseDetailsActivity a, String name) {
        // Lets work posted by earlier steps run for 600 ms before the row is looked up.
        idle(600);
        View row = lessonRow(a, name);
        ExpandableListView lv = catalogue(a);
        // The flat list position of the row is the first visible position plus the row's index
        // among the list's children.
        int pos = lv.getFirstVisiblePosition() + lv.indexOfChild(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        // Runs the work the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player's status line ("播放中 mm:ss", ...). */
    /** The text of the message dialog (Util.showErrorDialog) with this tag, or null. */
    protected static String messageDialog(android.support.v4.app.FragmentActivity a, String tag) {
        // Runs pending main-looper work so that a dialog fragment shown by an earlier step is
        // committed before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment d = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has that tag or its view is not yet created; otherwise
        // returns the text of tv_message_dialog_content.
        return d == null || d.getView() == null ? null : text(d.getView(), R.id.tv_message_dialog_content);
    }

    protected static String playerStatus(android.app.Activity a) {
        // The status text is the second child of the player box. The cover is the third child, and
        // the tests reach the top bar as the fourth child of the cover's parent.
        return ((TextView) playerBox(a).getChildAt(1)).getText().toString();
    }

    /** The cover over the player ("last studied" / trailer), tapped to start. */
    protected static View playerCover(android.app.Activity a) {
        return playerBox(a).getChildAt(2);
    }

    private static ViewGroup playerBox(android.app.Activity a) {
        ViewGroup container = (ViewGroup) a.findViewById(R.id.app_video_box);
        // The player box is the last child of app_video_box, so the player added most recently is
        // the one read.
        return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
    }
}
