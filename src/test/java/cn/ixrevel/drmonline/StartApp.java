/*
 * Launches NavigationAc under Robolectric with native graphics on a fixed 360x640 dp xhdpi screen.
 * It waits for the first server reply to fill tv_fen1 and forces a layout at the window size. Then
 * it prints each visible text depth-first and saves a PNG. If the update dialog is present under
 * tag "check", its texts follow.
 */
package cn.ixrevel.drmonline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.ixrevel.drmonline.ui.NavigationAc;

/**
 * The start command (README "Start the app"): the server stand-in on loopback, NavigationAc under
 * Robolectric; prints the texts the first screen shows and writes target/start-screen.png.
 * Its name keeps it out of a plain `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        NavigationAc activity = start(NavigationAc.class, null);
        View root = activity.getWindow().getDecorView();
        // await keeps running the main looper, where the HTTP replies land; any text in tv_fen1
        // marks the first data as shown.
        await(() -> ((TextView) root.findViewById(R.id.tv_fen1)).getText().length() > 0);
        // The decor view is re-measured and laid out exactly at its current size, so views changed
        // by the reply have positions before drawing and before getGlobalVisibleRect.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== first screen (" + activity.getClass().getSimpleName() + ") ==");
        printTexts(root);
        // At xhdpi, 360 dp is 720 px wide, and the bitmap matches the decor view pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws and the test fails.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        // The lookup returns null when no update dialog was shown, and then nothing more is
        // printed.
        DialogFragment update = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("check");
        if (update != null) {
            System.out.println("== on top: update dialog ==");
            printTexts(update.getDialog().getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Empty texts and texts with no on-screen area are left out; newlines become spaces so
            // each text prints on one line.
            if (t.length() > 0 && view.getGlobalVisibleRect(new Rect())) {
                System.out.println(t.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
