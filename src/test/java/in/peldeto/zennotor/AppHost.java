/*
 * Shared base for the app's Robolectric tests. It starts the stub HTTP server once per class, then
 * before each test clears the server's failing endpoints and starts the manifest's content
 * providers. Its helpers drive screens the way a person would. Volley replies arrive on other
 * threads, so nearly every helper ends by pumping the main looper through waitFor until a
 * condition holds. Tests move between screens with follow, which pops the next started intent and
 * builds that screen, and with answer, which hands a finished screen's result back to its opener.
 */
package in.peldeto.zennotor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import in.peldeto.zennotor.Activities.Home;

import stubserver.StubServer;

/**
 * What the app's tests share, so every Robolectric test extends it: the stub server (started before
 * the first test's Application reads its address, since Robolectric keeps one per sandbox), the
 * manifest's content providers that Android starts with the process (the SDKs initialise in them),
 * and waiting for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    @BeforeClass
    public static void startServer() {
        // start() also returns the server's base address; post calls it again only to get that
        // address.
        StubServer.start();
    }

    @Before
    public void startProcess() throws Exception {
        // failing is static and shared by every test, so endpoints one test marks as failing are
        // cleared here rather than leaking into the next test.
        StubServer.failing.clear();
        // Runs before every test, because each test gets a fresh Application whose providers have
        // not run yet.
        startProviders();
    }

    /** Starts the content providers that the merged manifest declares, as Android does at start. */
    public static void startProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Each provider class is loaded by its manifest name. A missing class fails with
            // ClassNotFoundException, and a class that is not a ContentProvider fails in
            // asSubclass.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The ten-second limit uses the wall clock, since the replies come from real threads and
        // not from Robolectric's paused clock.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs every callback already posted, so a reply delivered since the last
            // pass is handled before the condition is read. This is why waitFor(() -> true) simply
            // drains the looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked only after a failed test, so a condition that becomes true
            // on the last pass still passes.
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the latest toast shows this text. */
    public static void waitForToast(String text) {
        // Before any toast the latest text is null, and text.equals(null) is false, so the wait
        // goes on instead of throwing.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Posts a form to the stub server as the app would, and returns its reply. */
    public static String post(String name, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        // pairs alternate name and value, and only values are URL-encoded: "note", "a b" becomes
        // &note=a+b. An odd count overruns at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start() + "Android/" + name).openConnection();
        c.setDoOutput(true);
        // substring(1) drops the leading '&', so at least one pair is required. setDoOutput turns
        // the request into a POST.
        c.getOutputStream().write(body.substring(1).getBytes(UTF_8));
        // An HTTP error status makes getInputStream throw IOException instead of returning the
        // body.
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** The first view under this one that shows exactly this text. */
    public static View find(View view, String text) {
        // Any TextView subclass, such as a Button, can match. A view is checked before its
        // children, so the search is depth-first in child order and returns null when nothing
        // matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Drags a finger down the list: the layout starts refreshing. Its spinner animation, which then
     *  calls the refresh listener, needs drawn frames that Robolectric does not run, so the test calls
     *  that listener itself. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Thirteen moves, 50 px apart, carry the finger from y 50 to 650, well past the pull
        // distance. Event times rise with y, so the gesture reads as a steady drag.
        for (int y = 50; y <= 650; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // Confirms the drag really started a refresh before the listener is called by hand.
        assertTrue(swipe.isRefreshing());
        // Reads the library's private field by reflection; if the field is renamed, this throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** A finger's tap on a row of a list. */
    public static void tap(RecyclerView list, int position) {
        // Lets pending layout finish. findViewByPosition returns null for a row that is not laid
        // out, and the next line would then fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        // A row's left and top are already in the list's coordinates, the same space the list's
        // touch events use, so adding half the size hits the centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, far below the long-press timeout, so the list
        // sees a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        // The id must name a TextView on this screen; otherwise the cast or the call throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for a screen opened for a result to finish, and hands its result back to the screen
     *  that opened it. */
    public static void answer(Activity from, Activity to) {
        // A screen sets its result code and intent before it calls finish, so both are ready once
        // isFinishing is true.
        waitFor(from::isFinishing);
        // Separately built activities exchange no results, so the finished screen's result is
        // delivered to the opener directly, with the finished screen's own intent as the request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // One more looper pass runs whatever onActivityResult posted.
        waitFor(() -> true);
    }

    /** Stores the seed's known user as LoginActivity does after a login, and opens Home. */
    public static Home openHome() {
        // Written with apply for Home to read as it starts; user id 1 is the id the other helpers
        // send to the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putString("user_name", "Asha Rao").putString("user_email", "asha@example.com")
                .putString("user_mobile_no", "9876543210").putString("update_flag", "1").putString("reffer_code", "ASHA50")
                .putBoolean("loggedin", true).apply();
        // setup takes Home through create, start and resume, so its dashboard can be clicked on
        // return.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Waits for the next activity that the screen starts (skipping system requests such as
     *  permission prompts), checks it is the one expected, and starts it from that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // A one-slot array lets the lambda pass the intent it found back out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents skipped here are
            // gone for later calls too.
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents without a component are implicit requests, such as permission prompts,
                // not screens of this app.
                if (started.getComponent() != null) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Built from the captured intent, the screen receives exactly the extras the app passed.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}
