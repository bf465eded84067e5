/*
 * Tests writing a course comment in CommentEditActivity. The rating is set by tapping one child of
 * the rating bar, the text by setting the input, and the right title button submits. Results
 * appear as a dialog read by the tag eva. A success finishes the editor and puts the comment at
 * the top of the detail screen's list. A local check, a server refusal or a reply that is not JSON
 * all keep the editor open.
 */
package cn.ixrevel.drmonline.course;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.Comment;
import cn.ixrevel.drmonline.ui.CommentEditActivity;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentWriteTest extends CourseTest {

    private static void tapStar(CommentEditActivity activity, int n) {
        // Star n is the rating bar's child at index n-1, so tapStar(editor, 4) taps the fourth
        // child.
        click(((ViewGroup) activity.findViewById(R.id.big_ratingbar)).getChildAt(n - 1));
    }

    private static void submit(CommentEditActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.et_advice)).setText(content);
        click(activity.findViewById(R.id.tv_right));
    }

    private CommentEditActivity editor(String courseId) {
        // The editor reads the course from the courseId extra.
        return start(CommentEditActivity.class, new Intent(context, CommentEditActivity.class).putExtra("courseId", courseId));
    }

    @Test
    public void aBuyerWritesARatedCommentAndTheDetailShowsIt() throws Exception {
        // Only a logged-in buyer gets the edit button; course 101 has 2 comments before this one.
        login();
        CourseDetailsActivity detail = loadedDetail("101");
        await(() -> comments(detail) == 2 && detail.findViewById(R.id.edit_comment_iv).isShown());
        click(detail.findViewById(R.id.edit_comment_iv));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("courseId"));

        CommentEditActivity editor = start(CommentEditActivity.class, intent);
        tapStar(editor, 4);
        // Submits twice to check that a double tap still yields a single comment: the count goes
        // from 2 to 3, not to 4.
        submit(editor, "例题讲解很透彻");
        submit(editor, "例题讲解很透彻");
        await(editor::isFinishing);
        assertEquals("发表评论成功", dialog(editor, "eva"));
        await(() -> comments(detail) == 3);
        Comment newest = (Comment) ((ListView) detail.findViewById(R.id.lv_mycourse)).getAdapter().getItem(0);
        assertEquals("例题讲解很透彻", newest.getContent());
        // The four stars come back as the rating 4.0.
        assertEquals("4.0", newest.getComment_rating());
        // The server's own comment list for course 101 also reports a total of 3.
        assertTrue(api("evalute", "course_id", "101", "page", "1", "page_size", "10").contains("\"sum_row\":\"3\""));
    }

    @Test
    public void emptyTextAndZeroStarsRefusedServerRefusalShown() throws Exception {
        login();
        CommentEditActivity editor = editor("101");
        // Blank text is refused first, with eva_err.
        submit(editor, "  ");
        assertEquals(editor.getString(R.string.eva_err), dialog(editor, "eva"));
        tapStar(editor, 1);
        // A second tap on the first star clears it again, and the resulting missing rating is
        // refused with eva_err_1.
        tapStar(editor, 1);
        submit(editor, "不错");
        assertEquals(editor.getString(R.string.eva_err_1), dialog(editor, "eva"));
        assertFalse(editor.isFinishing());

        CommentEditActivity notBought = editor("104");
        // Course 104 was not bought by this user, so the refusal comes from the server, and the
        // test waits for its message.
        submit(notBought, "想买");
        await(() -> "购买课程后才能评论".equals(dialog(notBought, "eva")));
        assertFalse(notBought.isFinishing());

        // A reply that is not JSON (a gateway's page) is shown as an error too.
        answerAllWith("<html>502 Bad Gateway</html>");
        CommentEditActivity gateway = editor("101");
        submit(gateway, "不错");
        await(() -> "网络异常".equals(dialog(gateway, "eva")));
    }
}
