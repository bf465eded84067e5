/*
 * Runs the home page inside NavigationAc against the test server and checks what it shows and
 * where its taps lead. filled() treats a non-empty first category label as a sign that data has
 * been drawn. open() idles a second, taps, and returns whatever activity the tap asked for. The
 * tests cover a full load with its tappable items and the no-network panel followed by a
 * pull-to-refresh. They also cover a restart with the server stopped that draws the cached copy,
 * and a cached copy without lists, where the grid keeps the courses it already showed.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.time.Duration;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.CustomerServiceWebViewActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.SPHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (FindFragment, shouye) as NavigationAc opens it. */
public class FindFragmentTest extends AppTest {

    /**
     * Each test assigns this on start, and every helper reaches the home fragment through it.
     */
    private NavigationAc ac;

    private View home() {
        return ac.findFragment.getView();
    }

    private boolean filled() {
        return text(home(), R.id.tv_fen1).length() > 0;
    }

    private static View item(View root, int recyclerId, int position) {
        // findViewByPosition returns only rows that are laid out, which is why only the first
        // positions of each list are used.
        return ((RecyclerView) root.findViewById(recyclerId)).getLayoutManager().findViewByPosition(position);
    }

    private static int count(View root, int recyclerId) {
        return ((RecyclerView) root.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** Clicks the view (past the fast-click guard) and returns the activity it started. */
    private Intent open(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        return shadowOf(ac).getNextStartedActivity();
    }

    /**
     * Every web item opens CustomerServiceWebViewActivity; isSchool defaults to false, so
     * expecting false also matches an intent that leaves it out.
     */
    private static void assertPage(Intent intent, String url, boolean isSchool) {
        assertEquals(CustomerServiceWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("live_url"));
        assertEquals(isSchool, intent.getBooleanExtra("isSchool", false));
    }

    @Test
    public void showsServerHomePageAndOpensItsItems() {
        ac = start(NavigationAc.class, null);
        await(this::filled);
        View home = home();
        String base = server.baseUrl();
        assertEquals("执业医师", text(home, R.id.tv_fen1));
        assertEquals("健康管理", text(home, R.id.tv_fen4));
        // Three banners from the server give three pager pages and three indicator dots.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpagers)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_point_group)).getChildCount());
        assertEquals(4, count(home, R.id.recyclerview));
        assertEquals("临床执业医师精讲班", text(item(home, R.id.recyclerview, 0), R.id.txt_teachername));
        assertEquals(3, count(home, R.id.hotspot_information_list));
        assertEquals("医师资格考试报名时间公布", text(item(home, R.id.hotspot_information_list, 0), R.id.hot_information_title));
        assertEquals(3, count(home, R.id.school_recyclerview));
        assertEquals("北京朝阳校区", text(item(home, R.id.school_recyclerview, 0), R.id.school_city_tv));

        // banners: a page URL opens the web screen, a course id the course detail
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpagers);
        // Banner 0 carries a page URL and banner 1 a course id, so the first tap opens the web
        // screen and the second opens course 101's detail.
        assertPage(open(pager.getChildAt(0).findViewById(R.id.iv_li1)), base + "page/news/1", false);
        Intent course = open(pager.getChildAt(1).findViewById(R.id.iv_li1));
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("course_id"));

        Intent tile = open(home.findViewById(R.id.lay_01));
        assertPage(tile, base + "page/subject/1", false);
        assertEquals("执业医师", tile.getStringExtra("title"));
        // The news list, the more link and the school list open the web screen with isSchool true,
        // while banners and category tiles pass false.
        assertPage(open(item(home, R.id.hotspot_information_list, 0)), base + "page/news/1", true);
        assertPage(open(home.findViewById(R.id.more_information_tv)), base + "page/news", true);
        assertPage(open(item(home, R.id.school_recyclerview, 0)), base + "page/site/bj", true);
        Intent recommended = open(item(home, R.id.recyclerview, 1).findViewById(R.id.item_find_grid));
        assertEquals(CourseDetailsActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals("103", recommended.getStringExtra("course_id"));

        // messages need a login: a guest gets the login dialog
        assertNull(open(home.findViewById(R.id.ll_message)));
        // No activity was started for messages; the login dialog is added only after the looper
        // idles, so it is looked up afterwards.
        shadowOf(getMainLooper()).idle();
        assertNotNull(ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));
    }

    @Test
    public void noNetworkPanelThenPullToRefreshLoads() {
        // The test expects nothing to answer at port 1 on this host, so the first load fails, the
        // no-network panel shows, and the error dialog is added under the tag find.
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:1/");
        ac = start(NavigationAc.class, null);
        await(() -> home().findViewById(R.id.ll_no_net).getVisibility() == View.VISIBLE);
        await(() -> ac.getSupportFragmentManager().findFragmentByTag("find") != null);
        View error = ((DialogFragment) ac.getSupportFragmentManager().findFragmentByTag("find")).getView();
        assertEquals("网络异常", text(error, R.id.tv_message_dialog_content));
        assertFalse(filled());

        SPHelper.putDefaultString(context, "server_url", server.baseUrl());
        // The gesture goes down at y 50, moves seven times from 100 to 700, and lifts at 700, all
        // with one timestamp; refresh_view treats this as a pull, and the restored server_url lets
        // the reload succeed.
        View refresh = home().findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 700; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        // The refresh posts its reload, and idling a second lets that run before waiting for the
        // data.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(this::filled);
        assertEquals("执业医师", text(home(), R.id.tv_fen1));
        assertEquals(View.GONE, home().findViewById(R.id.ll_no_net).getVisibility());
    }

    @Test
    public void offlineShowsTheCachedCopy() {
        ac = start(NavigationAc.class, null);
        await(this::filled);
        // The first start stores the home page's JSON; once the server stops, a fresh NavigationAc
        // draws that copy with no panel and no error dialog under find.
        server.stop();
        ac = start(NavigationAc.class, null);
        await(this::filled);
        assertEquals("护士资格", text(home(), R.id.tv_fen2));
        assertEquals(4, count(home(), R.id.recyclerview));
        assertEquals(View.GONE, home().findViewById(R.id.ll_no_net).getVisibility());
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("find"));
    }

    @Test
    public void offlineRefreshFromACacheLackingLists() {
        ac = start(NavigationAc.class, null);
        await(this::filled);
        server.stop();
        // The cached home JSON is stored under FindFragment's simple class name; it is replaced by
        // one holding a single banner, and initdata redraws from it while offline.
        ac.findFragment.util.DeleteJson(FindFragment.class.getSimpleName());
        ac.findFragment.util.AddJson("{\"lunbo_list\":[{\"img\":\"\",\"url\":\"https://example.com/live\"}]}",
                FindFragment.class.getSimpleName());
        ac.findFragment.initdata();
        ViewPager pager = (ViewPager) home().findViewById(R.id.viewpagers);
        // One banner gives one pager page, whose tap opens the banner's url with isSchool false.
        await(() -> pager.getAdapter().getCount() == 1);
        assertPage(open(pager.getChildAt(0).findViewById(R.id.iv_li1)), "https://example.com/live", false);
        // the grid keeps the courses it showed, and they still open
        assertEquals(4, count(home(), R.id.recyclerview));
        Intent recommended = open(item(home(), R.id.recyclerview, 1).findViewById(R.id.item_find_grid));
        assertEquals("103", recommended.getStringExtra("course_id"));
    }
}
