/*
 * Base for Robolectric tests that run the app against a local HTTP backend on the port named by
 * the http.proxyPort system property. Each test gets a fresh Backend before it runs, and
 * afterwards the server then in use is stopped. serverAnswers can swap in a fixed-reply server on
 * the same port. The helpers drive screens like a user and move time on through waitFor, which
 * sleeps in real time so server threads progress and also advances the main looper's clock so
 * queued callbacks run.
 */
package com.example.a11860_000.myschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Created fresh for each test; tests read its stored rows through db, files and one.
     */
    protected Backend backend;
    /**
     * Static so the static helpers can record them: signedIn sets controller and next sets
     * started, which lets a test pause, resume or recreate the last screen it reached.
     */
    protected static ActivityController<MainActivity> controller;
    protected static ActivityController<? extends Activity> started;
    /**
     * Non-null only after serverAnswers has replaced the backend.
     */
    HttpServer fixed;
    /**
     * Paths answered by the fixed server. They are written on its handler thread and read on the
     * test thread, hence a copy-on-write list.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void stopBackend() {
        // serverAnswers has already stopped the backend, so only the server in use is stopped
        // here.
        if (fixed == null) {
            backend.stop();
        } else {
            fixed.stop(0);
        }
    }

    /** Puts in the backend's place a server that answers every request with this status and body. */
    protected void serverAnswers(int status, String body) throws IOException {
        // Frees the port first so the new server can bind to it.
        backend.stop();
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        fixed.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
            // Recorded after the exchange is closed, so by the time answered sees a path the reply
            // has already been sent.
            asked.add(ex.getRequestURI().getPath());
        });
        fixed.start();
    }

    /** Waits until that server has answered the endpoint and the app has had the answer. */
    protected void answered(String endpoint) throws InterruptedException {
        // Endpoints are matched as /api/ plus the name, e.g. answered("notice") waits for
        // /api/notice.
        waitFor(() -> asked.contains("/api/" + endpoint));
        settle();
    }

    /** Lets the main looper and its clock run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time; a condition still false after that fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // The sleep gives network threads real time, and idleFor then runs every main-looper
            // task due within the next 20 ms of simulated time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void settle() throws InterruptedException {
        // About 500 ms of real time. At 20 ms per round that is roughly 25 rounds, so also about
        // 500 ms of looper time, enough for posted delays and pending responses to land.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** MainActivity as the bind screen leaves it for that user, on the given tab. */
    protected static MainActivity signedIn(String userId, int tab) throws InterruptedException {
        // Writes the same two preferences the bind screen leaves after a successful bind. commit
        // makes them visible before the activity reads them.
        prefs().edit().putInt("isLoops", 1).putString("mUser_Id2", userId).commit();
        // setup runs create, start, resume and visible; the controller is kept so tests can pause
        // and resume the screen later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(tab).performClick();
        settle();
        return main;
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also removes the intent from the queue, so each started screen
        // can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built from the real intent so its extras arrive. Its controller is kept in started so
        // the screen can be recreated.
        ActivityController<T> built = Robolectric.buildActivity(type, intent).setup();
        started = built;
        return built.get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Row i of the list as it is shown, scrolled to and laid out. */
    protected static View row(ListView list, int i) throws InterruptedException {
        // First waits until the adapter holds row i, e.g. at least 7 rows for i = 6.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.setSelection(i);
        // Child indices count from the first visible position. With i = 6 and the list showing
        // from row 3, child 3 is returned once it has been laid out.
        waitFor(() -> i >= list.getFirstVisiblePosition() && list.getChildCount() > i - list.getFirstVisiblePosition());
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The view with that id in row i of the list the 兼职 and 记录 tabs share. */
    protected static View listRow(MainActivity main, int position, int id) throws InterruptedException {
        return row((ListView) main.findViewById(R.id.underway_listview_id), position).findViewById(id);
    }

    protected static String rowText(ListView list, int i, int id) throws InterruptedException {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /**
     * Text of the most recent toast in the whole test, which is not necessarily one shown by the
     * last action.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
