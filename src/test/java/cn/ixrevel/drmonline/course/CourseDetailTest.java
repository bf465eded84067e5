/*
 * Tests the course detail screen. For a loaded course it checks the header fields, the intro page,
 * the catalogue, the comments and the tab layout. It also covers what happens after the screen is
 * destroyed, an unknown course, offline use, and comment paging. loadedDetail opens a course and
 * waits for it, while detail takes a second argument that decides whether an offline open may show
 * a cached copy. dialog reads the message shown under a tag, and the offline test depends on an
 * earlier online open of the same course.
 */
package cn.ixrevel.drmonline.course;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.fragment.ConlistFr;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailTest extends CourseTest {

    @Test
    public void detailShowsIntroCatalogueCommentsPriceAndValidity() {
        CourseDetailsActivity activity = loadedDetail("101");
        View root = activity.getWindow().getDecorView();
        assertEquals("临床执业医师精讲班", text(root, R.id.tv_teachername));
        assertEquals("¥1980", text(root, R.id.tv_sprice));
        assertEquals("¥2980", text(root, R.id.tv_smarket_price));
        assertEquals("有效期：12个月", text(root, R.id.tv_abstract));
        assertEquals("477人学习", text(root, R.id.tv_study));
        // The order bar is shown for this priced course.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_order).getVisibility());

        WebView intro = activity.findViewById(R.id.web_view);
        // The intro is loaded as HTML data rather than as a URL, so the last loadDataWithBaseURL
        // call is checked.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("资深临床专家授课"));
        ExpandableListView catalogue = activity.findViewById(R.id.exp_lv);
        await(() -> catalogue.getExpandableListAdapter() != null);
        // The catalogue has 2 chapter groups.
        assertEquals(2, catalogue.getExpandableListAdapter().getGroupCount());
        await(() -> comments(activity) == 2);

        // setIndicator gave each of the three tabs an equal share and 20 dp on both sides
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // The tab strip is the TabLayout's first child, and its child 1 is the second of the three
        // tabs.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
        assertEquals(1f, params.weight, 0f);
        // 20 dp is converted with the screen density and truncated to an int, as margins are
        // stored.
        assertEquals((int) (20 * activity.getResources().getDisplayMetrics().density), params.leftMargin);
    }

    @Test
    public void aClosedDetailNoLongerListens() {
        // Counts the SCREEN_ON receivers before the screen opens, so that the check after destroy
        // shows the screen removed the one it registered.
        int screenReceivers = shadowOf((Application) context).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size();
        ActivityController<CourseDetailsActivity> screen = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(context, CourseDetailsActivity.class).putExtra("course_id", "106")).setup();
        await(() -> text(screen.get().getWindow().getDecorView(), R.id.tv_teachername).length() > 0);
        screen.pause().stop().destroy();
        assertEquals(screenReceivers, shadowOf((Application) context).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
        // a later login elsewhere, of a user without a phone, opens no phone binding from the closed screen
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        // Posts the login event under the LoginMessage tag, then idles so that any subscriber
        // still registered would run now.
        EventBus.getDefault().post(1, "LoginMessage");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void unknownCourseShowsTheNoCourseView() {
        // Course 999 is unknown to the test server, and 0 is the plain open.
        CourseDetailsActivity activity = detail("999", 0);
        await(() -> activity.findViewById(R.id.ly_no_course).getVisibility() == View.VISIBLE);
        assertEquals("课程信息不存在", dialog(activity, "cdet"));
    }

    @Test
    public void offlineOnlyACourseOpenedWithIscourseUsesTheCachedCopy() {
        loadedDetail("103");
        server.stop();
        shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);

        CourseDetailsActivity cached = detail("103", 1);
        // With the server stopped and no network, both opens show 网络异常.
        await(() -> "网络异常".equals(dialog(cached, "cdet")));
        // With 1 the header comes from the cached copy and the content is shown.
        assertEquals("医学基础公开课", text(cached.getWindow().getDecorView(), R.id.tv_teachername));
        assertEquals(View.VISIBLE, cached.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, cached.findViewById(R.id.ll_no_net).getVisibility());

        CourseDetailsActivity plain = detail("103", 0);
        await(() -> "网络异常".equals(dialog(plain, "cdet")));
        // With 0 nothing is shown: the no-network panel appears and the title stays empty.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals("", text(plain.getWindow().getDecorView(), R.id.tv_teachername));
    }

    @Test
    public void commentsComeFiveAtATime() throws Exception {
        // Four comments added through the API give course 101 six in all, one more than a page of
        // five.
        for (int i = 1; i <= 4; i++) {
            api("addEvalute", "user_id", "1", "course_id", "101", "content", "第" + i + "条", "rank", "4.0");
        }
        CourseDetailsActivity activity = loadedDetail("101");
        await(() -> comments(activity) == 5);
        // a pull to refresh reloads page 1; the next page still follows it
        ListView list = activity.findViewById(R.id.lv_mycourse);
        // onPullRefresh is not public, so it is invoked through reflection on the list's parent,
        // the refresh layout.
        java.lang.reflect.Method pull = PullToRefreshLayout.class.getDeclaredMethod("onPullRefresh");
        pull.setAccessible(true);
        pull.invoke(list.getParent());
        // Advances one second of looper time so the refresh's delayed work can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Still 5 and not 10 after the refresh: page 1 replaced the list instead of being added to
        // it.
        await(() -> comments(activity) == 5);
        activity.findViewById(R.id.show_more).performClick();
        // show_more then loads page 2, which holds the sixth comment.
        await(() -> comments(activity) == 6);
    }

    @Test
    public void catalogueGivenAsAListAlone() {
        CourseDetailsActivity activity = loadedDetail("101");
        await(() -> ((ExpandableListView) activity.findViewById(R.id.exp_lv)).getExpandableListAdapter() != null);
        // Reuses the course data that the detail screen passed to its own catalogue fragment.
        CourseDetailInfo details = (CourseDetailInfo) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_conlistfr).getArguments().getSerializable("courseDetails");
        // Builds a catalogue from the course list alone, with 1 as the first argument, and expects
        // the same 2 groups.
        ConlistFr byList = new ConlistFr().setInfo(1, details.getCourse_list(), "", "101");
        byList.setArguments(new Bundle());
        // commitNow makes the fragment's view exist before it is read.
        activity.getSupportFragmentManager().beginTransaction().add(byList, "byList").commitNow();
        ExpandableListView catalogue = byList.getView().findViewById(R.id.exp_lv);
        await(() -> catalogue.getExpandableListAdapter() != null);
        assertEquals(2, catalogue.getExpandableListAdapter().getGroupCount());
    }
}
