/*
 * Starts the main screen as a guest and checks which bottom-bar fragment is visible after each tab
 * tap. It also checks that the test tab asks for login instead, and that back presses end the app
 * only when two come within two seconds.
 */
package cn.ixrevel.drmonline.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: NavigationAc, its bottom bar and the double back press. */
public class NavigationAcTest extends AppTest {

    private static boolean shown(Fragment f) {
        return f.isAdded() && !f.isHidden();
    }

    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Presses back; returns the System.exit the app attempted ("exit N"), or null. */
    private static String backPress(NavigationAc ac) {
        // Swaps in a SecurityManager that lets everything through except System.exit, which
        // becomes a SecurityException whose message names the status. The app's exit then ends
        // only the press, not the test JVM, and the old manager comes back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void opensOnHomeSwitchesTabsAndLeavesOnSecondBack() {
        NavigationAc ac = start(NavigationAc.class, null);
        assertTrue(shown(ac.findFragment));
        // Only the home tab is shown at start; the test tab's fragment is not even added.
        assertFalse(ac.cePingFragment.isAdded());

        ac.findViewById(R.id.ll_zixun).performClick();
        idle();
        assertTrue(shown(ac.consultfragment));
        assertFalse(shown(ac.findFragment));

        // a guest gets the login dialog instead of the test tab
        ac.findViewById(R.id.ll_ceping).performClick();
        idle();
        assertNotNull(ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));
        assertFalse(ac.cePingFragment.isAdded());
        // The refused tap leaves the consult tab on screen.
        assertTrue(shown(ac.consultfragment));

        ac.findViewById(R.id.ll_user).performClick();
        idle();
        assertTrue(shown(ac.userfragment));
        ac.findViewById(R.id.ll_find).performClick();
        idle();
        assertTrue(shown(ac.findFragment));
        assertFalse(shown(ac.userfragment));

        assertNull(backPress(ac));
        assertEquals("再按一次退出应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(ac.isFinishing());
        // The second press within two seconds finishes the activity and then calls System.exit(0),
        // caught here as "exit 0".
        assertEquals("exit 0", backPress(ac));
        assertTrue(ac.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotLeave() throws Exception {
        NavigationAc ac = start(NavigationAc.class, null);
        assertNull(backPress(ac));
        // Clears the first press's toast, so the check below can only see a toast from the second
        // press.
        ShadowToast.reset();
        // 2.1 s pass between the presses, just over the two-second window, so the second press
        // warns again instead of leaving.
        Thread.sleep(2100);
        assertNull(backPress(ac));
        assertEquals("再按一次退出应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(ac.isFinishing());
    }
}
