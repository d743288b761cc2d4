package com.zaldavik.f2b;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldavik.f2b.bridge.cache.sharePref.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import backend.ShopServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test gets a fresh stand-in backend (stubs/backend) and the app's
 * OkHttpManager is pointed at it through its setting, so screens run against real answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected ShopServer server;

    @Before
    public void startBackend() throws Exception {
        // The URL below takes its port from server.port(), never from a fixed number.
        server = ShopServer.start(0);
        System.setProperty("f2b.backend", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopBackend() {
        server.stop();
        // Cleared so that nothing run after this test sends requests to the stopped server.
        System.clearProperty("f2b.backend");
    }

    /** Restarts the backend on a copy of its seed that edit changes, for data a job needs more of. */
    protected void restartBackend(Consumer<JsonObject> edit) throws Exception {
        // The path is relative to the working directory, so tests must run from the module root.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // This is set only for this start and cleared in finally, so a later startBackend uses the
        // default seed again. startBackend also points f2b.backend at the new port.
        System.setProperty("backend.data", file.getPath());
        try {
            startBackend();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /** Calls the backend as another client would and returns its answer (for input and for checks). */
    public static String backend(String path, String... pairs) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("f2b.backend") + path).newBuilder();
        // Arguments come in name and value pairs. For example, backend("/x", "a", "1", "b", "2")
        // asks for /x?a=1&b=2 with encoded values. An odd count throws on the last name.
        for (int n = 0; n < pairs.length; n += 2) {
            url.addQueryParameter(pairs[n], pairs[n + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // A network error fails the calling test.
            throw new AssertionError(e);
        }
    }

    /** The request lines the backend's HTTP server logs from now on, as a server or proxy log shows them. */
    protected static List<String> loggedRequests() {
        // The server's threads add lines while the test reads them, hence a copy-on-write list.
        List<String> lines = new CopyOnWriteArrayList<>();
        Logger log = Logger.getLogger("com.sun.net.httpserver");
        // Request lines are logged at FINE, so a coarser level would record nothing.
        log.setLevel(Level.FINE);
        log.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                // Parameter 0 holds the request line itself.
                if (r.getMessage().startsWith("Exchange request line")) lines.add(r.getParameters()[0] + "");
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        return lines;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so callbacks posted from other threads have
            // run. Between checks it sleeps 20 ms.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            // done is checked before the deadline, so a condition met on the last pass still
            // counts.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as a seed user of the backend the way LoginPresenter leaves it. */
    protected static void loginAs(int id, String phone) {
        // The id is stored as a string.
        App.getContext().setId(id + "");
        App.getContext().setPhone(phone);
    }

    /** Starts a screen as Android would, with the given intent (or none). */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the next screen the app started. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drags a finger over a view from one height to another, as a pull or a push up. */
    protected static void drag(View list, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // DOWN, a single MOVE and UP, all at x 10 and 50 ms apart. No points lie between fromY and
        // toY.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Every text shown in a view tree, for checks on what a screen shows. */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A hidden view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each text ends with a newline. EditText is a TextView, so typed input is included.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
