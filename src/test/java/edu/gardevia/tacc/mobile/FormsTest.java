/*
 * Drives the forms and list toggles the way a user would, through AppTestSupport: screens are
 * opened from the launcher or the drawer, fields are typed, buttons are clicked, and settle waits
 * for the background tasks. The test server is reset before each test, so ticket ids and counts
 * start from the same state each time. Checks read toasts, the server's stored tickets and adapter
 * row counts. Two private helpers at the end switch the inactive filter around a refresh and count
 * a list's adapter rows.
 */
package edu.gardevia.tacc.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import edu.gardevia.tacc.mobile.activity.MainActivity;
import edu.gardevia.tacc.mobile.activity.TrainingRegistrationActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationsActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketCreateActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketReplyActivity;
import edu.gardevia.tacc.mobile.adapters.AllocationAdapter;
import edu.gardevia.tacc.mobile.adapters.ProjectAdapter;
import edu.gardevia.tacc.mobile.model.Allocation;
import edu.gardevia.tacc.mobile.model.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The forms' own messages for empty fields, and the list toggles, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppTestSupport {

    @Test
    public void ticketFormNamesEachEmptyRequiredFieldAndSendsNothing() {
        TicketCreateActivity create = openFromDrawer(launch(), "Create a Ticket", TicketCreateActivity.class);
        // The count is taken before the click, so the later check proves that the empty form sent
        // nothing.
        int count = server.ticketCount();
        create.findViewById(R.id.create_ticket).performClick();
        settle();

        // Seven required fields are all empty, so the toast names each one, one per line and in
        // this order.
        assertEquals("First name is required\nLast name is required\nCategory is required\nSystem is required\n"
                + "Problem Description is required\nEmail is required\nSubject is required\n", toast());
        assertEquals(count, server.ticketCount());
    }

    @Test
    public void loggedOutTicketIsCreatedFromTheFilledForm() {
        // The app is launched logged out, so the name and email fields are the ones the user fills
        // in by hand.
        TicketCreateActivity create = openFromDrawer(launch(), "Create a Ticket", TicketCreateActivity.class);
        type(create, R.id.ticket_first_name, "Sam");
        type(create, R.id.ticket_last_name, "Guest");
        type(create, R.id.ticket_email, "sam@example.org");
        JobsTest.fillTicket(create, "Account request", "");
        create.findViewById(R.id.create_ticket).performClick();
        settle();

        // 1007 is the id the reset server gives the next new ticket; the subject comes from the
        // fillTicket call above.
        assertEquals("Account request", server.ticket(1007).optString("subject"));
        // The description starts with a bracketed line naming the reporter from the first and last
        // name fields.
        assertTrue(server.ticket(1007).optString("problem_description").startsWith("[Ticket created from XUPm Android by Sam Guest]"));
        // After a successful create, the dashboard must be the next screen started.
        next(create, MainActivity.class);
    }

    @Test
    public void systemsPickerOpensAgainAfterItCloses() {
        TicketCreateActivity create = openFromDrawer(launch(), "Create a Ticket", TicketCreateActivity.class);
        // Opening the picker, dismissing its dialog and opening it again checks that a closed
        // picker does not block a second opening.
        create.findViewById(R.id.system_spinner).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        create.findViewById(R.id.system_spinner).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ticketReplyAsksForAComment() {
        // The reply screen needs a stored login, so the test logs in first and then starts the
        // screen directly with ticket 1001.
        login("demo", "demo-pass");
        TicketReplyActivity reply = start(TicketReplyActivity.class,
                new Intent().putExtra("ticketId", 1001));
        // The handler is called directly with the comment field left empty, so the
        // required-comment string must be the toast.
        reply.submitTicketReply(null);
        assertEquals(reply.getString(R.string.ticket_comment_text_required), toast());
    }

    @Test
    public void trainingRegistrationNamesEachMissingAnswer() {
        TrainingRegistrationActivity form = start(TrainingRegistrationActivity.class,
                new Intent().putExtra("sessionId", 101));
        ((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(0);
        form.findViewById(R.id.register).performClick();
        assertEquals("Birthdate is required\nRace is required\nGender is required\n", toast());
    }

    @Test
    public void inactiveProjectsToggleAfterARefresh() {
        // Show inactive, refresh, hide, show: the filter ends on showing inactive, and the list
        // must then hold 2 projects.
        AllocationsActivity allocations = openFromDrawer(login("demo", "demo-pass"), "Allocations", AllocationsActivity.class);
        toggleRefreshToggleToggle(allocations);
        assertEquals(2, rowCount(allocations, R.id.allocation_list));
    }

    @Test
    public void inactiveAllocationsToggleAfterARefresh() {
        AllocationsActivity allocations = openFromDrawer(login("demo", "demo-pass"), "Allocations", AllocationsActivity.class);
        tapRow(allocations, R.id.allocation_list, "Turbulent Flow Studies");
        AllocationDetailActivity detail = next(allocations, AllocationDetailActivity.class);
        // With inactive entries hidden, this project shows 3 resources; after the same toggle
        // sequence ends on shown, it shows 4.
        assertEquals(3, rowCount(detail, R.id.allocation_resource_list));
        toggleRefreshToggleToggle(detail);
        assertEquals(4, rowCount(detail, R.id.allocation_resource_list));
    }

    @Test
    public void adaptersGivenTheirOwnListAgainKeepItsRows() {
        // The same list object is handed to the constructor and to updateView, and its rows must
        // survive: 2 allocations and 1 project.
        List<Allocation> allocations = new ArrayList<Allocation>(Arrays.asList(new Allocation(), new Allocation()));
        AllocationAdapter allocationAdapter = new AllocationAdapter(RuntimeEnvironment.getApplication(), allocations);
        allocationAdapter.updateView(allocations);
        assertEquals(2, allocationAdapter.getCount());

        List<Project> projects = new ArrayList<Project>(Arrays.asList(new Project()));
        ProjectAdapter projectAdapter = new ProjectAdapter(RuntimeEnvironment.getApplication(), projects);
        projectAdapter.updateView(projects);
        assertEquals(1, projectAdapter.getCount());
    }

    /** Show inactive, refresh, hide inactive, show inactive. */
    private static void toggleRefreshToggleToggle(Activity screen) {
        // Without settle after the first toggle, only the refresh's task is waited for.
        shadowOf(screen).clickMenuItem(R.id.action_show_inactive);
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        settle();
        // Two toggles in a row return the filter to showing inactive entries, but only if each
        // toggle flips it and the refreshed data is kept.
        shadowOf(screen).clickMenuItem(R.id.action_show_inactive);
        shadowOf(screen).clickMenuItem(R.id.action_show_inactive);
    }

    private static int rowCount(Activity screen, int listId) {
        // Counts adapter items, not drawn views, so rows off screen are included.
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }
}
