/*
 * Runs each of the app's user jobs in one test, from launch or through the drawer, against a test
 * server that is reset before each test. Tests move from screen to screen with next, which checks
 * the intent each screen started and then starts that screen; settle lets background tasks and
 * their main-thread callbacks finish. Assertions read the visible text, the drawer rows, the
 * server's stored state, toasts and dialogs, and the stored token in AuthUtil. fillTicket is
 * shared with FormsTest.
 */
package edu.gardevia.tacc.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import edu.gardevia.tacc.mobile.activity.LoginActivity;
import edu.gardevia.tacc.mobile.activity.LogoutActivity;
import edu.gardevia.tacc.mobile.activity.MainActivity;
import edu.gardevia.tacc.mobile.activity.NewsActivity;
import edu.gardevia.tacc.mobile.activity.NewsStoryDetailActivity;
import edu.gardevia.tacc.mobile.activity.SystemDowntimeActivity;
import edu.gardevia.tacc.mobile.activity.SystemsActivity;
import edu.gardevia.tacc.mobile.activity.SystemsDetailActivity;
import edu.gardevia.tacc.mobile.activity.TrainingActivity;
import edu.gardevia.tacc.mobile.activity.TrainingDetailActivity;
import edu.gardevia.tacc.mobile.activity.TrainingRegistrationActivity;
import edu.gardevia.tacc.mobile.activity.TrainingSessionActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationsActivity;
import edu.gardevia.tacc.mobile.activity.user.JobsActivity;
import edu.gardevia.tacc.mobile.activity.user.JobsDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.ProfileActivity;
import edu.gardevia.tacc.mobile.activity.user.ProfileEditActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketCreateActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketReplyActivity;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.store.UserNewsAPIContentStore;
import edu.gardevia.tacc.mobile.util.AuthUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** One test a job, each from the app's start or its drawer. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestSupport {

    @Test
    public void dashboardListsUpcomingTrainingAndOpensAClass() {
        // A launch with no stored login loads the dashboard as a logged-out user, and the drawer
        // offers Login.
        MainActivity main = launch();
        assertTrue(text(main).contains("Data Visualization Basics"));
        assertTrue(drawer(main).contains("Login"));

        tapRow(main, R.id.training_container, "Data Visualization Basics");
        // peek leaves the intent in the queue, so next can still take it and start the detail
        // screen.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        // 12 is the id the server gives "Data Visualization Basics"; the dashboard passes it on as
        // the "trainingClassId" extra.
        assertEquals(12, opened.getIntExtra("trainingClassId", 0));
        assertTrue(text(next(main, TrainingDetailActivity.class)).contains("Data Visualization Basics"));
    }

    @Test
    public void dashboardWithARevokedLoginFallsBackToTheLoggedOutDrawer() {
        // Logging in stores a token; resetting the server afterwards makes that token unknown to
        // it, so the refresh at the next launch fails.
        login("demo", "demo-pass");
        server.reset();
        MainActivity main = launch();
        // The failed refresh rebuilds the drawer with Login, and AuthUtil no longer reports a
        // login.
        assertTrue(drawer(main).contains("Login"));
        assertFalse(new AuthUtil(main).isLoggedIn());
    }

    @Test
    public void loginStoresTheTokenAndOpensTheDashboardOnAFreshStack() {
        LoginActivity login = openFromDrawer(launch(), "Login", LoginActivity.class);
        submitLogin(login, "demo", "demo-pass");
        // Only these two flag bits are compared, so any other flags on the intent do not affect
        // the check.
        int cleared = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(cleared, shadowOf(login).peekNextStartedActivity().getFlags() & cleared);
        // LoginActivity calls finish right after starting the dashboard.
        assertTrue(login.isFinishing());

        MainActivity main = next(login, MainActivity.class);
        // The token now stored in AuthUtil must be one that the server accepts.
        assertTrue(server.tokenValid(new AuthUtil(main).fetchToken().getToken()));
        assertTrue(drawer(main).contains("Logout"));
    }

    @Test
    public void refusedLoginStoresNothingAndSaysSo() {
        LoginActivity login = openFromDrawer(launch(), "Login", LoginActivity.class);
        // A wrong password makes the server refuse, and the screen takes the empty-token branch.
        submitLogin(login, "demo", "wrong");
        assertTrue(toast().startsWith("Login failed"));
        // That branch returns before finish, so the user stays on the form.
        assertFalse(login.isFinishing());
        assertFalse(new AuthUtil(login).isLoggedIn());
    }

    @Test
    public void userScreensOpenedLoggedOutCloseAndAskForALogin() {
        // Nine screens that need a login are each started with no stored token.
        List<Class<? extends Activity>> screens = Arrays.asList(AllocationsActivity.class, AllocationDetailActivity.class,
                JobsActivity.class, JobsDetailActivity.class, ProfileActivity.class, ProfileEditActivity.class,
                TicketActivity.class, TicketDetailActivity.class, TicketReplyActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // One intent carries every extra any of these screens might read, so none of them
            // fails for want of an id or a hostname.
            Activity opened = start(screen, new Intent().putExtra("accountId", 5001).putExtra("ticketId", 1004)
                    .putExtra("hostname", "alpha.example.org"));
            // Each screen must finish at once and start the login screen next; the class name in
            // the message points to the screen that failed.
            assertTrue(screen.getSimpleName(), opened.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutRevokesTheTokenOnTheServerAndLocally() {
        MainActivity main = login("demo", "demo-pass");
        // The token is read before logout, because afterwards AuthUtil no longer holds it.
        String token = new AuthUtil(main).fetchToken().getToken();
        LogoutActivity logout = openFromDrawer(main, "Logout", LogoutActivity.class);
        MainActivity after = next(logout, MainActivity.class);

        // The server must reject the old token, and the local store must be empty.
        assertFalse(server.tokenValid(token));
        assertFalse(new AuthUtil(after).isLoggedIn());
        assertTrue(drawer(after).contains("Login"));
    }

    @Test
    public void newsByCategoryOpensAStory() {
        NewsActivity news = openFromDrawer(launch(), "News", NewsActivity.class);
        assertTrue(text(news).contains("Alpha login nodes upgraded"));
        assertFalse(text(news).contains("Gamma file system outage"));

        // Navigation item 2 switches the news list to another category, which has the Gamma story
        // and not the Alpha one.
        news.getActionBar().setSelectedNavigationItem(2);
        assertTrue(text(news).contains("Gamma file system outage"));
        assertFalse(text(news).contains("Alpha login nodes upgraded"));

        tapRow(news, R.id.news_list, "Gamma file system outage");
        assertTrue(text(next(news, NewsStoryDetailActivity.class)).contains("The Gamma scratch file system is offline."));
    }

    @Test
    public void systemsByTypeOpenOneSystemAndItsDowntimes() {
        SystemsActivity systems = openFromDrawer(launch(), "Systems", SystemsActivity.class);
        String compute = text(systems);
        // The compute list shows Alpha before Beta, and Vault does not appear in it.
        assertTrue(compute.indexOf("Alpha") < compute.indexOf("Beta"));
        assertFalse(compute.contains("Vault"));

        tapRow(systems, R.id.system_list, "Alpha");
        SystemsDetailActivity alpha = next(systems, SystemsDetailActivity.class);
        assertTrue(text(alpha).contains("alpha.example.org"));

        // The downtimes screen opens from the detail screen's menu, and it lists only the chosen
        // system's entries.
        shadowOf(alpha).clickMenuItem(R.id.action_show_downtimes);
        SystemDowntimeActivity downtimes = next(alpha, SystemDowntimeActivity.class);
        assertTrue(text(downtimes).contains("Alpha scheduled maintenance"));
        assertFalse(text(downtimes).contains("Gamma"));

        tapRow(downtimes, R.id.downtime_container, "Alpha scheduled maintenance");
        assertTrue(text(next(downtimes, NewsStoryDetailActivity.class)).contains("Alpha will be unavailable"));

        // For a hostname the server does not know, the loading dialog must still be closed.
        start(SystemsDetailActivity.class, new Intent().putExtra("hostname", "gone.example.org"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        UserNewsAPIContentStore madeDaysAgo;
        // The store is built while the clock is shifted 40 days back; finally restores the system
        // clock even if construction throws.
        DateTimeUtils.setCurrentMillisOffset(-40L * DateTimeConstants.MILLIS_PER_DAY);
        try {
            madeDaysAgo = new UserNewsAPIContentStore();
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // Even for a store made 40 days earlier, the first downtime returned must be the Vault
        // tape library entry.
        List<NewsStory> current = madeDaysAgo.fetchSystemDowntimes(systems);
        assertEquals("Vault tape library service", current.get(0).getSubject());
    }

    @Test
    public void trainingSessionCancelAndRegister() {
        // Training is opened from a logged-in dashboard, so the session screen shows this user's
        // registration state.
        TrainingActivity training = openFromDrawer(login("demo", "demo-pass"), "Training", TrainingActivity.class);
        tapRow(training, R.id.training_container, "Introduction to Parallel Computing");
        TrainingDetailActivity detail = next(training, TrainingDetailActivity.class);
        ((LinearLayout) detail.findViewById(R.id.training_sessions_list)).getChildAt(0).performClick();
        TrainingSessionActivity session = next(detail, TrainingSessionActivity.class);
        // The user starts out registered for this session, so the button offers cancellation.
        assertTrue(text(session).contains("Cancel registration"));

        // The first tap cancels: the server drops the registration and the button text changes to
        // Register.
        session.findViewById(R.id.register_button).performClick();
        settle();
        assertFalse(server.registered("demo", 101));
        assertTrue(text(session).contains("Register"));

        // The second tap opens the registration form instead of registering straight away.
        session.findViewById(R.id.register_button).performClick();
        TrainingRegistrationActivity form = next(session, TrainingRegistrationActivity.class);
        ((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(2);
        form.findViewById(R.id.birthdate).performClick();
        // DatePicker months start at 0, so 1990, 0, 2 sets a birthdate of 2 January 1990.
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback()
                .onDateSet(null, 1990, 0, 2);
        ((CheckBox) ((LinearLayout) form.findViewById(R.id.race_list)).getChildAt(1)).setChecked(true);
        settle();
        form.findViewById(R.id.register).performClick();
        settle();

        // Registration is stored on the server, and the session screen opens again offering
        // cancellation.
        assertTrue(server.registered("demo", 101));
        assertTrue(text(next(form, TrainingSessionActivity.class)).contains("Cancel registration"));
    }

    @Test
    public void allocationsAndOneProjectsAllocations() {
        AllocationsActivity allocations = openFromDrawer(login("demo", "demo-pass"), "Allocations", AllocationsActivity.class);
        assertTrue(text(allocations).contains("Turbulent Flow Studies"));
        // Inactive projects are hidden by default, so only the active project appears.
        assertFalse(text(allocations).contains("Earlier Mesh Experiments"));

        tapRow(allocations, R.id.allocation_list, "Turbulent Flow Studies");
        AllocationDetailActivity detail = next(allocations, AllocationDetailActivity.class);
        // 12000.5 is the allocation figure the server returns for this project, shown as it is.
        assertTrue(text(detail).contains("12000.5"));

        ConnectivityManager network = (ConnectivityManager) detail.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, refreshing must show the "No Internet Connection" alert instead
        // of sending a request.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(detail).clickMenuItem(R.id.action_refresh);
        settle();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals("No Internet Connection", shadowOf(offline).getTitle());
    }

    @Test
    public void jobsPerSystemAndOneSystemsJobs() {
        JobsActivity jobs = openFromDrawer(login("demo", "demo-pass"), "Jobs", JobsActivity.class);
        // The jobs list groups jobs by system hostname; gamma's host appears among the rows.
        assertTrue(text(jobs).contains("gamma.example.org"));

        tapRow(jobs, R.id.job_list, "alpha.example.org");
        // The detail screen for alpha shows its job wing_mesh and nothing from gamma.
        String alpha = text(next(jobs, JobsDetailActivity.class));
        assertTrue(alpha.contains("wing_mesh"));
        assertFalse(alpha.contains("gamma"));
    }

    @Test
    public void profileEditAndNewPicture() throws Exception {
        ProfileActivity profile = openFromDrawer(login("demo", "demo-pass"), "Profile", ProfileActivity.class);
        // The profile header shows the full name followed by the username in parentheses.
        assertTrue(text(profile).contains("Dana Example (demo)"));

        shadowOf(profile).clickMenuItem(R.id.action_edit_profile);
        ProfileEditActivity edit = next(profile, ProfileEditActivity.class);
        type(edit, R.id.bus_phone, "555-0123");
        edit.findViewById(R.id.update_profile).performClick();
        settle();
        // The edited business phone reaches the server's bus_phone_number field, and the reopened
        // profile shows it.
        assertEquals("555-0123", server.profile("demo").getString("bus_phone_number"));
        assertTrue(text(next(edit, ProfileActivity.class)).contains("555-0123"));

        // The stored image is saved first, so the check at the end can show that it changed.
        String before = server.profile("demo").getString("image_data");
        edit.findViewById(R.id.profile_picture).performClick();
        // Tapping the picture starts the gallery picker for a result, with ACTION_PICK on external
        // images.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 10 PNG is written to bytes and registered as the content behind the picked Uri,
        // so the screen can read an image from it.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered as if the user had chosen that Uri; the upload then runs in the
        // background, and settle waits for it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
        assertNotEquals(before, server.profile("demo").getString("image_data"));
    }

    @Test
    public void ticketsOpenAndResolvedOneTicketAndAReply() {
        TicketActivity tickets = openFromDrawer(login("demo", "demo-pass"), "Tickets", TicketActivity.class);
        // The default ticket list shows open tickets only, #1003 here; navigation item 1 switches
        // it to resolved ones, #1004.
        assertTrue(text(tickets).contains("#1003"));
        assertFalse(text(tickets).contains("#1004"));
        tickets.getActionBar().setSelectedNavigationItem(1);
        assertTrue(text(tickets).contains("#1004"));
        assertFalse(text(tickets).contains("#1003"));

        tapRow(tickets, R.id.ticket_list, "#1004");
        TicketDetailActivity detail = next(tickets, TicketDetailActivity.class);
        // The reply screen opens from the detail screen's menu, with the ticket carried over.
        shadowOf(detail).clickMenuItem(R.id.action_reply_ticket);
        TicketReplyActivity reply = next(detail, TicketReplyActivity.class);
        type(reply, R.id.ticket_comment, "Still seeing it today.");
        reply.submitTicketReply(null);
        settle();

        // The reply becomes the last entry in the ticket's history on the server.
        JSONArray history = server.ticket(1004).optJSONArray("history");
        assertEquals("Still seeing it today.", history.optJSONObject(history.length() - 1).optString("content"));
        // After sending, the detail screen opens again and shows the new comment.
        assertTrue(text(next(reply, TicketDetailActivity.class)).contains("Still seeing it today."));
    }

    @Test
    public void createATicketFromTheTicketList() throws Exception {
        TicketActivity tickets = openFromDrawer(login("demo", "demo-pass"), "Tickets", TicketActivity.class);
        // Creating from the ticket list while logged in leaves the name and email fields to the
        // form.
        shadowOf(tickets).clickMenuItem(R.id.action_new_ticket);
        TicketCreateActivity create = next(tickets, TicketCreateActivity.class);
        fillTicket(create, "Quota question", "a@example.org, b@example.org");
        create.findViewById(R.id.create_ticket).performClick();
        settle();

        // 1007 is the next ticket id after a server reset.
        JSONObject ticket = server.ticket(1007);
        assertEquals("Quota question", ticket.getString("subject"));
        // The chosen systems are appended to the description in brackets, each followed by a comma
        // and a space, so one system gives "[Systems: Alpha, ]".
        assertTrue(ticket.getString("problem_description").contains("[Systems: Alpha, ]"));
        // The spaces after commas in the cc field are removed before it is sent.
        assertEquals("a@example.org,b@example.org", ticket.getString("cc"));
        // After creating, the ticket list opens again and includes the new subject.
        assertTrue(text(next(create, TicketActivity.class)).contains("Quota question"));
    }

    /** Fills the ticket form as a user does: fields, one category and one system from the picker. */
    static void fillTicket(TicketCreateActivity create, String subject, String cc) {
        type(create, R.id.ticket_subject, subject);
        type(create, R.id.ticket_cc, cc);
        // The description is the same for every caller; only the subject and cc differ.
        type(create, R.id.ticket_description, "How much scratch space do I have?");
        ((Spinner) create.findViewById(R.id.category_spinner)).setSelection(2);
        create.findViewById(R.id.system_spinner).performClick();
        // The system picker opens as a dialog; the newest dialog is the one just opened.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) picker.findViewById(R.id.systems_list)).getChildAt(0)).setChecked(true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets any work started by the picker's OK button finish before the caller clicks
        // create.
        settle();
    }
}
