/*
 * Exercises the feedback screen reached from the profile tab. openFeedback logs in user 1 with a
 * phone, opens the 我的 tab, taps the feedback entry and launches the activity that tap started.
 * Sending goes through tv_right: valid text finishes the screen and the thanks shows on the main
 * screen, while empty text, too short text or a bad server reply shows a dialog tagged advice and
 * keeps the screen open.
 */
package cn.ixrevel.drmonline.profile;

import android.os.SystemClock;
import android.widget.EditText;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.ActivtiyAdvice;
import cn.ixrevel.drmonline.ui.NavigationAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (ActivtiyAdvice, AddAdvice). */
public class FeedbackTest extends ProfileTest {

    private ActivtiyAdvice openFeedback() {
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_user));
        tap(nav.userfragment.getView().findViewById(R.id.ll_feedback));
        return start(ActivtiyAdvice.class, shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void sendsFeedbackAndThanksOnTheMainScreen() {
        ActivtiyAdvice advice = openFeedback();
        ((EditText) advice.findViewById(R.id.et_advice)).setText("视频能否增加倍速播放？");
        tap(advice.findViewById(R.id.tv_right));
        // Sending is asynchronous, so the test waits for the screen to finish.
        await(advice::isFinishing);
        SystemClock.sleep(200); // the main screen shows the thanks a moment later
        idle();
        // The thanks is read from the main screen, not from the finished feedback screen.
        assertEquals("反馈成功", dialogMessage(nav, ""));
    }

    @Test
    public void aReplyThatIsNotTheServersIsReported() throws Exception {
        ActivtiyAdvice advice = openFeedback();
        // Every server reply becomes this plain text, so the app cannot read it and reports a
        // network error.
        answerAllWith("Bad Gateway");
        ((EditText) advice.findViewById(R.id.et_advice)).setText("视频能否增加倍速播放？");
        tap(advice.findViewById(R.id.tv_right));
        await(() -> dialogMessage(advice, "advice") != null);
        assertEquals("网络异常", dialogMessage(advice, "advice"));
        assertFalse(advice.isFinishing());
    }

    @Test
    public void emptyOrShortFeedbackIsRefused() {
        ActivtiyAdvice advice = openFeedback();
        tap(advice.findViewById(R.id.tv_right));
        assertEquals("内容不能为空", dialogMessage(advice, "advice"));
        ((EditText) advice.findViewById(R.id.et_advice)).setText("太卡了吧");
        tap(advice.findViewById(R.id.tv_right));
        assertEquals("不少于5个字", dialogMessage(advice, "advice"));
        assertFalse(advice.isFinishing());
        // A refusal keeps the typed text in place.
        assertEquals("太卡了吧", ((EditText) advice.findViewById(R.id.et_advice)).getText().toString());
    }
}
