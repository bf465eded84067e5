package cn.ixrevel.drmonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.ixrevel.drmonline.db.AppDBHelper;
import cn.ixrevel.drmonline.db.DatabaseManager;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import org.simple.eventbus.EventBus;
import server.StubServer;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh server stand-in on a free loopback port for each test, the app's
 * server setting pointed at it, and a wait that runs the main looper until a reply has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Context context;
    private HttpServer broken;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        SPHelper.putDefaultString(context, "server_url", server.baseUrl());
        // Statics an earlier test in the same sandbox leaves behind: ButterKnife's click debounce
        // (re-enabled by a post that may never run), the fast-click time, the JSON cache's database.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1L);
        AppDBHelper.mInstance = null;
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // Earlier tests' screens stay subscribed to the EventBus; Util.aic's first entry is taken as the main frame.
        ReflectionHelpers.setStaticField(EventBus.class, "sDefault", null);
        Util.aic.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        if (broken != null) {
            broken.stop(0);
        }
    }

    /** Points the app at a loopback server that answers every request with this text, as a broken server would. */
    protected void answerAllWith(String body) throws IOException {
        broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        broken.start();
        SPHelper.putDefaultString(context, "server_url", "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive there). */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent == null ? new Intent(context, cls) : intent);
        return controller.setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
