/*
 * Represents a support ticket with its people, dates, status and list of TicketHistory entries.
 * hydrateFromJSON fills it from a JSON object and serializeToJSON writes it back. Hydration
 * accepts each key only when its value has the expected type, leaving defaults otherwise, and
 * hands each history entry to TicketHistory. Serialization writes a smaller set of fields, under
 * the keys adminCC, problem_description, subject, ticket_id and cc_emails. A shared, lazily built
 * comparator orders tickets by creation time, and equality and hashing use the ticket id.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket implements AbstractModel {

	private static Comparator<Ticket> ticketComparator;

	private String adminCC = "";
	private List<String> cc = new ArrayList<String>();
	/**
	 * Date fields default to the moment the Ticket is constructed, so a date missing from the
	 * input reads as that time rather than as null.
	 */
	private DateTime created = new DateTime();
	private String creator = "";
	private DateTime due = new DateTime();
	private List<TicketHistory> history = new ArrayList<TicketHistory>();
	private String owner = "";
	private String problemDescription = "";
	private DateTime resolved = new DateTime();
	private DateTime started = new DateTime();
	private String status = "";
	private String subject = "";
	private int ticketId = 0;
	private String queue = "";
	private List<String> requestors = new ArrayList<String>();

	@Override
	public Ticket hydrateFromJSON(JSONObject object) {
		try {
			if(object.has("ticket_id") && (object.get("ticket_id") instanceof String)){
        		// Integer.decode accepts a decimal string such as "42", but also hexadecimal
        		// "0x2A" and leading-zero octal, so "010" yields 8. A non-numeric string throws
        		// NumberFormatException, which the JSONException handler does not catch.
        		this.ticketId = Integer.decode((String) object.get("ticket_id"));
        	}
			if(object.has("cc") && (object.get("cc") instanceof String)){
        		// The comma-separated string is split without trimming, so "a@x, b@y" adds "a@x"
        		// and " b@y", and an empty string adds one empty entry. Entries are appended to
        		// any already in the list.
        		for(String ccEmail : object.getString("cc").split(",")){
        			this.cc.add(ccEmail);
        		}
        	}
			if(object.has("admin_cc") && (object.get("admin_cc") instanceof String)){
				this.adminCC = (String) object.get("admin_cc");
			}
			if(object.has("problem_description") && (object.get("problem_description") instanceof String)){
				this.problemDescription = (String) object.get("problem_description");
			}
			if(object.has("subject") && (object.get("subject") instanceof String)){
				this.subject = (String) object.get("subject");
			}
			// An empty date string is skipped so the default stays. Any other string goes to
			// Joda's DateTime parser, which expects ISO 8601 text and throws
			// IllegalArgumentException on anything else.
			if(object.has("created") && (object.get("created") instanceof String) && !object.get("created").equals("")){
				this.created = new DateTime((String) object.get("created"));
			}
			if(object.has("due") && (object.get("due") instanceof String) && !object.get("due").equals("")){
				this.due = new DateTime((String) object.get("due"));
			}
			if(object.has("resolved") && (object.get("resolved") instanceof String) && !object.get("resolved").equals("")){
				this.resolved = new DateTime((String) object.get("resolved"));
			}
			if(object.has("started") && (object.get("started") instanceof String) && !object.get("started").equals("")){
				this.started = new DateTime((String) object.get("started"));
			}
			if(object.has("creator") && (object.get("creator") instanceof String)){
				this.creator = (String) object.get("creator");
			}
			if(object.has("owner") && (object.get("owner") instanceof String)){
				this.owner = (String) object.get("owner");
			}
			if(object.has("status") && (object.get("status") instanceof String)){
				this.status = (String) object.get("status");
			}
			if(object.has("queue") && (object.get("queue") instanceof String)){
				this.queue = (String) object.get("queue");
			}
			if(object.has("requestors") && (object.get("requestors") instanceof JSONArray)){
				JSONArray req = (JSONArray) object.get("requestors");
				for(int i = 0; i < req.length(); i++){
					// Each requestor element must be a string; any other value fails the cast with
					// ClassCastException.
					this.requestors.add((String) req.get(i));
				}
			}
			if(object.has("history") && (object.get("history") instanceof JSONArray)){
				JSONArray hist = (JSONArray) object.get("history");
				for(int i = 0; i < hist.length(); i++){
					// getJSONObject throws a JSONException for a non-object element, which ends
					// hydration at that point while fields set earlier keep their values.
					this.history.add(new TicketHistory().hydrateFromJSON(hist.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
            e.printStackTrace();
        }
		return this;
	}

	@Override
	public JSONObject serializeToJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("adminCC", this.adminCC)
				.put("problem_description", this.problemDescription)
				.put("subject", this.subject);

			// A ticket id of zero or below, as on a ticket never hydrated with an id, is left out
			// of the output.
			if(this.ticketId > 0){
				json.put("ticket_id", this.ticketId);
			}

			// Joins the cc list with commas and then drops the trailing comma, so ["a","b"] builds
			// "a,b," and becomes "a,b". An empty list writes an empty string.
			String ccEmail = "";
			for(String e : this.cc){
				ccEmail += e + ",";
			}
			if(!ccEmail.isEmpty()){
				ccEmail = ccEmail.substring(0, ccEmail.length() - 1);
			}
			json.put("cc_emails", ccEmail);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public List<String> getCc() {
		return cc;
	}

	public Ticket setCc(List<String> cc) {
		this.cc = cc;
		return this;
	}

	public Ticket addCcEmail(String ccEmail){
		cc.add(ccEmail);
		return this;
	}

	public String getAdminCC() {
		return adminCC;
	}

	public Ticket setAdminCC(String adminCC) {
		this.adminCC = adminCC;
		return this;
	}

	public String getProblemDescription() {
		return problemDescription;
	}

	public Ticket setProblemDescription(String problemDescription) {
		this.problemDescription = problemDescription;
		return this;
	}

	public String getSubject() {
		return subject;
	}

	public Ticket setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public int getTicketId() {
		return ticketId;
	}

	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}

	public DateTime getCreated() {
		return created;
	}

	public void setCreated(DateTime created) {
		this.created = created;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public DateTime getDue() {
		return due;
	}

	public void setDue(DateTime due) {
		this.due = due;
	}

	public List<TicketHistory> getHistory() {
		return history;
	}

	public void setHistory(List<TicketHistory> history) {
		this.history = history;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public DateTime getResolved() {
		return resolved;
	}

	public void setResolved(DateTime resolved) {
		this.resolved = resolved;
	}

	public DateTime getStarted() {
		return started;
	}

	public void setStarted(DateTime started) {
		this.started = started;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRequestors(){
		// Joins the requestors with ", " and strips the final two characters, so ["x","y"] returns
		// "x, y" and an empty list returns an empty string.
		String req = "";
		for(String r : requestors){
			req += r + ", ";
		}
		if(req.isEmpty()){
			return req;
		}
		return req.substring(0, req.length() - 2);
	}

	public void setRequestors(List<String> requestors){
		this.requestors = requestors;
	}

	public String getQueue(){
		return this.queue;
	}

	public void setQueue(String queue){
		this.queue = queue;
	}

	/**
	 * The comparator is created on the first call and kept in the static field for later calls.
	 */
	public static Comparator<Ticket> getComparator(){
		if(Ticket.ticketComparator == null){
			Ticket.ticketComparator = new Comparator<Ticket>(){
				@Override
				public int compare(Ticket ts0, Ticket ts1){
					// The arguments are compared in reverse order, so sorting puts the most
					// recently created ticket first.
					int comp = ts1.getCreated().compareTo(ts0.getCreated());
					if (comp == 0){
		        		comp = ts1.getCreated().compareTo(ts0.getCreated());
		        	}
		            return comp;
				}
			};
		}
		return Ticket.ticketComparator;
	}

	@Override
	public boolean equals(Object o) {
		// Tickets compare equal by id alone, so all tickets still holding the default id of zero
		// are equal to one another.
		return o instanceof Ticket && ((Ticket)o).getTicketId() == this.getTicketId();
	}

	@Override
	public int hashCode() {
		return this.getTicketId();
	}

	public Boolean isOpen(){
		// Status checks are exact, case-sensitive matches against the string read from JSON.
		return this.getStatus().equals("open");
	}

	public Boolean isResolved(){
		return this.getStatus().equals("resolved");
	}

	public Boolean isResponse(){
		return this.getStatus().equals("response-required");
	}

	public Boolean isNew(){
		return this.getStatus().equals("new");
	}

	@Override
	public String toString() {
		return this.getSubject() + " (" + this.getStatus() + ")";
	}
}
