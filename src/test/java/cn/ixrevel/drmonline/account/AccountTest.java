package cn.ixrevel.drmonline.account;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;

import static org.robolectric.Shadows.shadowOf;

/** Account tests: the app starts at NavigationAc; its 测评 tab opens the login dialog for a guest. */
public abstract class AccountTest extends AppTest {

    protected NavigationAc startApp() {
        return start(NavigationAc.class, null);
    }

    /** Taps the 测评 tab as a guest and returns the login dialog's view. */
    protected View openLogin(NavigationAc ac) {
        click(ac.findViewById(R.id.ll_ceping));
        LoginFragmentDialog dialog = (LoginFragmentDialog) ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog");
        return dialog.getView();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Message of the app's one-button error dialog (Util.showErrorDialog) under this tag, or null. */
    protected static String errorDialog(FragmentActivity a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return d == null ? null : ((android.widget.TextView) d.getView().findViewById(R.id.tv_message_dialog_content)).getText().toString();
    }
}
