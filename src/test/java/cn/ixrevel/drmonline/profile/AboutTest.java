/*
 * Checks the About screen and the two agreement screens by going through the real entry points.
 * Each test starts NavigationAc, or PayActivity directly, taps an entry, and then launches
 * whatever activity that tap asked for, taken from the shadow's next started intent. The version
 * line, the offered update and the agreement titles are read through the text helper inherited
 * from ProfileTest.
 */
package cn.ixrevel.drmonline.profile;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.AboutActivity;
import cn.ixrevel.drmonline.ui.AgreementActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.ui.PayActivity;
import cn.ixrevel.drmonline.view.UpdateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (AboutActivity: version, update check) and the agreements reached from the login dialog and the pay screen. */
public class AboutTest extends ProfileTest {

    @Test
    public void aboutShowsVersionAndOffersNewerOne() {
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_user));
        tap(nav.userfragment.getView().findViewById(R.id.ll_about));
        // Robolectric only records the started intent, so the test launches AboutActivity from it
        // by hand.
        AboutActivity about = start(AboutActivity.class, shadowOf(nav).getNextStartedActivity());
        assertEquals("v1.0", text(about.getWindow().getDecorView(), R.id.tv_version));
        tap(about.findViewById(R.id.update));
        // The update dialog appears only once the version check has answered, so the test waits
        // for the fragment tagged check to be an UpdateDialog; it should offer 1.0.1 against the
        // installed v1.0.
        await(() -> about.getSupportFragmentManager().findFragmentByTag("check") instanceof UpdateDialog);
        assertTrue(text(about.getSupportFragmentManager().findFragmentByTag("check").getView(), R.id.tv_top_version).contains("1.0.1"));
    }

    @Test
    public void registrationAgreementFromLoginDialog() {
        nav = start(NavigationAc.class, null);
        tap(nav.findViewById(R.id.ll_user));
        // The agreement link tv_xy lives in the login dialog that this tap opens.
        tap(nav.userfragment.getView().findViewById(R.id.tv_account_login));
        View login = nav.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog").getView();
        tap(login.findViewById(R.id.tv_xy));
        Intent intent = shadowOf(nav).getNextStartedActivity();
        AgreementActivity agreement = start(AgreementActivity.class, intent);
        assertEquals("注册协议", text(agreement.getWindow().getDecorView(), R.id.tv_title));
        // ll_left is the back button; tapping it finishes the agreement screen.
        tap(agreement.findViewById(R.id.ll_left));
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void paymentAgreementFromPayScreen() {
        // PayActivity needs only the order_id and money extras to show its agreement link, so no
        // login happens here.
        PayActivity pay = start(PayActivity.class, new Intent(context, PayActivity.class).putExtra("order_id", "1").putExtra("money", "0.00"));
        tap(pay.findViewById(R.id.tv_agree));
        AgreementActivity agreement = start(AgreementActivity.class, shadowOf(pay).getNextStartedActivity());
        // The title is compared with the string resource rather than a literal.
        assertEquals(agreement.getString(R.string.pay_agreement_title), text(agreement.getWindow().getDecorView(), R.id.tv_title));
    }
}
