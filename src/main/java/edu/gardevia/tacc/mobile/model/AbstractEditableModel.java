/*
 * Contract for models that load from a JSONObject, serialize to one, and return validation results
 * as a JSONObject.
 */
package edu.gardevia.tacc.mobile.model;

import org.json.JSONObject;

public interface AbstractEditableModel {
	
	public abstract AbstractEditableModel hydrateFromJSON(JSONObject object);
	public abstract JSONObject serializeToJSON();
	public abstract JSONObject validate();

}
