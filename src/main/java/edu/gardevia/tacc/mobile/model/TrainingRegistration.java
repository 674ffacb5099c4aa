/*
 * Holds a training registration's birthdate, gender and list of race entries, and checks them with
 * validate. hydrateFromJSON and serializeToJSON move those three fields through JSON. sessionId is
 * kept only in the object, through its getter and setter.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingRegistration implements AbstractEditableModel {

	/**
	 * Codes for the gender field. setGender stores any string, and validate only checks that the
	 * value is non-empty.
	 */
	public static final String MALE = "M";
	public static final String FEMALE = "F";
	public static final String NOT_SPECIFIED = "N";

	private String birthdate;
	private String gender;
	private List<String> race;
	private int sessionId;

	public TrainingRegistration() {
		birthdate = "";
		gender = "";
		race = new ArrayList<String>();
		sessionId = 0;
	}

	@Override
	public TrainingRegistration hydrateFromJSON(JSONObject object) {
		try {

			if (object.has("birthdate")
					&& object.get("birthdate") instanceof String) {
				birthdate = (String) object.get("birthdate");
			}

			if (object.has("gender") && object.get("gender") instanceof String) {
				gender = (String) object.get("gender");
			}

			// getJSONArray throws JSONException if race is missing or is not an array; the catch
			// prints it, and birthdate and gender, read before this point, are kept. Entries are
			// appended, so repeated hydration repeats them.
			JSONArray raceArray = object.getJSONArray("race");
			for (int i = 0; i < raceArray.length(); i++) {
				race.add(raceArray.getString(i));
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
			json.put("birthdate", birthdate).put("gender", gender);
			JSONArray raceArray = new JSONArray();
			for (String r : race) {
				raceArray.put(r);
			}
			json.put("race", raceArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public JSONObject validate() {
		// Returns {"success": true} when all checks pass. Otherwise it returns {"success": false,
		// "errors": [...]} with one {"error": message} per failed check, in the order birthdate,
		// race, gender. Example: an empty birthdate and gender with one race entry gives two
		// errors.
		JSONObject valid = new JSONObject();
		try {
			JSONArray errors = new JSONArray();
			if(birthdate.equals(""))
				errors.put(new JSONObject().put("error", "Birthdate is required"));
			if(race.size() < 1)
				errors.put(new JSONObject().put("error", "Race is required"));
			if(gender.equals(""))
				errors.put(new JSONObject().put("error", "Gender is required"));
			if(errors.length() > 0) {
				valid.put("success", false);
				valid.put("errors", errors);
			} else {
				valid.put("success", true);
			}
			
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return valid;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public TrainingRegistration setBirthdate(String birthdate) {
		this.birthdate = birthdate;
		return this;
	}

	public String getGender() {
		return gender;
	}

	public TrainingRegistration setGender(String gender) {
		this.gender = gender;
		return this;
	}

	public List<String> getRace() {
		return race;
	}

	public TrainingRegistration setRace(List<String> race) {
		this.race = race;
		return this;
	}

	public void addRace(String race) {
		this.race.add(race);
	}

	public void removeRace(String race) {
		// Removes only the first matching entry, as List.remove(Object) does; a value not in the
		// list changes nothing.
		this.race.remove(race);
	}

	public int getSessionId() {
		return sessionId;
	}

	public TrainingRegistration setSessionId(int sessionId) {
		this.sessionId = sessionId;
		return this;
	}

}
