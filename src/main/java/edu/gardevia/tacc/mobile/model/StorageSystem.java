/*
 * Adds two integer storage values to the fields handled by BaseSystem. It reads them from JSON and
 * writes them back after the base class has done its part.
 */
package edu.gardevia.tacc.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageSystem extends BaseSystem{

	private int onlineStorage = 0;
	private int offlineStorage = 0;

	@Override
	public StorageSystem hydrateFromJSON(JSONObject object) {
		// The base class fills its fields first. The storage keys are then read only when present
		// with an Integer value; otherwise the current values, zero by default, remain.
		super.hydrateFromJSON(object);
		try {
        	if(object.has("online_storage") && (object.get("online_storage") instanceof Integer)){
        		this.onlineStorage = (Integer) object.get("online_storage");
        	}
        	if(object.has("offline_storage") && (object.get("offline_storage") instanceof Integer)){
        		this.offlineStorage = (Integer) object.get("offline_storage");
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
	}

	@Override
	public JSONObject serializeToJSON() {
		// Extends the object returned by the base serializer rather than starting a new one, so
		// both sets of keys end up in a single JSON object.
		JSONObject json = super.serializeToJSON();
		try {
			json.put("online_storage", this.onlineStorage)
				.put("offline_storage", this.offlineStorage);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public int getOnlineStorage() {
		return onlineStorage;
	}

	/**
	 * Returns this so that setters can be chained.
	 */
	public StorageSystem setOnlineStorage(int onlineStorage) {
		this.onlineStorage = onlineStorage;
		return this;
	}

	public int getOfflineStorage() {
		return offlineStorage;
	}

	public StorageSystem setOfflineStorage(int offlineStorage) {
		this.offlineStorage = offlineStorage;
		return this;
	}
}
