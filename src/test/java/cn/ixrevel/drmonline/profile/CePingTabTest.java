/*
 * Checks that the assessment tab loads a page for the logged-in user, and that a guest is held at
 * the login dialog until logged in. loadedUrl reads the last URL the shadow WebView was asked to
 * load, so each test compares it with the server's base URL plus the user's id.
 */
package cn.ixrevel.drmonline.profile;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 测评 tab (CePingFragment): the assessment page of the logged-in user; a guest is asked to log in first. */
public class CePingTabTest extends ProfileTest {

    private String loadedUrl(NavigationAc nav) {
        WebView web = (WebView) nav.cePingFragment.getView().findViewById(R.id.web_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void userWithPhoneSeesOwnAssessment() {
        // User 1 is stored with a phone, so the tab opens without any gate.
        logIn(context, "1", "13800138001", "晓明同学", "1", true);
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_ceping));
        assertTrue(nav.cePingFragment.isVisible());
        assertEquals(server.baseUrl() + "ceping?user_id=1", loadedUrl(nav));
    }

    @Test
    public void guestLogsInFromTheTabAndThenSeesAssessment() {
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_ceping));
        // For a guest the fragment is never added; the tap opens the login dialog instead.
        assertFalse(nav.cePingFragment.isAdded());
        LoginFragmentDialog login = (LoginFragmentDialog) nav.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog");
        View v = login.getView();
        // Switches the dialog to password login before the fields are filled.
        tap(v.findViewById(R.id.tv_account_login));
        ((EditText) v.findViewById(R.id.et_login_user)).setText("13900139002");
        ((EditText) v.findViewById(R.id.et_login_ps)).setText("lihua2024");
        tap(v.findViewById(R.id.ll_login));
        // After login the dialog closes and the tab appears; the URL now carries user_id=2, the
        // account the server matches to these credentials.
        await(() -> nav.cePingFragment.isVisible());
        assertNull(nav.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));
        assertEquals(server.baseUrl() + "ceping?user_id=2", loadedUrl(nav));
    }
}
