/*
 * Describes a system with contact, department, organization and status details, filled from a JSON
 * object and written back under the same keys. Hydration also derives a short tag from the
 * hostname, which serialization leaves out and which has no setter, so it changes only when
 * hydrateFromJSON sees a hostname. The display name, nickname or else hostname, drives toString
 * and the shared alphabetical comparator, and the type and status checks compare the stored
 * strings against fixed words.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSystem implements AbstractModel {

	
	private String contactEmail;
	private String contactName;
	private String departmentName;
	private String departmentUrl;
	private String hostname;
	/**
	 * Derived from hostname during hydration; setHostname does not update it.
	 */
	private String tag;
	private String nickname;
	private String descriptiveName;
	private String userGuideUrl;
	private String resourceType;
	private String site;
	/**
	 * Read from and written to the JSON key "status".
	 */
	private String upStatus;
	private String organizationName;
	private String organizationAbbrev;
	
	/**
	 * Private to this class, so the subclass keeps its own separate comparator field.
	 */
	private static Comparator<BaseSystem> systemComparator;
		
	/**
	 * Empty strings rather than null keep getDisplayName, isUp and the type checks from throwing
	 * NullPointerException on an unhydrated system.
	 */
	public BaseSystem() {
		super();
		this.contactEmail = "";
		this.contactName = "";
		this.departmentName = "";
		this.departmentUrl = "";
		this.hostname = "";
		this.tag = "";
		this.nickname = "";
		this.descriptiveName = "";
		this.userGuideUrl = "";
		this.resourceType = "";
		this.site = "";
		this.upStatus = "";
		this.organizationName = "";
		this.organizationAbbrev = "";
	}
	
	/**
	 * Mutates and returns this instance; only keys holding a JSON string are copied, so a missing
	 * or non-string value keeps the field's previous content.
	 */
	@Override
	public BaseSystem hydrateFromJSON(JSONObject object) {
		
		try {
			if(object.has("contact_email") && object.get("contact_email") instanceof String) 
				this.contactEmail = (String) object.get("contact_email");
			if(object.has("contact_name") && object.get("contact_name") instanceof String) 
				this.contactName = (String) object.get("contact_name");
			if(object.has("department_name") && object.get("department_name") instanceof String) 
				this.departmentName = (String) object.get("department_name");
			if(object.has("department_url") && object.get("department_url") instanceof String) 
				this.departmentUrl = (String) object.get("department_url");
			if(object.has("descriptive_name") && object.get("descriptive_name") instanceof String) 
				this.descriptiveName = (String) object.get("descriptive_name");
			if(object.has("user_guide_url") && object.get("user_guide_url") instanceof String) 
				this.userGuideUrl = (String) object.get("user_guide_url");
			if(object.has("organization_abbrev") && object.get("organization_abbrev") instanceof String) 
				this.organizationAbbrev = (String) object.get("organization_abbrev");
			if(object.has("organization_name") && object.get("organization_name") instanceof String) 
				this.organizationName = (String) object.get("organization_name");
			if(object.has("hostname") && object.get("hostname") instanceof String) {
				this.hostname = (String) object.get("hostname");
				// tag is the hostname up to its first dot, e.g. "alpha.example.org" gives "alpha". A
				// hostname with no dot is its own tag.
				this.tag = hostname.contains(".") ? hostname.substring(0, hostname.indexOf(".")) : hostname;
			}
			if(object.has("nickname") && object.get("nickname") instanceof String) 
				this.nickname = (String) object.get("nickname");
			if(object.has("resource_type") && object.get("resource_type") instanceof String) 
				this.resourceType = (String) object.get("resource_type");
			if(object.has("site") && object.get("site") instanceof String) 
				this.site = (String) object.get("site");
			if(object.has("status") && object.get("status") instanceof String) 
				this.upStatus = (String) object.get("status");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JSONObject serializeToJSON() 
	{		
		JSONObject json = new JSONObject();
		
		try 
		{
			// Writes every field except tag under the keys hydrateFromJSON reads, with upStatus
			// under "status", so hydrating this output restores all fields and rebuilds tag from
			// hostname.
			json.put("contact_email", this.contactEmail)
			.put("contact_name", this.contactName)
			.put("department_name", this.departmentName)
			.put("department_url", this.departmentUrl)
			.put("hostname", this.hostname)
			.put("nickname", this.nickname)
			.put("resource_type", this.resourceType)
			.put("site", this.site)
			.put("status", this.upStatus)
			.put("descriptive_name", this.descriptiveName)
			.put("user_guide_url", this.userGuideUrl)
			.put("organization_name", this.organizationName)
			.put("organization_abbrev", this.organizationAbbrev);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return json;
	}
	

	public String getDescriptiveName() {
		return descriptiveName;
	}

	public void setDescriptiveName(String descriptiveName) {
		this.descriptiveName = descriptiveName;
	}

	public String getUserGuideUrl() {
		return userGuideUrl;
	}

	public void setUserGuideUrl(String userGuideUrl) {
		this.userGuideUrl = userGuideUrl;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOrganizationAbbrev() {
		return organizationAbbrev;
	}

	public void setOrganizationAbbrev(String organizationAbbrev) {
		this.organizationAbbrev = organizationAbbrev;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public BaseSystem setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
		return this;
	}

	public String getContactName() {
		return contactName;
	}

	public BaseSystem setContactName(String contactName) {
		this.contactName = contactName;
		return this;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public BaseSystem setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
		return this;
	}

	public String getDepartmentUrl() {
		return departmentUrl;
	}

	public BaseSystem setDepartmentUrl(String departmentUrl) {
		this.departmentUrl = departmentUrl;
		return this;
	}

	public String getHostname() {
		return hostname;
	}

	public BaseSystem setHostname(String hostname) {
		this.hostname = hostname;
		return this;
	}

	public String getNickname() {
		return nickname;
	}

	public BaseSystem setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public String getResourceType() {
		return resourceType;
	}

	public BaseSystem setResourceType(String resourceType) {
		this.resourceType = resourceType;
		return this;
	}

	public String getSite() {
		return site;
	}

	public BaseSystem setSite(String site) {
		this.site = site;
		return this;
	}

	public String getUpStatus() {
		return upStatus;
	}

	public BaseSystem setUpStatus(String upStatus) {
		this.upStatus = upStatus;
		return this;
	}
	
	/**
	 * Falls back to the hostname only when the nickname is exactly empty: nickname "" with
	 * hostname "alpha.example.org" gives "alpha.example.org", while a nickname of a single space
	 * is returned as is.
	 */
	public String getDisplayName() {
		String displayName;
		if(this.getNickname().equals("")) {
			displayName = this.getHostname();
		}
		else {
			displayName = this.getNickname();
		}
		return displayName;
	}
	
	/**
	 * Exact, case-sensitive matches, so a resource type of "Compute" counts as none of compute,
	 * vis or storage.
	 */
	public Boolean isCompute() {
		return this.getResourceType().equals("compute");
	}
	
	public Boolean isVis() {
		return this.getResourceType().equals("vis");
	}
	
	public Boolean isStorage() {
		return this.getResourceType().equals("storage");
	}

	/**
	 * Case-insensitive: "UP" and "Up" count as up, while any other value, including the empty
	 * default, does not.
	 */
	public Boolean isUp() {
		return this.upStatus.toLowerCase().equals("up");
	}

	@Override
	public String toString() {
		return this.getDisplayName();
	}
	
	public String getTag() {
		return tag;
	}
	
	/**
	 * Orders by display name with String.compareTo, which compares character codes, so "Zeta"
	 * sorts before "alpha". The comparator is built on the first call and reused.
	 */
	public static Comparator<BaseSystem> getComparator() {
    	if(systemComparator == null) {
    		systemComparator =
	        new Comparator<BaseSystem> () {
				@Override
				public int compare(BaseSystem system0, BaseSystem system1) {
					return system0.getDisplayName().compareTo(system1.getDisplayName());
				}
			};
    	}
    	return systemComparator;
    }
	
}
