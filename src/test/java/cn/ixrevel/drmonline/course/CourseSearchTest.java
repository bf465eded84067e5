/*
 * Tests course search in SearchFragment, which runs as an activity. search types a keyword into
 * SearchView's input and fires the IME search action. history() returns the stored keyword string,
 * where each keyword follows the marker DRMHIS. Results go to a RecyclerView inside a
 * PullToRefreshLayout. The tests cover saved and shown history, opening a result, a refresh left
 * waiting on a silent local socket, reload after failure, overlapping pulls, paging past the total
 * and the empty-result panel.
 */
package cn.ixrevel.drmonline.course;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.SearchFragment;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;
import cn.ixrevel.drmonline.widget.SearchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CourseSearchTest extends CourseTest {

    private static void search(SearchFragment activity, String keyword) {
        SearchView view = activity.findViewById(R.id.main_search_layout);
        view.etInput.setText(keyword);
        view.etInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String history() {
        // Returns the raw saved value: the keywords in the order they were searched, each preceded
        // by DRMHIS.
        return SPHelper.getDefaultString(org.robolectric.RuntimeEnvironment.getApplication(), SPHelper.SEACH_HISTOTY, "");
    }

    @Test
    public void searchFromTheCourseTabFindsCoursesAndSavesTheKeyword() {
        NavigationAc nav = start(NavigationAc.class, null);
        nav.findViewById(R.id.ll_zixun).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(nav.consultfragment.getView().findViewById(R.id.ll_right));
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(SearchFragment.class.getName(), intent.getComponent().getClassName());

        SearchFragment activity = start(SearchFragment.class, intent);
        search(activity, "护士");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // 护士 matches 2 courses.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("共2条搜索结果", text(activity.getWindow().getDecorView(), R.id.listnums));
        assertEquals("DRMHIS护士", history());

        list.getChildAt(1).findViewById(R.id.ll_list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The second result is course 106.
        assertEquals("106", next.getStringExtra("course_id"));

        // the history shows on a tap of the search box, and again on a reopened screen
        search(activity, "药");
        // The grid lists the keywords in search order.
        assertEquals("[护士, 药]", history(activity).toString());
        // A freshly started search screen shows the same stored history.
        assertEquals("[护士, 药]", history(start(SearchFragment.class, intent)).toString());
    }

    private static List<String> history(SearchFragment activity) {
        GridView grid = activity.findViewById(R.id.gv_history);
        // Tapping the input brings up the history grid.
        click(((SearchView) activity.findViewById(R.id.main_search_layout)).etInput);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(text(grid.getChildAt(i), R.id.text));
        }
        return shown;
    }

    @Test
    public void refreshPendingFailedReloadedAndPulledTwice() throws Exception {
        SearchFragment activity = start(SearchFragment.class, null);
        search(activity, "药");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        // while a refresh waits for its answer, no row of the old list is left to tap
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            pullDown(refresh);
            // Idles past the 1 s delay after which the pull takes effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // The old rows are gone as soon as the refresh starts, before any answer arrives.
            assertEquals(0, list.getChildCount());
        }
        // that request fails: the no-network panel, which a reload that succeeds hides again
        View noNet = activity.findViewById(R.id.ll_no_net);
        // Closing the socket at the end of the try block makes that request fail.
        await(noNet::isShown);
        // Restores the real server before the reload.
        SPHelper.putDefaultString(context, "server_url", server.baseUrl());
        click(activity.findViewById(R.id.tv_reload));
        await(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(noNet.isShown());
        // a second pull before the first one's answer: the page is listed once
        pullDown(refresh);
        // The second pull comes before the first pull's answer.
        pullDown(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getItemCount() >= 3);
        // Waits half a second more of real time so a late second answer would have landed, then
        // checks that the count is 3, not 6.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private static void pullDown(PullToRefreshLayout layout) throws Exception {
        // onPullRefresh is not public, so reflection calls it as a pull-down would.
        java.lang.reflect.Method m = PullToRefreshLayout.class.getDeclaredMethod("onPullRefresh");
        m.setAccessible(true);
        m.invoke(layout);
    }

    @Test
    public void blankIgnoredRepeatNotStoredAndNoResultsPanel() throws Exception {
        SearchFragment activity = start(SearchFragment.class, null);
        // A blank keyword is neither searched nor stored.
        search(activity, "   ");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", history());

        search(activity, "药");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 3);
        // a whole next page would lie past the total of 3: no request, the load ends as failed
        PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        CategoryBrowseTest.pullUp(refresh);
        String fail = activity.getString(R.string.views_load_fail);
        // the pull is answered after 1 s; its result text shows until the layout slides back
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(990));
        // Runs tasks one at a time, at most 20, and stops the moment the fail text appears instead
        // of idling past it.
        for (int i = 0; i < 20 && !fail.equals(text(refresh, R.id.views_load_state)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals(fail, text(refresh, R.id.views_load_state));
        // The failed load leaves the 3 rows in place.
        assertEquals(3, list.getAdapter().getItemCount());

        search(activity, "药");
        // Searching 药 a second time adds no second entry.
        assertEquals("DRMHIS药", history());
        await(() -> list.getAdapter().getItemCount() == 3);
        search(activity, "不存在的课程");
        View empty = activity.findViewById(R.id.ll_order_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("你搜索的课程真的没有~", text(empty, R.id.tv_empty_order));
        assertEquals("共0条搜索结果", text(empty, R.id.tv_empty_nums));
        // The refresh layout is hidden while the empty panel is shown.
        assertFalse(refresh.isShown());
        // A keyword that finds nothing is still saved.
        assertEquals("DRMHIS药DRMHIS不存在的课程", history());
        search(activity, "护士 ");
        search(activity, "护士 ");
        // 护士 with a trailing space is saved once, without the space.
        assertEquals("DRMHIS药DRMHIS不存在的课程DRMHIS护士", history());
    }
}
