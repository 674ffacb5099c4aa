/*
 * Represents one history entry of a ticket, holding its content, creation time, creator,
 * description, ids and type. hydrateFromJSON fills it from JSON and serializeToJSON writes it out.
 * Ticket builds these entries while hydrating its history array. A static comparator orders
 * entries newest first, and equality and hashing use the history id.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.Comparator;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketHistory implements AbstractModel {

	private static Comparator<TicketHistory> ticketComparator;

	private String content = "";
	/**
	 * Defaults to the construction time, which is kept when the input has no usable created value.
	 */
	private DateTime created = new DateTime();
	private String creator = "";
	private String ticketDescription = "";
	private int ticketId = 0;
	private int ticketHistoryId = 0;
	private String type = "";

	@Override
	public TicketHistory hydrateFromJSON(JSONObject object) {
		try {
			if(object.has("content") && (object.get("content") instanceof String)){
				this.content = (String) object.get("content");
			}
			// An empty created string keeps the default; any other string must be ISO 8601 text
			// for Joda's parser.
			if(object.has("created") && (object.get("created") instanceof String) && !object.get("created").equals("")){
				this.created = new DateTime((String) object.get("created"));
			}
			if(object.has("creator") && (object.get("creator") instanceof String)){
				this.creator = (String) object.get("creator");
			}
			if(object.has("description") && (object.get("description") instanceof String)){
				this.ticketDescription = (String) object.get("description");
			}
			if(object.has("ticket_id") && (object.get("ticket_id") instanceof String)){
        		// Both ids arrive as strings and go through Integer.decode, so "0x10" gives 16 and
        		// "010" gives 8. Non-numeric text throws NumberFormatException, which escapes this
        		// method.
        		this.ticketId = Integer.decode((String) object.get("ticket_id"));
        	}
			if(object.has("history_id") && (object.get("history_id") instanceof String)){
        		this.ticketHistoryId = Integer.decode((String) object.get("history_id"));
        	}
			if(object.has("transaction_type") && (object.get("transaction_type") instanceof String)){
				this.type = (String) object.get("transaction_type");
			}
		}
		catch (JSONException e) {
            e.printStackTrace();
        }
		return this;
	}

	@Override
	public JSONObject serializeToJSON() {
		// Writes the ticket id under "ticket", the history id under "id" and the type under
		// "type", and places the created DateTime object itself into the JSON.
		JSONObject json = new JSONObject();
		try {
			json.put("content", this.content)
				.put("created", this.created)
				.put("creator", this.creator)
				.put("description", this.ticketDescription)
				.put("ticket", this.ticketId)
				.put("id", this.ticketHistoryId)
				.put("type", this.type);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getContent() {
		return content;
	}

	public TicketHistory setContent(String content) {
		this.content = content;
		return this;
	}

	public DateTime getCreated() {
		return created;
	}

	public TicketHistory setCreated(DateTime created) {
		this.created = created;
		return this;
	}

	public String getCreator() {
		return creator;
	}

	public TicketHistory setCreator(String creator) {
		this.creator = creator;
		return this;
	}

	public String getTicketDescription() {
		return ticketDescription;
	}

	public TicketHistory setTicketDescription(String ticketDescription) {
		this.ticketDescription = ticketDescription;
		return this;
	}

	public int getTicketId() {
		return ticketId;
	}

	public TicketHistory setTicketId(int ticketId) {
		this.ticketId = ticketId;
		return this;
	}

	public int getTicketHistoryId() {
		return ticketHistoryId;
	}

	public TicketHistory setTicketHistoryId(int ticketHistoryId) {
		this.ticketHistoryId = ticketHistoryId;
		return this;
	}

	public String getType() {
		return type;
	}

	public TicketHistory setType(String type) {
		this.type = type;
		return this;
	}

	public static Comparator<TicketHistory> getComparator(){
		if(TicketHistory.ticketComparator == null){
			TicketHistory.ticketComparator = new Comparator<TicketHistory>(){
				@Override
				public int compare(TicketHistory ts0, TicketHistory ts1){
					// The reversed argument order sorts the newest entry first; the comparator is
					// built once on the first call and cached in the static field.
					int comp = ts1.getCreated().compareTo(ts0.getCreated());
					if (comp == 0){
		        		comp = ts1.getCreated().compareTo(ts0.getCreated());
		        	}
		            return comp;
				}
			};
		}
		return TicketHistory.ticketComparator;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only the history id, so entries left at the default id of zero all match.
		return o instanceof TicketHistory && ((TicketHistory)o).getTicketHistoryId() == this.getTicketHistoryId();
	}

	@Override
	public int hashCode() {
		return this.getTicketHistoryId();
	}
}
