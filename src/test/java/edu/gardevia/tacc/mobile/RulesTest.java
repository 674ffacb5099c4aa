/*
 * Robolectric unit tests for the app's list rules in CollectionsUtil, the JSON reading and writing
 * of the model classes, TrainingRegistration checks, AuthUtil's token handling and ResponseUtil's
 * handling of HTTP replies. Each test builds its input from JSON text, through the json helper or
 * small factories, passes it through the app code and compares the result with fixed expectations.
 * The runner supplies the application Context that AuthUtil and ResponseUtil need. The last test
 * talks to the local StandInServer, which StandInServer.shared() starts on first use and keeps in
 * a static field from then on.
 */
package edu.gardevia.tacc.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import edu.gardevia.tacc.mobile.model.Allocation;
import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.model.ComputeSystem;
import edu.gardevia.tacc.mobile.model.Job;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.model.TicketSummary;
import edu.gardevia.tacc.mobile.model.Token;
import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.model.TrainingRegistration;
import edu.gardevia.tacc.mobile.model.TrainingSession;
import edu.gardevia.tacc.mobile.model.VisSystem;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.ResponseUtil;
import server.StandInServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filters, sorts, JSON reading and checks that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit creates a new test-class instance for each test method, so every test gets its own
     * CollectionsUtil.
     */
    private final CollectionsUtil util = new CollectionsUtil();

    /**
     * Lets JSON be written with single quotes inside Java strings: every apostrophe becomes a
     * double quote, so no value written here can contain a real apostrophe.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    /**
     * Builds a story in the shape hydrateFromJSON reads: an item object holding type, subject and
     * categories, the last as objects with a name key. The subject joins the type and the category
     * list, for example OUTAGE[alpha-outage, general], so the stories built here differ in
     * subject.
     */
    private static NewsStory story(String type, String... categories) throws Exception {
        JSONArray names = new JSONArray();
        for (String c : categories) {
            names.put(new JSONObject().put("name", c));
        }
        return new NewsStory().hydrateFromJSON(new JSONObject().put("item",
                new JSONObject().put("type", type).put("subject", type + Arrays.toString(categories)).put("categories", names)));
    }

    @Test
    public void newsSplitsByTypeAndOutagesMatchTheHostsTag() throws Exception {
        NewsStory announcement = story("ANNOUNCEMENT", "alpha-upgrade");
        NewsStory event = story("EVENT");
        NewsStory alphaOutage = story("OUTAGE", "alpha-outage", "general");
        NewsStory alphabetOutage = story("OUTAGE", "alphabet-outage");
        NewsStory newsletter = story("NEWSLETTER");
        // The NEWSLETTER story belongs in none of the three lists checked below.
        List<NewsStory> news = Arrays.asList(announcement, event, alphaOutage, alphabetOutage, newsletter);

        assertEquals(Arrays.asList(announcement), util.getAnnouncements(news));
        assertEquals(Arrays.asList(event), util.getEvents(news));
        assertEquals(Arrays.asList(alphaOutage, alphabetOutage), util.getOutages(news));
        // Only the story tagged alpha-outage is expected for host alpha.example.org. The
        // alphabet-outage story begins with the same letters and must not match, so the expected
        // result rules out matching the tag by prefix alone.
        assertEquals(Arrays.asList(alphaOutage), util.getOutagesForSystem(util.getOutages(news), "alpha.example.org"));
    }

    @Test
    public void systemsSplitByTypeAndSortByPeak() throws Exception {
        // fetchSystemDetails takes the whole reply envelope, a status plus a result array, and is
        // expected to build the subclass named by resource_type. The gateway entry appears in none
        // of the three lists checked below.
        List<BaseSystem> systems = new XsedeAPIContentStore().fetchSystemDetails(json("{'status':'success','result':["
                + "{'resource_type':'compute','hostname':'small.x.org','peak_performance':10,'jobs':{}},"
                + "{'resource_type':'storage','hostname':'vault.x.org'},"
                + "{'resource_type':'compute','hostname':'big.x.org','peak_performance':30.5,'jobs':{}},"
                + "{'resource_type':'vis','hostname':'iris.x.org','peak_performance':2},"
                + "{'resource_type':'vis','hostname':'lumen.x.org','peak_performance':5},"
                + "{'resource_type':'gateway','hostname':'relay.x.org'},"
                + "{'resource_type':'compute','hostname':'solo','nickname':'Solo','peak_performance':1,'nodes':4}]}"));

        // Compute systems are expected in order of largest peak_performance first: 30.5, then 10,
        // then 1. toString shows the hostname, or the nickname when one is given, hence Solo. That
        // entry has no jobs key and still parses, with nodes read as 4.
        assertEquals("[big.x.org, small.x.org, Solo]", util.getComputeSystems(systems).toString());
        ComputeSystem solo = (ComputeSystem) util.getComputeSystems(systems).get(2);
        assertEquals("Solo", solo.getNickname());
        assertEquals(4, solo.getNodes());
        assertEquals("[vault.x.org]", util.getStorageSystems(systems).toString());
        // Vis systems follow the same descending order, so peak 5 comes before peak 2.
        assertEquals("[lumen.x.org, iris.x.org]", util.getVisSystems(systems).toString());
    }

    /**
     * ticket_id is given as a string and created as an ISO-8601 instant.
     */
    private static Ticket ticket(String id, String status, String created) throws Exception {
        return new Ticket().hydrateFromJSON(new JSONObject().put("ticket_id", id).put("status", status).put("created", created));
    }

    @Test
    public void ticketsSplitIntoOpenAndResolvedNewestFirstAndHistoryHidesEmailRecords() throws Exception {
        Ticket fresh = ticket("1", "new", "2026-01-05T10:00:00Z");
        Ticket open = ticket("2", "open", "2026-01-03T10:00:00Z");
        Ticket waiting = ticket("3", "response-required", "2026-01-04T10:00:00Z");
        Ticket resolved = ticket("4", "resolved", "2026-01-01T10:00:00Z");
        Ticket stalled = ticket("5", "stalled", "2026-01-02T10:00:00Z");
        List<Ticket> tickets = new ArrayList<>(Arrays.asList(resolved, open, stalled, fresh, waiting));
        // Because the list is sorted with Ticket.getComparator first, the filters below are
        // expected to keep that order, newest creation first. response-required counts as open,
        // and stalled is expected in neither the open list nor the resolved list.
        Collections.sort(tickets, Ticket.getComparator());

        assertEquals(Arrays.asList(fresh, waiting, open), util.getAllOpenTickets(tickets));
        assertEquals(Arrays.asList(resolved), util.getAllResolvedTickets(tickets));
        assertEquals(Arrays.asList(fresh), util.getNewTickets(tickets));

        // The history filter is expected to drop the EmailRecord and CommentEmailRecord entries
        // and keep Create and Correspond in their original order, so the second kept entry has
        // content d.
        Ticket withHistory = new Ticket().hydrateFromJSON(json("{'ticket_id':'7','history':["
                + "{'transaction_type':'Create','content':'a'},{'transaction_type':'EmailRecord','content':'b'},"
                + "{'transaction_type':'CommentEmailRecord','content':'c'},{'transaction_type':'Correspond','content':'d'}]}"));
        assertEquals(2, util.filterTicketHistory(withHistory.getHistory()).size());
        assertEquals("d", util.filterTicketHistory(withHistory.getHistory()).get(1).getContent());
    }

    @Test
    public void inactiveProjectsAndAllocationsAreHiddenAndClassesDeduplicated() throws Exception {
        // Project 1 is active and has three allocations. Project 2 is inactive and has no
        // allocations key at all.
        List<Project> projects = Arrays.asList(
                new Project().hydrateFromJSON(json("{'project_account_id':1,'project_active':true,'allocations':["
                        + "{'allocation_active':true,'end_date':'2026-03-01'},{'allocation_active':false,'end_date':'2026-09-01'},"
                        + "{'allocation_active':true,'end_date':'2026-06-01'}]}")),
                new Project().hydrateFromJSON(json("{'project_account_id':2,'project_active':false}")));

        assertEquals(1, util.filterInactiveProjects(projects).size());
        // getProject finds a project by account id whether it is active or not, and gives null for
        // an absent id such as 3.
        assertEquals(2, util.getProject(projects, 2).getAccountId());
        assertNull(util.getProject(projects, 3));

        List<Allocation> allocations = util.getProject(projects, 1).getAllocations();
        // The comparator is expected to put the latest end date first, so the inactive allocation
        // ending in month 9 leads. After filtering, the month-6 allocation is first, which means
        // filtering must keep the sorted order.
        Collections.sort(allocations, Allocation.getComparator());
        assertEquals(9, allocations.get(0).getEndDate().getMonthOfYear());
        List<Allocation> active = util.filterInactiveAllocations(allocations);
        assertEquals(2, active.size());
        assertEquals(6, active.get(0).getEndDate().getMonthOfYear());

        // Class id 11 appears twice. removeDuplicateClasses is expected to keep the first
        // occurrence and drop the later one, while id 12, which has no name, stays.
        List<TrainingClassSummary> summaries = new XsedeAPIContentStore().fetchTrainingClassSummary(json("{'status':'success','result':["
                + "{'id':11,'training_name':'first'},{'id':12},{'id':11,'training_name':'again'}]}"));
        List<TrainingClassSummary> classes = util.removeDuplicateClasses(summaries);
        assertEquals(2, classes.size());
        assertEquals("first", classes.get(0).getTrainingClassName());
    }

    @Test
    public void modelsHydrateBackWhatTheySerialize() throws Exception {
        // Each check below reads JSON, writes it back with serializeToJSON and reads that again.
        // The fields checked must come through the round trip unchanged.
        NewsStory story = new NewsStory().hydrateFromJSON(json("{'item':{'createTimestamp':{'millis':1780000000000}}}"));
        assertEquals(1780000000000L, new NewsStory().hydrateFromJSON(story.serializeToJSON()).getCreated().getMillis());

        Project project = new Project().hydrateFromJSON(json("{'project_account_id':5001,'allocations':[{'allocation_active':true}]}"));
        Project again = new Project().hydrateFromJSON(project.serializeToJSON());
        assertEquals(5001, again.getAccountId());
        assertEquals(1, again.getAllocations().size());

        ComputeSystem system = new ComputeSystem().hydrateFromJSON(json("{'hostname':'a.x.org','nodes':4,'processors':64,'jobs':{}}"));
        ComputeSystem back = new ComputeSystem().hydrateFromJSON(system.serializeToJSON());
        assertEquals(4, back.getNodes());
        assertEquals(64, back.getProcessors());
        VisSystem vis = new VisSystem().hydrateFromJSON(json("{'hostname':'v.x.org','nodes':2,'manufacturer_name':'Acme'}"));
        assertEquals("Acme", new VisSystem().hydrateFromJSON(vis.serializeToJSON()).getManufacturerName());
    }

    @Test
    public void modelsThatCompareEqualHashAlike() throws Exception {
        // Each pair shares an id while other fields may differ. A pair collapses to one HashSet
        // entry only if equals and hashCode agree for the two objects.
        assertEquals(1, new HashSet<Project>(Arrays.asList(new Project().hydrateFromJSON(json("{'project_account_id':7}")),
                new Project().hydrateFromJSON(json("{'project_account_id':7,'project_title':'again'}")))).size());
        assertEquals(1, new HashSet<TicketSummary>(Arrays.asList(new TicketSummary().setTicketId(7),
                new TicketSummary().setTicketId(7))).size());
        assertEquals(1, new HashSet<TrainingClassSummary>(Arrays.asList(new TrainingClassSummary().setTrainingClassId(7),
                new TrainingClassSummary().setTrainingClassId(7))).size());
    }

    @Test
    public void modelsKeepDefaultsForMissingKeysAndSkipWrongTypes() throws Exception {
        // Keys of the wrong JSON type keep the field's default. zipcode given as a string stays 0
        // and first_name given as a number stays empty, while person_id and email are read.
        Profile profile = new Profile().hydrateFromJSON(json("{'person_id':7,'zipcode':'78701','first_name':5,'email':'a@x.org'}"));
        assertEquals(7, profile.getPersonId());
        assertEquals(0, (int) profile.getZipcode());
        assertEquals("", profile.getFirstName());
        assertEquals("a@x.org", profile.getEmail());

        // An id written as 5.0 and processors written as a string are both left at 0, so these
        // fields are read only from JSON integers.
        Job job = new Job().hydrateFromJSON(json("{'id':5.0,'name':'run','processors':'16'}"));
        assertEquals(0, (int) job.getJobId());
        assertEquals("run", job.getName());
        assertEquals(0, job.getProcessors());

        // The string true is not accepted as a boolean, so the default false remains.
        TrainingClassSummary summary = new TrainingClassSummary().hydrateFromJSON(json("{'is_registered':'true'}"));
        assertFalse(summary.isRegistered());

        // A millis value as small as 5 is expected to leave the created time at about the moment
        // of reading. This differs from the large value in the date test below, which is kept
        // exactly.
        NewsStory story = new NewsStory().hydrateFromJSON(json("{'item':{'createTimestamp':{'millis':5}}}"));
        assertTrue(story.getCreated().isAfter(new DateTime().minusMinutes(1)));
        // A subject outside the item object is ignored, so the subject stays empty.
        assertEquals("", new NewsStory().hydrateFromJSON(json("{'subject':'no item'}")).getSubject());

        // The string ticket_id becomes the number 1004. The comma-separated cc string becomes a
        // list, and the requestors array is joined with a comma and a space.
        Ticket ticket = new Ticket().hydrateFromJSON(json("{'ticket_id':'1004','cc':'a@x,b@y','requestors':['r@x','s@y']}"));
        assertEquals(1004, ticket.getTicketId());
        assertEquals(Arrays.asList("a@x", "b@y"), ticket.getCc());
        assertEquals("r@x, s@y", ticket.getRequestors());
    }

    @Test
    public void datesAreReadAsIsoAndEmptyOnesStayNow() throws Exception {
        // timezone_class sets the zone of the parsed start date. 14:00 UTC in summer is 9:00 in
        // America/Chicago, which is five hours behind under daylight time. An empty
        // registration_open_date is expected to stay at the time of reading.
        TrainingSession session = new TrainingSession().hydrateFromJSON(json(
                "{'timezone_class':'America/Chicago','start_date':'2026-06-01T14:00:00Z','registration_open_date':''}"));
        assertEquals(DateTimeZone.forID("America/Chicago"), session.getStartDate().getZone());
        assertEquals(9, session.getStartDate().getHourOfDay());
        assertTrue(session.getRegistrationOpenDate().isAfter(new DateTime().minusMinutes(1)));
        // Without timezone_class the instant itself must not change. Only millis are compared,
        // because the zone may differ.
        assertEquals(new DateTime("2026-06-01T14:00:00Z").getMillis(),
                new TrainingSession().hydrateFromJSON(json("{'start_date':'2026-06-01T14:00:00Z'}")).getStartDate().getMillis());

        NewsStory story = new NewsStory().hydrateFromJSON(json("{'item':{'createTimestamp':{'millis':1780000000000}}}"));
        assertEquals(1780000000000L, story.getCreated().getMillis());
    }

    @Test
    public void trainingRegistrationNeedsBirthdateRaceAndGender() throws Exception {
        // Birthdate and gender are set but no race, so validate is expected to fail with exactly
        // one error object.
        TrainingRegistration registration = new TrainingRegistration().setBirthdate("01-02-1990").setGender("N");
        JSONObject missingRace = registration.validate();
        assertFalse(missingRace.getBoolean("success"));
        assertEquals("[{\"error\":\"Race is required\"}]", missingRace.getJSONArray("errors").toString());

        registration.addRace("Asian");
        assertTrue(registration.validate().getBoolean("success"));
        // Comparing the serialized text as a whole also fixes the key order, the array form of
        // race and the formatting.
        assertEquals("{\"birthdate\":\"01-02-1990\",\"gender\":\"N\",\"race\":[\"Asian\"]}", registration.serializeToJSON().toString());
    }

    @Test
    public void authUtilBuildsCredentialsAndTracksTheLoginState() throws Exception {
        // The application Context backs AuthUtil's storage. No token is stored yet, so the
        // credentials are empty and the user is logged out.
        Context context = RuntimeEnvironment.getApplication();
        AuthUtil auth = new AuthUtil(context);
        assertEquals("", auth.getCredentials(context));
        assertFalse(auth.isLoggedIn());

        auth.storeToken(new Token().hydrateFromJSON(json("{'token':'abc','username':'demo','expires':'2030-01-01T00:00:00Z'}")));
        assertTrue(auth.isLoggedIn());
        // Once a token is stored, getCredentials(context) is expected to give a fixed non-empty
        // value built from it. The two-argument form builds a value from the username and password
        // it is given, and the next test uses that form for login requests.
        assertEquals("ZGVtbzphYmM=", auth.getCredentials(context));
        assertEquals("demo", auth.fetchToken().getUsername());
        assertEquals("ZGVtbzpwdw==", auth.getCredentials("demo", "pw"));

        // setValid(false) forces a logged-out state even while a token is stored. Validity is
        // restored before deleteToken, so the final check shows that the deletion alone logs the
        // user out.
        auth.setValid(false);
        assertFalse(auth.isLoggedIn());
        auth.setValid(true);
        auth.deleteToken(context);
        assertFalse(auth.isLoggedIn());
        // After deletion, fetchToken is expected to return a Token with an empty token string
        // rather than null.
        assertEquals("", auth.fetchToken().getToken());
    }

    @Test
    public void onlyA200ReplyCountsAsSuccess() throws Exception {
        // StandInServer.shared() starts the local server on first use and sets the API base-URL
        // system properties. Only its URL is used here, with the token path appended.
        String url = StandInServer.shared().url() + "/tokens/v1";
        Context context = RuntimeEnvironment.getApplication();
        ResponseUtil responseUtil = new ResponseUtil();
        AuthUtil auth = new AuthUtil(context);

        // A wrong password gets a 401 reply whose body carries a message. The result is still
        // expected to be status error with no message key.
        JSONObject refused = responseUtil.getResponse(context, url, ResponseUtil.POST, auth.getCredentials("demo", "wrong"));
        assertEquals("error", refused.getString("status"));
        assertFalse(refused.has("message"));
        // A DELETE with wrong credentials fails authentication at the server, so getNoResponse is
        // expected to return false.
        assertFalse(responseUtil.getNoResponse(context, url + "/none", ResponseUtil.DELETE, auth.getCredentials("demo", "wrong")));

        // The correct password for demo gets a 200 reply, which is expected to come back as status
        // success.
        JSONObject issued = responseUtil.getResponse(context, url, ResponseUtil.POST, auth.getCredentials("demo", "demo-pass"));
        assertEquals("success", issued.getString("status"));

        int closedPort;
        // Binding to port 0 gets a free port from the system. Closing the socket at the end of the
        // block leaves nothing listening there, so the request below is refused, and the result is
        // expected to be status error rather than an exception.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String unreachable = "http://127.0.0.1:" + closedPort + "/tokens/v1";
        assertEquals("error", responseUtil.getResponse(context, unreachable, ResponseUtil.POST, auth.getCredentials("demo", "demo-pass")).getString("status"));
    }
}
