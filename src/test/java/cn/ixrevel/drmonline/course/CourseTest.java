package cn.ixrevel.drmonline.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.robolectric.Shadows.shadowOf;

/** Course screens: a logged-in user, the detail screen, the message of the app's error dialog. */
public abstract class CourseTest extends AppTest {

    /** A tap, and the work it posts. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Seed user 1 (phone bound) as the app stores a login. */
    protected void login() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"1\",\"mobile_phone\":\"13800138001\",\"user_name\":\"晓明同学\"}");
        SPHelper.putDefaultString(context, "user_phone", "13800138001");
    }

    /** Opens the detail screen and waits for the course to be drawn. */
    protected CourseDetailsActivity detail(String courseId, int iscourse) {
        Intent intent = new Intent(context, CourseDetailsActivity.class).putExtra("course_id", courseId);
        if (iscourse != 0) {
            intent.putExtra("iscourse", iscourse);
        }
        return start(CourseDetailsActivity.class, intent);
    }

    protected CourseDetailsActivity loadedDetail(String courseId) {
        CourseDetailsActivity activity = detail(courseId, 0);
        await(() -> text(activity.getWindow().getDecorView(), R.id.tv_teachername).length() > 0);
        return activity;
    }

    /** Comment rows shown on the detail screen (footer left out). */
    protected static int comments(CourseDetailsActivity activity) {
        ListView list = activity.findViewById(R.id.lv_mycourse);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Text of the latest error dialog (Util.showErrorDialog) added under the tag, or null. */
    protected static String dialog(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getArguments().getString("message");
    }

    /** A direct call to the server, for setting up state the test needs. */
    protected String api(String name, String... nameValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
