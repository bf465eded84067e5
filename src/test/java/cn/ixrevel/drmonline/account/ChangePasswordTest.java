/*
 * Tests changing the password in ModificationPsActivity against the stub server. The first test
 * opens it from settings and checks when the reset button enables. It then sends a wrong old
 * password, which gets the "lose" dialog, and then the right one. The second test destroys a
 * screen while its change request is pending and checks that a new screen starts unmatched.
 * Because the first change went through, the new screen's old password is then refused.
 */
package cn.ixrevel.drmonline.account;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.ActivitySetting;
import cn.ixrevel.drmonline.ui.ModificationPsActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordTest extends AccountTest {

    @Test
    public void changeFromSettingsWrongOldPasswordFirst() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"1\",\"mobile_phone\":\"13800138001\"}");
        SPHelper.putDefaultString(context, "user_phone", "13800138001");
        // NavigationAc is started before the settings screen, as in the app's own flow.
        startApp();
        ActivitySetting settings = start(ActivitySetting.class, null);
        click(settings.findViewById(R.id.ll_modification));
        Intent next = shadowOf(settings).getNextStartedActivity();
        ModificationPsActivity mod = start(ModificationPsActivity.class, next);
        View root = mod.getWindow().getDecorView();
        View reset = mod.findViewById(R.id.ll_btn_reset);

        // The button enables only when the new password is long enough and the confirmation
        // matches it; "short" (5 characters) and a mismatch both keep it off, while the old
        // password is checked only by the server.
        type(root, R.id.et_oldps, "wrongold1");
        type(root, R.id.et_newps, "short");
        type(root, R.id.et_affirmps, "short");
        assertFalse(reset.isEnabled());
        type(root, R.id.et_newps, "newzhang99");
        type(root, R.id.et_affirmps, "newzhang98");
        assertFalse(reset.isEnabled());
        type(root, R.id.et_affirmps, "newzhang99");
        assertTrue(reset.isEnabled());

        click(reset);
        await(() -> errorDialog(mod, "lose") != null);
        assertEquals("原密码错误", errorDialog(mod, "lose"));
        // The old-password marker shows next to the field as well as in the dialog.
        assertTrue(root.findViewById(R.id.iv_old_hit).isShown());
        assertFalse(mod.isFinishing());

        // The stale dialog is removed, because the success message reuses the tag "lose" and would
        // otherwise satisfy the next check.
        mod.getSupportFragmentManager().beginTransaction().remove(mod.getSupportFragmentManager().findFragmentByTag("lose")).commitNow();
        type(root, R.id.et_oldps, "zhang1234");
        click(reset);
        await(mod::isFinishing);
        assertEquals("密码修改成功", errorDialog(mod, "lose"));
    }

    @Test
    public void answerAfterLeavingAndAReopenedScreenStartsUnmatched() {
        SPHelper.saveUserInfo(context, "{\"user_id\":\"1\",\"mobile_phone\":\"13800138001\"}");
        // Built directly so the test can drive its lifecycle down to destroy.
        ActivityController<ModificationPsActivity> left = Robolectric.buildActivity(ModificationPsActivity.class).setup();
        View root = left.get().getWindow().getDecorView();
        type(root, R.id.et_oldps, "zhang1234");
        type(root, R.id.et_newps, "newzhang99");
        type(root, R.id.et_affirmps, "newzhang99");
        // No idle follows, so the request is still in flight when the screen is destroyed.
        left.get().findViewById(R.id.ll_btn_reset).performClick();
        left.pause().stop().destroy();

        // a new screen with only the old password typed does not take the last screen's match
        ModificationPsActivity mod = start(ModificationPsActivity.class, null);
        root = mod.getWindow().getDecorView();
        type(root, R.id.et_oldps, "zhang1234");
        assertFalse(mod.findViewById(R.id.ll_btn_reset).isEnabled());
        // the left screen's change went through; its answer came to a screen already gone
        type(root, R.id.et_newps, "newzhang98");
        type(root, R.id.et_affirmps, "newzhang98");
        click(mod.findViewById(R.id.ll_btn_reset));
        await(() -> errorDialog(mod, "lose") != null);
        // The password is now newzhang99 from the destroyed screen's change, so zhang1234 is
        // refused.
        assertEquals("原密码错误", errorDialog(mod, "lose"));
    }
}
