package edu.gardevia.tacc.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.activity.LoginActivity;
import edu.gardevia.tacc.mobile.activity.MainActivity;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Runs the app's screens under Robolectric against the stand-in server, the way a user goes
 * through them: from the launcher, through the drawer, taps and the intents the screens start.
 */
public abstract class AppTestSupport {

    protected StandInServer server;

    @Before
    public void startServer() {
        // One server instance is shared by all tests. reset returns its tokens, tickets and other
        // data to the start state, so no test sees another's changes and ids come out the same in
        // every test.
        server = StandInServer.shared();
        server.reset();
    }

    /** Starts a screen with the given intent and waits for its task to show a result. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so tasks begun in onCreate
        // are already running.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static MainActivity launch() {
        // Launched the way the home screen starts the app.
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the screen that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // This consumes the started intent. Tests that inspect it first use
        // peekNextStartedActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** Lets background tasks finish and their results reach the main thread. */
    protected static void settle() {
        // AsyncTask work runs on this pool, so an idle pool with an empty queue means no task is
        // still in its background part.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        // Three quiet checks in a row, 50 ms apart, are needed because a result handled on the
        // main thread can start the next task, and one quiet look could fall between the two. The
        // fastest settle is therefore about 150 ms; 15 s is the limit.
        while (quiet < 3) {
            if (System.currentTimeMillis() > end) {
                fail("background tasks did not finish");
            }
            sleep();
            // Runs the onPostExecute callbacks that finished tasks have posted.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being lost.
            throw new RuntimeException(e);
        }
    }

    /** Every text the view and its children show, one per line. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String text(Activity activity) {
        return text(activity.findViewById(R.id.content_frame));
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped, so the text matches what the user sees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Every row comes from the adapter, not from the child views on screen. The adapter
            // may still be unset before data arrives.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The drawer's entries, as the user reads them when it is open. */
    protected static String drawer(Activity activity) {
        return rows((ListView) activity.findViewById(R.id.left_drawer));
    }

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Taps the drawer entry with the given label and returns the screen it opens. */
    protected static <T extends Activity> T openFromDrawer(Activity activity, String label, Class<T> expected) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each text ends with a newline, so the label must end a line: "Ticket" does not match
            // "Tickets".
            if (text(list.getAdapter().getView(i, null, list)).contains(label + "\n")) {
                ((DrawerMenuFragment) activity.findViewById(R.id.drawer_layout)).selectMenuItem(i);
                return next(activity, expected);
            }
        }
        throw new AssertionError("no drawer entry " + label + " in\n" + drawer(activity));
    }

    /** Taps the first row of the list whose text contains the given words. */
    protected static void tapRow(Activity activity, int listId, String words) {
        ListView list = (ListView) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(words)) {
                // Position and id are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row with " + words + " in\n" + rows(list));
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the credentials on the login screen and submits them. */
    protected static void submitLogin(Activity login, String username, String password) {
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        settle();
    }

    /** Logs in through the drawer's Login screen and returns the dashboard it opens. */
    protected static MainActivity login(String username, String password) {
        LoginActivity login = openFromDrawer(launch(), "Login", LoginActivity.class);
        submitLogin(login, username, password);
        return next(login, MainActivity.class);
    }
}
