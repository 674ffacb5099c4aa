/*
 * Holds one project account's details and its allocations. hydrateFromJSON fills it from a JSON
 * object and serializeToJSON turns it back into JSON, with each Allocation reading and writing its
 * own JSON. Fields start as empty strings, zero, false and an empty list, so keys missing from the
 * input leave those defaults in place. Equality and hashing rest on the account id alone, so two
 * Project objects with the same id match in sets and maps whatever their other fields hold.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Project implements AbstractModel {

	private String chargeNumber = "";
	private String grantNumber = "";
	private String piFirstName = "";
	private String piLastName = "";
	private String projectTitle = "";
	private int accountId = 0;
	private boolean isActive = false;
	private List<Allocation> allocations = new ArrayList<Allocation>();

	@Override
	public Project hydrateFromJSON(JSONObject object) throws JSONException {
        // Each scalar is copied only when its key exists and its value has the expected Java type.
        // A mismatch is skipped silently and the previous value kept, for example a string account
        // id, or a number that org.json parsed as a Long rather than an Integer.
        try {
        	if(object.has("grant_number") && (object.get("grant_number") instanceof String)){
        		this.grantNumber = (String) object.get("grant_number");
        	}
        	if(object.has("pi_first_name") && (object.get("pi_first_name") instanceof String)){
        		this.piFirstName = (String) object.get("pi_first_name");
        	}
        	if(object.has("pi_last_name") && (object.get("pi_last_name") instanceof String)){
        		this.piLastName = (String) object.get("pi_last_name");
        	}
        	if(object.has("project_title") && (object.get("project_title") instanceof String)){
        		this.projectTitle = (String) object.get("project_title");
        	}
        	if(object.has("project_account_id") && (object.get("project_account_id") instanceof Integer)){
        		this.accountId = (Integer) object.get("project_account_id");
        	}
        	if(object.has("charge_number") && (object.get("charge_number") instanceof String)){
        		this.chargeNumber = (String) object.get("charge_number");
        	}
        	if(object.has("project_active") && (object.get("project_active") instanceof Boolean)){
        		this.isActive = (Boolean) object.get("project_active");
        	}
        	// Allocations are appended to the existing list, so hydrating the same Project twice
        	// doubles them. When "allocations" holds something other than an array, getJSONArray
        	// throws a JSONException that the catch below prints, and the scalar fields set above
        	// stay in place.
        	JSONArray allocationsArray = new JSONArray();
        	if(object.has("allocations")){
                allocationsArray = object.getJSONArray("allocations");
    		}
        	for(int i = 0; i < allocationsArray.length(); i++){
				// An element that is not a JSON object fails the cast with a ClassCastException,
				// which the JSONException handler does not catch.
				this.allocations.add(new Allocation().hydrateFromJSON((JSONObject) allocationsArray.get(i)));
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
	}

	@Override
	public JSONObject serializeToJSON() {
		JSONObject json = new JSONObject();
		try{
			// Writes the keys hydrateFromJSON reads, allocations included.
			JSONArray allocationArray = new JSONArray();
			for(Allocation allocation : this.allocations){
				allocationArray.put(allocation.serializeToJSON());
			}
			// If a put throws, the keys already added stay and this partially filled object is
			// still returned.
			json.put("charge_number", this.chargeNumber)
				.put("pi_first_name", this.piFirstName)
				.put("pi_last_name", this.piLastName)
				.put("project_title", this.projectTitle)
				.put("project_account_id", this.accountId)
				.put("grant_number", this.grantNumber)
				.put("project_active", this.isActive)
				.put("allocations", allocationArray);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getGrantNumber(){
		return this.grantNumber;
	}

	public void setGrantNumber(String grantNumber){
		this.grantNumber = grantNumber;
	}

	public String getPiFirstName(){
		return this.piFirstName;
	}

	public void setPiFirstName(String piFirstName){
		this.piFirstName = piFirstName;
	}

	public String getPiLastName(){
		return this.piLastName;
	}

	public void setPiLastName(String piLastName){
		this.piLastName = piLastName;
	}

	public String getProjectTitle(){
		return this.projectTitle;
	}

	public void setProjectTitle(String projectTitle){
		this.projectTitle = projectTitle;
	}

	public int getAccountId(){
		return this.accountId;
	}

	public void setAccountId(int accountId){
		this.accountId = accountId;
	}

	public boolean isActive(){
		return this.isActive;
	}

	public void setIsActive(boolean isActive){
		this.isActive = isActive;
	}

	public String getChargeNumber(){
		return this.chargeNumber;
	}

	public void setChargeNumber(String chargeNumber){
		this.chargeNumber = chargeNumber;
	}

	public void addAllocation(Allocation alloc){
		this.allocations.add(alloc);
	}

	/**
	 * Returns the live list, so callers that modify it change this project's allocations directly.
	 */
	public List<Allocation> getAllocations(){
		return this.allocations;
	}

	public void setAllocations(List<Allocation> allocations){
		this.allocations = allocations;
	}

	@Override
	public boolean equals(Object obj) {
		// A non-Project argument falls through to the identity check of Object.equals, which gives
		// false because such an argument cannot be this object.
		if(obj instanceof Project){
			return this.getAccountId() == ((Project)obj).getAccountId();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return this.getAccountId();
	}
}
