/*
 * Opens the app's web screens and checks each one's title and the URL its web_view last loaded.
 * Some intents come from real taps, such as customer service on the detail screen and a subject
 * tile on the home page. Robolectric only records these intents, so each one is then started by
 * hand. The second test starts the video page and the special page directly. It also sends two
 * full-screen requests to the video page's WebChromeClient.
 */
package cn.ixrevel.drmonline.course;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.FindBean;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.CustomerServiceWebViewActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.SpecialWebActivity;
import cn.ixrevel.drmonline.ui.VideoWebActivity;
import cn.ixrevel.drmonline.utils.GsonTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends CourseTest {

    private static String loaded(android.app.Activity activity) {
        // The shadow records the URL last handed to the web view, so no page actually has to load
        // for the check.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String title(android.app.Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_title);
    }

    @Test
    public void customerServiceFromTheDetailAndASubjectFromTheHomePage() {
        CourseDetailsActivity detail = loadedDetail("104");
        click(detail.findViewById(R.id.iv_customer_service));
        // The started intent is only recorded; starting it here runs the page's own setup with the
        // live_url extra the detail screen chose.
        Intent service = shadowOf(detail).getNextStartedActivity();
        CustomerServiceWebViewActivity page = start(CustomerServiceWebViewActivity.class, service);
        assertEquals("客服", title(page));
        assertEquals(service.getStringExtra("live_url"), loaded(page));

        NavigationAc nav = start(NavigationAc.class, null);
        View tile = nav.findFragment.getView().findViewById(R.id.lay_01);
        Intent[] subject = new Intent[1];
        // The home page may still be waiting for its data, so the tile is tapped again until a tap
        // starts something; the one-element array carries the intent out of the lambda.
        await(() -> {
            click(tile);
            return (subject[0] = shadowOf(nav).getNextStartedActivity()) != null;
        });
        page = start(CustomerServiceWebViewActivity.class, subject[0]);
        assertEquals("执业医师", title(page));
        assertEquals(server.baseUrl() + "page/subject/1", loaded(page));
        // ll_left is the page's back control, and tapping it finishes the activity.
        click(page.findViewById(R.id.ll_left));
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoAndSpecialPagesLoadWhenOpenedDirectly() {
        Intent video = new Intent(context, VideoWebActivity.class)
                .putExtra("url", server.baseUrl() + "page/news/1").putExtra("title", "资讯");
        VideoWebActivity videoPage = start(VideoWebActivity.class, video);
        assertEquals("资讯", title(videoPage));
        assertEquals(server.baseUrl() + "page/news/1", loaded(videoPage));
        // a second full-screen request while a video is shown is refused; the video shown stays
        WebChromeClient chrome = shadowOf((WebView) videoPage.findViewById(R.id.web_view)).getWebChromeClient();
        // hidden[i] becomes true when the i-th full-screen request has its callback told to hide
        // the view.
        boolean[] hidden = new boolean[2];
        View first = new View(videoPage);
        chrome.onShowCustomView(first, () -> hidden[0] = true);
        chrome.onShowCustomView(new View(videoPage), () -> hidden[1] = true);
        // The first view stays attached and its callback is never called, while the second request
        // is answered at once through its own callback.
        assertTrue(!hidden[0] && hidden[1] && first.getParent() != null);

        FindBean.SubjectListBean bean = GsonTools.changeGsonToBean("{\"name\":\"护士资格\",\"links\":\""
                + server.baseUrl() + "page/subject/2\"}", FindBean.SubjectListBean.class);
        // SpecialWebActivity takes its title and URL from a FindBean.SubjectListBean extra, built
        // here from JSON with name and links set.
        SpecialWebActivity special = start(SpecialWebActivity.class,
                new Intent(context, SpecialWebActivity.class).putExtra("bean", bean));
        assertEquals("护士资格", title(special));
        assertEquals(server.baseUrl() + "page/subject/2", loaded(special));
    }
}
