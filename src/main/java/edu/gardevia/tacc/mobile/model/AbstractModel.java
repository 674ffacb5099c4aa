/*
 * Contract for models that fill themselves from a JSONObject, which may throw JSONException, and
 * serialize back to one.
 */
package edu.gardevia.tacc.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface AbstractModel {
	
	public abstract AbstractModel hydrateFromJSON(JSONObject object) throws JSONException;
	public abstract JSONObject serializeToJSON();

}
