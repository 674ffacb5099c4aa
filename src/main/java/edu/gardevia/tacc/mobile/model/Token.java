/*
 * Holds an access token with its username and timestamps, filled from JSON by hydrateFromJSON and
 * written back by serializeToJSON. Dates default to the construction time and strings default to
 * empty. isExpired compares expires with the current clock.
 */
package edu.gardevia.tacc.mobile.model;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Token implements AbstractModel {

	private String token;
	private DateTime created;
	private DateTime expires;
	private DateTime modified;
	private String username;
	private String impersonate;

	public Token() {
		token = "";
		created = new DateTime();
		expires = new DateTime();
		modified = new DateTime();
		username = "";
		impersonate = "";
	}

	/**
	 * Only created, expires, modified, token and username are read; impersonate keeps its current
	 * value and is set only by setImpersonate, although serializeToJSON writes it. Missing keys,
	 * empty date strings and values of another type leave the old value in place.
	 */
	@Override
	public Token hydrateFromJSON(JSONObject object) {
		try {

			if (object.has("created") && object.get("created") instanceof String
					&& !object.get("created").equals("")) {
				created = new DateTime((String) object.get("created"));
			}

			if (object.has("expires") && object.get("expires") instanceof String
					&& !object.get("expires").equals("")) {
				expires = new DateTime((String) object.get("expires"));
			}

			if (object.has("modified") && object.get("modified") instanceof String
					&& !object.get("modified").equals("")) {
				modified = new DateTime((String) object.get("modified"));
			}

			if (object.has("token") && object.get("token") instanceof String) {
				token = (String) object.get("token");
			}

			if (object.has("username")
					&& object.get("username") instanceof String) {
				username = (String) object.get("username");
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
			// DateTime values are put as objects rather than formatted strings, under the same
			// keys that hydrateFromJSON reads.
			json.put("created", created).put("expires", expires)
					.put("modified", modified).put("token", token)
					.put("username", username).put("impersonate", impersonate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getImpersonate() {
		return impersonate;
	}

	public Token setImpersonate(String impersonate) {
		this.impersonate = impersonate;
		return this;
	}

	public String getToken() {
		return token;
	}

	public Token setToken(String token) {
		this.token = token;
		return this;
	}

	public DateTime getCreated() {
		return created;
	}

	public Token setCreated(DateTime created) {
		this.created = created;
		return this;
	}

	public DateTime getExpires() {
		return expires;
	}

	public Token setExpires(DateTime expires) {
		this.expires = expires;
		return this;
	}

	public DateTime getModified() {
		return modified;
	}

	public Token setModified(DateTime modified) {
		this.modified = modified;
		return this;
	}

	public String getUsername() {
		return username;
	}

	public Token setUsername(String username) {
		this.username = username;
		return this;
	}

	/**
	 * True once expires is in the past. Because expires defaults to the moment of construction, a
	 * Token whose JSON had no expires key reports expired as soon as any time has passed. A Token
	 * hydrated with an expires one hour ahead reports false for that hour.
	 */
	public boolean isExpired() {
		return expires.isBeforeNow();
	}

}
