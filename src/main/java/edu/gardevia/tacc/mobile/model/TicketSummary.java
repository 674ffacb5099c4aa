/*
 * Holds one ticket's fields, filled from a JSON object by hydrateFromJSON and written back under
 * the same keys by serializeToJSON. Every field starts non-null: strings are empty, numbers are
 * zero and dates are the moment of construction. Any key the JSON lacks, or gives with the wrong
 * type, leaves that default in place. The fluent setters return the same instance, so calls can be
 * chained after construction or hydration. Identity for equals and hashCode rests on ticketId
 * alone, and a shared comparator orders tickets newest-created first.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Ticket summary model.
 * 
 */
@Deprecated
public class TicketSummary implements AbstractModel {

  /**
   * Built lazily by getComparator and then shared by every caller; it stays null until the first
   * call.
   */
  private static Comparator<TicketSummary> ticketComparator = null;
  private String action;
  private String adminCc;
  private String bcc;
  private String cc;
  /**
   * Each date field defaults to the construction time and is replaced only by a non-empty string
   * in hydrateFromJSON or by its setter.
   */
  private DateTime created;
  private String creator;
  /**
   * Starts as an empty list; neither JSON method reads or writes it, so it changes only through
   * setCustomFields or the list returned by getCustomFields.
   */
  private List<String> customFields;
  private DateTime due;
  private int finalPriority;
  private int initialPriority;
  private DateTime lastUpdated;
  private String owner;
  private int priority;
  private String queue;
  private String requestors;
  private DateTime resolved;
  private DateTime starts;
  private DateTime started;
  private String status;
  private String subject;
  private String text;
  /**
   * The only field used by equals and hashCode; it is zero until a ticket_id is read or set.
   */
  private int ticketId;
  private String ticketParams;
  private int timeEstimated;
  private int timeLeft;
  private int timeWorked;
  private DateTime told;

  /**
   * Gives every field a non-null default so that the getters, the comparator and the status checks
   * can run on a ticket built from sparse JSON. Each DateTime is set to the current time when the
   * object is created rather than being left null.
   */
  public TicketSummary() {
    action = "";
    adminCc = "";
    bcc = "";
    cc = "";
    created = new DateTime();
    creator = "";
    customFields = new ArrayList<String>();
    due = new DateTime();
    finalPriority = 0;
    initialPriority = 0;
    lastUpdated = new DateTime();
    owner = "";
    priority = 0;
    queue = "";
    requestors = "";
    resolved = new DateTime();
    starts = new DateTime();
    started = new DateTime();
    status = "";
    subject = "";
    text = "";
    ticketId = 0;
    ticketParams = "";
    timeEstimated = 0;
    timeLeft = 0;
    timeWorked = 0;
    told = new DateTime();
  }

  /**
   * Reads each known key only if it is present and has the expected Java type; otherwise the field
   * keeps its current value. The same instance is returned, so it can be chained after new
   * TicketSummary().
   */
  @Override
  public TicketSummary hydrateFromJSON(JSONObject object) {
    // A JSONException is printed and swallowed, so the caller still gets this object back, with
    // whatever fields were set before the failure.
    try {

      // String fields accept any string, including an empty one, so an empty JSON value overwrites
      // an earlier value, unlike the date fields below.
      if (object.has("action") && object.get("action") instanceof String)
        action = (String) object.get("action");

      if (object.has("admin_cc") && object.get("admin_cc") instanceof String)
        adminCc = (String) object.get("admin_cc");

      if (object.has("bcc") && object.get("bcc") instanceof String)
        bcc = (String) object.get("bcc");

      if (object.has("cc") && object.get("cc") instanceof String)
        cc = (String) object.get("cc");

      // Date strings are parsed by Joda's DateTime constructor, which accepts ISO 8601 text. An
      // empty string is skipped so the default time stays. An unparseable string throws
      // IllegalArgumentException, which the JSONException handler below does not catch.
      if (object.has("created") && object.get("created") instanceof String
          && !object.get("created").equals(""))
        created = new DateTime((String) object.get("created"));

      if (object.has("creator") && object.get("creator") instanceof String)
        creator = (String) object.get("creator");

      if (object.has("due") && object.get("due") instanceof String
          && !object.get("due").equals(""))
        due = new DateTime((String) object.get("due"));

      // Priorities and time values must be an Integer. Quoted text such as "5", or a number the
      // JSON library holds as a Long or Double, is skipped, and the field keeps its value.
      if (object.has("final_priority")
          && object.get("final_priority") instanceof Integer)
        finalPriority = (Integer) object.get("final_priority");

      if (object.has("initial_priority")
          && object.get("initial_priority") instanceof Integer)
        initialPriority = (Integer) object.get("initial_priority");

      if (object.has("last_updated")
          && object.get("last_updated") instanceof String
          && !object.get("last_updated").equals(""))
        lastUpdated = new DateTime((String) object.get("last_updated"));

      if (object.has("owner") && object.get("owner") instanceof String)
        owner = (String) object.get("owner");

      if (object.has("priority") && object.get("priority") instanceof Integer)
        priority = (Integer) object.get("priority");

      if (object.has("queue") && object.get("queue") instanceof String)
        queue = (String) object.get("queue");

      if (object.has("requestors") && object.get("requestors") instanceof String)
        requestors = (String) object.get("requestors");

      if (object.has("resolved") && object.get("resolved") instanceof String
          && !object.get("resolved").equals(""))
        resolved = new DateTime((String) object.get("resolved"));

      if (object.has("starts") && object.get("starts") instanceof String
          && !object.get("starts").equals(""))
        starts = new DateTime((String) object.get("starts"));

      if (object.has("started") && object.get("started") instanceof String
          && !object.get("started").equals(""))
        started = new DateTime((String) object.get("started"));

      if (object.has("status") && object.get("status") instanceof String)
        status = (String) object.get("status");

      if (object.has("subject") && object.get("subject") instanceof String)
        subject = (String) object.get("subject");

      if (object.has("text") && object.get("text") instanceof String)
        text = (String) object.get("text");

      // Unlike the other numeric fields, ticket_id is expected as a string and is decoded into an
      // int.
      if (object.has("ticket_id") && object.get("ticket_id") instanceof String) {
        // Integer.decode also honours radix prefixes: "42" gives 42, "0x2A" gives 42, and "052" is
        // read as octal and also gives 42. Non-numeric text throws NumberFormatException, which
        // propagates to the caller because only JSONException is caught.
        ticketId = Integer.decode((String) object.get("ticket_id"));
      }

      if (object.has("ticket_params")
          && object.get("ticket_params") instanceof String)
        ticketParams = (String) object.get("ticket_params");

      if (object.has("time_estimated")
          && object.get("time_estimated") instanceof Integer)
        timeEstimated = (Integer) object.get("time_estimated");

      if (object.has("time_left") && object.get("time_left") instanceof Integer)
        timeLeft = (Integer) object.get("time_left");

      if (object.has("time_worked")
          && object.get("time_worked") instanceof Integer)
        timeWorked = (Integer) object.get("time_worked");

      if (object.has("told") && object.get("told") instanceof String
          && !object.get("told").equals(""))
        told = new DateTime((String) object.get("told"));

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * The DateTime values are passed to put as objects, not formatted strings. The keys match the
   * names read by hydrateFromJSON.
   */
  @Override
  public JSONObject serializeToJSON() {
    JSONObject json = new JSONObject();
    try {
      // Each put returns the same JSONObject, so the chain fills one object. The int fields,
      // ticket_id included, go in as numbers, and customFields is not written.
      json.put("action", action).put("admin_cc", adminCc).put("bcc", bcc)
          .put("cc", cc).put("created", created).put("creator", creator)
          .put("due", due).put("final_priority", finalPriority)
          .put("initial_priority", initialPriority)
          .put("last_updated", lastUpdated).put("owner", owner)
          .put("priority", priority).put("queue", queue)
          .put("requestors", requestors).put("resolved", resolved)
          .put("starts", starts).put("started", started).put("status", status)
          .put("subject", subject).put("text", text)
          .put("ticket_id", ticketId).put("ticket_params", ticketParams)
          .put("time_estimated", timeEstimated).put("time_left", timeLeft)
          .put("time_worked", timeWorked).put("told", told);

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * Returns one shared comparator, created on the first call, that sorts newest first. Example: a
   * ticket created at 11:00 comes before one created at 10:00; if both were created at 10:00, the
   * one last updated later comes first.
   */
  public static Comparator<TicketSummary> getComparator() {
    if (ticketComparator == null) {
      ticketComparator = new Comparator<TicketSummary>() {
        @Override
        public int compare(TicketSummary ts0, TicketSummary ts1) {
          // The arguments are swapped, comparing ts1 against ts0, to get descending order by
          // creation time.
          int comp = ts1.getCreated().compareTo(ts0.getCreated());
          if (comp == 0) {
            // A tie on creation time falls back to lastUpdated, also descending; if both times
            // match, 0 is returned.
            comp = ts1.getLastUpdated().compareTo(ts0.getLastUpdated());
          }
          return comp;
        }
      };
    }
    return ticketComparator;
  }

  /**
   * Two summaries are equal when their ticketId values match, whatever their other fields hold.
   * Two tickets never given an id both have 0 and therefore compare equal.
   */
  @Override
  public boolean equals(Object o) {
    return (o instanceof TicketSummary)
        && ((TicketSummary) o).getTicketId() == getTicketId();
  }

  @Override
  public int hashCode() {
    // The id itself serves as the hash, which keeps hashCode consistent with equals.
    return getTicketId();
  }

  /**
   * @return the action
   */
  public String getAction() {
    return action;
  }

  /**
   * @param action
   *          the action to set
   */
  public TicketSummary setAction(String action) {
    this.action = action;
    return this;
  }

  /**
   * @return the adminCc
   */
  public String getAdminCc() {
    return adminCc;
  }

  /**
   * @param adminCc
   *          the adminCc to set
   */
  public TicketSummary setAdminCc(String adminCc) {
    this.adminCc = adminCc;
    return this;
  }

  /**
   * @return the bcc
   */
  public String getBcc() {
    return bcc;
  }

  /**
   * @param bcc
   *          the bcc to set
   */
  public TicketSummary setBcc(String bcc) {
    this.bcc = bcc;
    return this;
  }

  /**
   * @return the cc
   */
  public String getCc() {
    return cc;
  }

  /**
   * @param cc
   *          the cc to set
   */
  public TicketSummary setCc(String cc) {
    this.cc = cc;
    return this;
  }

  /**
   * @return the created
   */
  public DateTime getCreated() {
    return created;
  }

  /**
   * @param created
   *          the created to set
   */
  public TicketSummary setCreated(DateTime created) {
    this.created = created;
    return this;
  }

  /**
   * @return the creator
   */
  public String getCreator() {
    return creator;
  }

  /**
   * @param creator
   *          the creator to set
   */
  public TicketSummary setCreator(String creator) {
    this.creator = creator;
    return this;
  }

  /**
   * @return the customFields
   */
  public List<String> getCustomFields() {
    // Returns the stored list itself, so changes made by the caller change this ticket.
    return customFields;
  }

  /**
   * @param customFields
   *          the customFields to set
   */
  public TicketSummary setCustomFields(List<String> customFields) {
    // Keeps a reference to the list passed in rather than a copy.
    this.customFields = customFields;
    return this;
  }

  /**
   * @return the due
   */
  public DateTime getDue() {
    return due;
  }

  /**
   * @param due
   *          the due to set
   */
  public TicketSummary setDue(DateTime due) {
    this.due = due;
    return this;
  }

  /**
   * @return the finalPriority
   */
  public int getFinalPriority() {
    return finalPriority;
  }

  /**
   * @param finalPriority
   *          the finalPriority to set
   */
  public TicketSummary setFinalPriority(int finalPriority) {
    this.finalPriority = finalPriority;
    return this;
  }

  /**
   * @return the initialPriority
   */
  public int getInitialPriority() {
    return initialPriority;
  }

  /**
   * @param initialPriority
   *          the initialPriority to set
   */
  public TicketSummary setInitialPriority(int initialPriority) {
    this.initialPriority = initialPriority;
    return this;
  }

  /**
   * @return the lastUpdated
   */
  public DateTime getLastUpdated() {
    return lastUpdated;
  }

  /**
   * @param lastUpdated
   *          the lastUpdated to set
   */
  public TicketSummary setLastUpdated(DateTime lastUpdated) {
    this.lastUpdated = lastUpdated;
    return this;
  }

  /**
   * @return the owner
   */
  public String getOwner() {
    return owner;
  }

  /**
   * @param owner
   *          the owner to set
   */
  public TicketSummary setOwner(String owner) {
    this.owner = owner;
    return this;
  }

  /**
   * @return the priority
   */
  public int getPriority() {
    return priority;
  }

  /**
   * @param priority
   *          the priority to set
   */
  public TicketSummary setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  /**
   * @return the queue
   */
  public String getQueue() {
    return queue;
  }

  /**
   * @param queue
   *          the queue to set
   */
  public TicketSummary setQueue(String queue) {
    this.queue = queue;
    return this;
  }

  /**
   * @return the requestors
   */
  public String getRequestors() {
    return requestors;
  }

  /**
   * @param requestors
   *          the requestors to set
   */
  public TicketSummary setRequestors(String requestors) {
    this.requestors = requestors;
    return this;
  }

  /**
   * @return the resolved
   */
  public DateTime getResolved() {
    return resolved;
  }

  /**
   * @param resolved
   *          the resolved to set
   */
  public TicketSummary setResolved(DateTime resolved) {
    this.resolved = resolved;
    return this;
  }

  /**
   * @return the starts
   */
  public DateTime getStarts() {
    return starts;
  }

  /**
   * @param starts
   *          the starts to set
   */
  public TicketSummary setStarts(DateTime starts) {
    this.starts = starts;
    return this;
  }

  /**
   * @return the started
   */
  public DateTime getStarted() {
    return started;
  }

  /**
   * @param started
   *          the started to set
   */
  public TicketSummary setStarted(DateTime started) {
    this.started = started;
    return this;
  }

  /**
   * @return the status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status
   *          the status to set
   */
  public TicketSummary setStatus(String status) {
    this.status = status;
    return this;
  }

  /**
   * @return the subject
   */
  public String getSubject() {
    return subject;
  }

  /**
   * @param subject
   *          the subject to set
   */
  public TicketSummary setSubject(String subject) {
    this.subject = subject;
    return this;
  }

  /**
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * @param text
   *          the text to set
   */
  public TicketSummary setText(String text) {
    this.text = text;
    return this;
  }

  /**
   * @return the ticketId
   */
  public int getTicketId() {
    return ticketId;
  }

  /**
   * @param ticketId
   *          the ticketId to set
   */
  public TicketSummary setTicketId(int ticketId) {
    this.ticketId = ticketId;
    return this;
  }

  /**
   * @return the ticketParams
   */
  public String getTicketParams() {
    return ticketParams;
  }

  /**
   * @param ticketParams
   *          the ticketParams to set
   */
  public TicketSummary setTicketParams(String ticketParams) {
    this.ticketParams = ticketParams;
    return this;
  }

  /**
   * @return the timeEstimated
   */
  public int getTimeEstimated() {
    return timeEstimated;
  }

  /**
   * @param timeEstimated
   *          the timeEstimated to set
   */
  public TicketSummary setTimeEstimated(int timeEstimated) {
    this.timeEstimated = timeEstimated;
    return this;
  }

  /**
   * @return the timeLeft
   */
  public int getTimeLeft() {
    return timeLeft;
  }

  /**
   * @param timeLeft
   *          the timeLeft to set
   */
  public TicketSummary setTimeLeft(int timeLeft) {
    this.timeLeft = timeLeft;
    return this;
  }

  /**
   * @return the timeWorked
   */
  public int getTimeWorked() {
    return timeWorked;
  }

  /**
   * @param timeWorked
   *          the timeWorked to set
   */
  public TicketSummary setTimeWorked(int timeWorked) {
    this.timeWorked = timeWorked;
    return this;
  }

  /**
   * @return the told
   */
  public DateTime getTold() {
    return told;
  }

  /**
   * @param told
   *          the told to set
   */
  public TicketSummary setTold(DateTime told) {
    this.told = told;
    return this;
  }

  /**
   * The status checks compare exact, case-sensitive strings, so a status of "Open" matches none of
   * them. A status set to null through setStatus makes these calls throw NullPointerException.
   */
  public Boolean isOpen() {
    return getStatus().equals("open");
  }

  public Boolean isResolved() {
    return getStatus().equals("resolved");
  }

  public Boolean isResponse() {
    return getStatus().equals("response-required");
  }

  public Boolean isNew() {
    return getStatus().equals("new");
  }

  @Override
  public String toString() {
    // Example: subject "Login fails" with status "open" gives "Login fails (open)".
    return getSubject() + " (" + getStatus() + ")";
  }

}
