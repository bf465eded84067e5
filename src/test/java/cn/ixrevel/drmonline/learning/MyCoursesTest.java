/*
 * Exercises the my-courses screen for users 1 and 2. Tab 0 holds bought courses and tab 1 free
 * ones; the list is read back by laying out the RecyclerView and collecting each row's course
 * name. Other cases point server_url at an address where loads are expected to fail, to check the
 * cached list, the no-network view, reloading, and a load that ends after the screen is closed.
 * User 2's profile is incomplete, so for that user the screen also starts CompleteInformationAc.
 */
package cn.ixrevel.drmonline.learning;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.ActivtyMycourse;
import cn.ixrevel.drmonline.ui.CompleteInformationAc;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: my courses, bought and free tabs, offline copy, incomplete profile. */
public class MyCoursesTest extends LearningTest {

    /**
     * Measures and lays out the list at 1080 x 1920 px so its rows exist, then returns the
     * tv_consult text of each row; rows below that height are not collected.
     */
    private List<String> courses(ActivtyMycourse m) {
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_my_course);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.tv_consult));
        }
        return names;
    }

    private ActivtyMycourse openFromProfileTab() {
        // Follows the route a user takes: the profile tab (ll_user), then the my-courses entry.
        NavigationAc nav = start(NavigationAc.class, null);
        nav.findViewById(R.id.ll_user).performClick();
        idle(600);
        nav.findViewById(R.id.ll_mycourse).performClick();
        // The entry only records the started intent; the test builds the activity from that
        // intent.
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(ActivtyMycourse.class.getName(), next.getComponent().getClassName());
        return start(ActivtyMycourse.class, next);
    }

    @Test
    public void boughtAndFreeTabsFromProfile() {
        login("1", "13800138001");
        ActivtyMycourse m = openFromProfileTab();
        // The list fills only after the load returns, so the test waits before reading it.
        await(() -> courses(m).size() > 0);
        assertEquals("[临床执业医师精讲班]", courses(m).toString());
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_my_course);
        // A live course hides its progress; the free, recorded one in the same row shows it.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.video_progress_ll).getVisibility());
        ViewGroup tabs = (ViewGroup) m.findViewById(R.id.commontablayout);
        // The second child of the tab layout is the free tab.
        tabs.getChildAt(1).performClick();
        idle(300);
        await(() -> courses(m).toString().equals("[医学基础公开课]"));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.video_progress_ll).getVisibility());
        // User 1's profile is complete, so no other screen was started.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void offlineShowsLastListOrNoNetworkView() {
        login("1", "13800138001");
        // This first load succeeds and leaves the bought list behind for the offline start below.
        ActivtyMycourse first = start(ActivtyMycourse.class, null);
        await(() -> courses(first).size() > 0);
        // From here on, loads fail. The next screen must show the last bought list and keep the
        // no-network view hidden.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:9/");
        ActivtyMycourse m = start(ActivtyMycourse.class, null);
        await(() -> courses(m).size() > 0);
        assertEquals("[临床执业医师精讲班]", courses(m).toString());
        assertEquals(View.GONE, m.findViewById(R.id.ll_no_net).getVisibility());
        // The free tab was never loaded: nothing cached.
        ((ViewGroup) m.findViewById(R.id.commontablayout)).getChildAt(1).performClick();
        idle(300);
        await(() -> m.findViewById(R.id.ll_no_net).getVisibility() == View.VISIBLE);
        // The failed load also shows a message dialog tagged "lose".
        assertEquals("网络异常", messageDialog(m, "lose"));
        // Back online, reload fills the list and the no-network view goes.
        SPHelper.putDefaultString(context, "server_url", server.baseUrl());
        // Reload repeats the load for the current tab against the restored server_url.
        m.findViewById(R.id.tv_reload).performClick();
        await(() -> courses(m).toString().equals("[医学基础公开课]"));
        assertEquals(View.GONE, m.findViewById(R.id.ll_no_net).getVisibility());
    }

    @Test
    public void aLoadThatFailsAfterTheScreenIsClosed() throws Exception {
        login("1", "13800138001");
        // Listens on a free loopback port but never accepts or answers, so the screen's load stays
        // pending.
        java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        // The screen is created and torn down while its load is still pending.
        Robolectric.buildActivity(ActivtyMycourse.class).setup().pause().stop().destroy();
        // Closing the socket makes the pending load fail only after the screen is destroyed.
        silent.close();
        // Gives the HTTP thread time to report the failure.
        Thread.sleep(1000);
        // Runs any callbacks the failure posted to the main looper; the test passes if none of
        // them throws against the destroyed screen.
        idle(0);
    }

    @Test
    public void incompleteProfileOpensCompleteInformation() {
        login("2", "13900139002");
        ActivtyMycourse m = start(ActivtyMycourse.class, null);
        await(() -> courses(m).size() > 0);
        // User 2 owns one bought course.
        assertEquals("[执业医师技能冲刺大班]", courses(m).toString());
        // CompleteInformationAc is started for result, so the test reads it from the for-result
        // record.
        Intent next = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(CompleteInformationAc.class.getName(), next.getComponent().getClassName());
        // No free course: the bought one is not left under the empty view.
        ((ViewGroup) m.findViewById(R.id.commontablayout)).getChildAt(1).performClick();
        idle(300);
        await(() -> m.findViewById(R.id.ll_no_consult).getVisibility() == View.VISIBLE);
        assertEquals("[]", courses(m).toString());
    }
}
