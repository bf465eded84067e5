/*
 * Tests the course tab: its category tabs, each category page's course list, paging of the 全部
 * list, and cached data shown offline. openCourseTab starts the navigation activity, taps the tab
 * and idles the main looper so that the fragment's view exists. The helpers tabs, page and price
 * then reach into the SlidingTabLayout's tab strip, the ViewPager's page fragments and the
 * RecyclerView rows. Network answers arrive later, so every check first waits for the adapter or
 * the item count.
 */
package cn.ixrevel.drmonline.course;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoryBrowseTest extends CourseTest {

    private NavigationAc nav;

    /** Starts the app and taps the 课程 tab. */
    private View openCourseTab() {
        // The activity is kept in nav so tests can later reach its fragments and the intents it
        // started.
        nav = start(NavigationAc.class, null);
        nav.findViewById(R.id.ll_zixun).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return nav.consultfragment.getView();
    }

    private static ViewGroup tabs(View consult) {
        // The tab views are children of the layout's first child, one TextView per category.
        return (ViewGroup) ((SlidingTabLayout) consult.findViewById(R.id.slidingtablayout)).getChildAt(0);
    }

    private static View page(ViewPager pager, int position) {
        // Returns the view of the page fragment that the pager's adapter gives for this position.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String price(RecyclerView list, int position) {
        // Reads the price of the row bound to the given adapter position; the row must already be
        // laid out, otherwise there is no view holder for it.
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.tv_price);
    }

    @Test
    public void courseTabShowsCategoriesAndOpensACourse() {
        View consult = openCourseTab();
        ViewPager pager = consult.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        ViewGroup tabs = tabs(consult);
        // There are 5 tabs: 全部 first, followed by the server's categories, with 护士资格 at index 2.
        assertEquals(5, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("护士资格", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(2).performClick();
        RecyclerView list = page(pager, 2).findViewById(R.id.recyclerview);
        // Both the adapter count and the number of laid-out rows must reach 3 before any row is
        // read.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("护士资格考点速记", text(list.getChildAt(0), R.id.item_title));
        assertEquals("¥399.00", price(list, 0));
        // A course without a price shows 免费.
        assertEquals("免费", price(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_list).performClick();
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's course id travels in the course_id extra.
        assertEquals("106", next.getStringExtra("course_id"));

        // the tab's view made anew loads the categories again, each once
        nav.getSupportFragmentManager().beginTransaction().detach(nav.consultfragment).commitNow();
        nav.getSupportFragmentManager().beginTransaction().attach(nav.consultfragment).commitNow();
        ViewPager again = nav.consultfragment.getView().findViewById(R.id.viewpager);
        await(() -> again.getAdapter() != null);
        assertEquals(5, tabs(nav.consultfragment.getView()).getChildCount());
    }

    @Test
    public void allTabPagesTenAtATimeAndStopsAtTheTotal() throws Exception {
        ViewPager pager = openCourseTab().findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        View all = page(pager, 0);
        RecyclerView list = all.findViewById(R.id.recyclerview);
        // The first page holds 10 courses.
        await(() -> list.getAdapter().getItemCount() == 10);

        PullToRefreshLayout refresh = all.findViewById(R.id.refresh_view);
        pullUp(refresh);
        // The second page adds the remaining 2, which reaches the total of 12.
        await(() -> list.getAdapter().getItemCount() == 12);
        pullUp(refresh);
        // A further pull-up past the total adds nothing and ends with the fail text.
        assertEquals(nav.getString(R.string.views_load_fail), text(refresh, R.id.views_load_state));
    }

    @Test
    public void offlineShowsTheCachedCategoriesAndList() {
        ViewPager online = openCourseTab().findViewById(R.id.viewpager);
        // The first open is online and must load page 1's 3 courses, so that they are in the
        // cache.
        await(() -> online.getAdapter() != null
                && ((RecyclerView) page(online, 1).findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 3);
        // Stopping the server and clearing the active network makes the second open depend on what
        // the first open cached.
        server.stop();
        shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);

        View consult = openCourseTab();
        ViewPager pager = consult.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        assertEquals(5, tabs(consult).getChildCount());
        // The no-network panel stays hidden because the cached data is shown.
        assertEquals(View.GONE, consult.findViewById(R.id.ll_no_net).getVisibility());
        RecyclerView list = page(pager, 1).findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** What a pull-up gesture past the list's end ends in. */
    static void pullUp(PullToRefreshLayout layout) throws Exception {
        // onPullLoadMore is not public, so the test calls it through reflection, just as the end
        // of a pull-up gesture would.
        java.lang.reflect.Method m = PullToRefreshLayout.class.getDeclaredMethod("onPullLoadMore");
        m.setAccessible(true);
        m.invoke(layout);
    }
}
