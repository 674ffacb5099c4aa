/*
 * Holds a user's profile as typed fields and converts it to and from JSON with snake_case keys,
 * some of which differ from the field names, such as bus_phone_number for businessPhone and
 * fax_number for fax. hydrateFromJSON fills fields from a full record, and serializeToJSON writes
 * every field back under the same keys. serializeUpdateToJSON and serializePhotoToJSON write only
 * a contact subset and the image. Setters return the instance so they can be chained.
 */
package edu.gardevia.tacc.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile implements AbstractEditableModel {
	
	/**
	 * Every field starts at a non-null default, 0 or the empty string, so an unhydrated profile
	 * serializes every key with those defaults.
	 */
	private int personId = 0;
	private String firstName = "";
	private String lastName = "";
	private String middleName = "";
	private String username = "";
	private String preferredName = "";
	private String title = "";
	private String biography = "";
	/**
	 * Sent on its own by serializePhotoToJSON as well as in the full record.
	 */
	private String imageData = "";
	private String interests = "";
	private String organization = "";
	private String position = "";
	private String homePhone = "";
	private String homePhoneExtension = "";
	private String homePhoneComments = "";
	private String businessPhone = "";
	private String businessPhoneExtension = "";
	private String businessPhoneComments = "";
	private String mobilePhone = "";
	private String fax = "";
	private String street1 = "";
	private String street2 = "";
	private String city = "";
	private String state = "";
	/**
	 * The only boxed number here; it is read only when the JSON value is an Integer, so a zipcode
	 * sent as the string "12345" is skipped.
	 */
	private Integer zipcode = 0;
	private String country = "";
	private String department = "";
	private String email = "";
	private String facebook = "";
	private String linkedin = "";
	private String twitter = "";
	
	@Override
	public Profile hydrateFromJSON(JSONObject json) {
		try {
			// Each key is checked with has before get, so a missing key is skipped instead of
			// throwing. A present value of the wrong type, or JSON null, fails its instanceof
			// test, and the field keeps its earlier value.
			if(json.has("person_id") && json.get("person_id") instanceof Integer)
				setPersonId((Integer)json.get("person_id"));
			
			if(json.has("first_name") && json.get("first_name") instanceof String)
				setFirstName((String)json.get("first_name"));
			
			if(json.has("last_name") && json.get("last_name") instanceof String)
				setLastName((String)json.get("last_name"));
			
			if(json.has("middle_name") && json.get("middle_name") instanceof String)
				setMiddleName((String)json.get("middle_name"));
			
			if(json.has("username") && json.get("username") instanceof String)
				setUsername((String)json.get("username"));
			
			// preferred_name is kept apart from first_name; nothing here derives one from the
			// other.
			if(json.has("preferred_name") && json.get("preferred_name") instanceof String)
				setPreferredName((String)json.get("preferred_name"));
			
			if(json.has("title") && json.get("title") instanceof String)
				setTitle((String)json.get("title"));
			
			if(json.has("biography") && json.get("biography") instanceof String)
				setBiography((String)json.get("biography"));
			
			if(json.has("image_data") && json.get("image_data") instanceof String)
				setImageData((String)json.get("image_data"));
			
			if(json.has("interests") && json.get("interests") instanceof String)
				setInterests((String)json.get("interests"));
			
			if(json.has("organization") && json.get("organization") instanceof String)
				setOrganization((String)json.get("organization"));
			
			if(json.has("position") && json.get("position") instanceof String)
				setPosition((String)json.get("position"));
			
			// Phone numbers and extensions are held as strings, so a numeric JSON value, such as
			// 100 for an extension, fails the String test and is skipped.
			if(json.has("home_phone_number") && json.get("home_phone_number") instanceof String)
				setHomePhone((String)json.get("home_phone_number"));
			
			if(json.has("home_phone_extension") && json.get("home_phone_extension") instanceof String)
				setHomePhoneExtension((String)json.get("home_phone_extension"));
			
			if(json.has("home_phone_comments") && json.get("home_phone_comments") instanceof String)
				setHomePhoneComments((String)json.get("home_phone_comments"));
			
			// The bus_phone_* keys fill the business phone fields, and the same keys are written
			// back by both serializers that include them.
			if(json.has("bus_phone_number") && json.get("bus_phone_number") instanceof String)
				setBusinessPhone((String)json.get("bus_phone_number"));
			
			if(json.has("bus_phone_extension") && json.get("bus_phone_extension") instanceof String)
				setBusinessPhoneExtension((String)json.get("bus_phone_extension"));
			
			if(json.has("bus_phone_comments") && json.get("bus_phone_comments") instanceof String)
				setBusinessPhoneComments((String)json.get("bus_phone_comments"));
			
			if(json.has("mobile_phone") && json.get("mobile_phone") instanceof String)
				setMobilePhone((String)json.get("mobile_phone"));
			
			if(json.has("fax_number") && json.get("fax_number") instanceof String)
				setFax((String)json.get("fax_number"));
			
			if(json.has("street1") && json.get("street1") instanceof String)
				setStreet1((String)json.get("street1"));
			
			if(json.has("street2") && json.get("street2") instanceof String)
				setStreet2((String)json.get("street2"));
			
			if(json.has("city") && json.get("city") instanceof String)
				setCity((String)json.get("city"));
			
			if(json.has("state") && json.get("state") instanceof String)
				setState((String)json.get("state"));
			
			// JSON numbers that fit in an int parse as Integer, so 12345 is accepted; a fractional
			// or string form is not.
			if(json.has("zipcode") && json.get("zipcode") instanceof Integer)
				setZipcode((Integer)json.get("zipcode"));
			
			if(json.has("country") && json.get("country") instanceof String)
				setCountry((String)json.get("country"));
			
			if(json.has("department") && json.get("department") instanceof String)
				setDepartment((String)json.get("department"));
			
			if(json.has("email") && json.get("email") instanceof String)
				setEmail((String)json.get("email"));
			
			if(json.has("facebook") && json.get("facebook") instanceof String)
				setFacebook((String)json.get("facebook"));
			
			if(json.has("linkedin") && json.get("linkedin") instanceof String)
				setLinkedin((String)json.get("linkedin"));
			
			if(json.has("twitter") && json.get("twitter") instanceof String)
				setTwitter((String)json.get("twitter"));
			
		} catch (JSONException e) {
			// Reached only on a JSONException; fields set before it keep their values, and the
			// object is still returned.
			e.printStackTrace();
		}
		return this;
	}
	
	@Override
	public JSONObject serializeToJSON() {
		JSONObject json = new JSONObject();
		try {
			// Keys match those read in hydrateFromJSON, so this output can be fed back to restore
			// the same field values. A field set to null through its setter is left out, since
			// JSONObject.put with a null value removes the key.
			json.put("person_id", getPersonId())
				.put("first_name", getFirstName())
				.put("last_name", getLastName())
				.put("middle_name", getMiddleName())
				.put("username", getUsername())
				.put("preferred_name", getPreferredName())
				.put("title", getTitle())
				.put("biography", getBiography())
				.put("image_data", getImageData())
				.put("interests", getInterests())
				.put("organization", getOrganization())
				.put("position", getPosition())
				.put("home_phone_number", getHomePhone())
				.put("home_phone_extension", getHomePhoneExtension())
				.put("home_phone_comments", getHomePhoneComments())
				.put("bus_phone_number", getBusinessPhone())
				.put("bus_phone_extension", getBusinessPhoneExtension())
				.put("bus_phone_comments", getBusinessPhoneComments())
				.put("mobile_phone", getMobilePhone())
				.put("fax_number", getFax())
				.put("street1", getStreet1())
				.put("street2", getStreet2())
				.put("city", getCity())
				.put("state", getState())
				.put("zipcode", getZipcode())
				.put("country", getCountry())
				.put("department", getDepartment())
				.put("email", getEmail())
				.put("facebook", getFacebook())
				.put("linkedin", getLinkedin())
				.put("twitter", getTwitter());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	public JSONObject serializeUpdateToJSON() {
		// Built separately from serializeToJSON, so adding a field to the update payload means
		// adding it here as well.
		JSONObject json = new JSONObject();
		try {
			// Carries only the five contact values; names, address, image and the rest are not
			// sent, and the keys match the full record.
			json.put("home_phone_number", getHomePhone())
				.put("home_phone_extension", getHomePhoneExtension())
				.put("bus_phone_number", getBusinessPhone())
				.put("bus_phone_extension", getBusinessPhoneExtension())
				.put("email", getEmail());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	public JSONObject serializePhotoToJSON() {
		JSONObject json = new JSONObject();
		try {
			// Holds only image_data, so the result does not depend on any other field.
			json.put("image_data", getImageData());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	@Override
	public JSONObject validate() {
		// The result carries a single success key and no error details, whatever the field values.
		JSONObject valid = new JSONObject();
		// no checks are made; always reports success
		try {
			valid.put("success", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return valid;
	}

	public int getPersonId() {
		return personId;
	}

	/**
	 * Takes an int, while hydrateFromJSON unboxes the Integer it finds under person_id.
	 */
	public Profile setPersonId(int personId) {
		this.personId = personId;
		return this;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Like every setter here, it returns this, so calls chain as
	 * setFirstName(first).setLastName(last).
	 */
	public Profile setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public String getLastName() {
		return lastName;
	}

	public Profile setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public String getMiddleName() {
		return middleName;
	}

	public Profile setMiddleName(String middleName) {
		this.middleName = middleName;
		return this;
	}

	public String getUsername() {
		return username;
	}

	public Profile setUsername(String username) {
		this.username = username;
		return this;
	}

	public String getPreferredName() {
		return preferredName;
	}

	public Profile setPreferredName(String preferredName) {
		this.preferredName = preferredName;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Profile setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getBiography() {
		return biography;
	}

	public Profile setBiography(String biography) {
		this.biography = biography;
		return this;
	}

	public String getImageData() {
		return imageData;
	}

	/**
	 * The string is stored as given; no decoding or size check is done here.
	 */
	public Profile setImageData(String imageData) {
		this.imageData = imageData;
		return this;
	}

	public String getInterests() {
		return interests;
	}

	public Profile setInterests(String interests) {
		this.interests = interests;
		return this;
	}

	public String getOrganization() {
		return organization;
	}

	public Profile setOrganization(String organization) {
		this.organization = organization;
		return this;
	}

	public String getPosition() {
		return position;
	}

	public Profile setPosition(String position) {
		this.position = position;
		return this;
	}

	public String getHomePhone() {
		return homePhone;
	}

	/**
	 * Home phone and its extension also go into serializeUpdateToJSON, so changes here reach the
	 * update payload.
	 */
	public Profile setHomePhone(String homePhone) {
		this.homePhone = homePhone;
		return this;
	}

	public String getHomePhoneExtension() {
		return homePhoneExtension;
	}

	public Profile setHomePhoneExtension(String homePhoneExtension) {
		this.homePhoneExtension = homePhoneExtension;
		return this;
	}

	public String getHomePhoneComments() {
		return homePhoneComments;
	}

	public Profile setHomePhoneComments(String homePhoneComments) {
		this.homePhoneComments = homePhoneComments;
		return this;
	}

	public String getBusinessPhone() {
		return businessPhone;
	}

	/**
	 * Business phone and its extension are part of the update payload; the business comments field
	 * is not.
	 */
	public Profile setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
		return this;
	}

	public String getBusinessPhoneExtension() {
		return businessPhoneExtension;
	}

	public Profile setBusinessPhoneExtension(String businessPhoneExtension) {
		this.businessPhoneExtension = businessPhoneExtension;
		return this;
	}

	public String getBusinessPhoneComments() {
		return businessPhoneComments;
	}

	public Profile setBusinessPhoneComments(String businessPhoneComments) {
		this.businessPhoneComments = businessPhoneComments;
		return this;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public Profile setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
		return this;
	}

	public String getFax() {
		return fax;
	}

	/**
	 * Read from and written to the fax_number key.
	 */
	public Profile setFax(String fax) {
		this.fax = fax;
		return this;
	}

	public String getStreet1() {
		return street1;
	}

	public Profile setStreet1(String street1) {
		this.street1 = street1;
		return this;
	}

	public String getStreet2() {
		return street2;
	}

	public Profile setStreet2(String street2) {
		this.street2 = street2;
		return this;
	}

	public String getCity() {
		return city;
	}

	public Profile setCity(String city) {
		this.city = city;
		return this;
	}

	public String getState() {
		return state;
	}

	public Profile setState(String state) {
		this.state = state;
		return this;
	}

	public Integer getZipcode() {
		return zipcode;
	}

	/**
	 * Accepts null, after which getZipcode returns null and serializeToJSON drops the zipcode key.
	 */
	public Profile setZipcode(Integer zipcode) {
		this.zipcode = zipcode;
		return this;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * Country is a free string beside the numeric zipcode; no pairing between the two is checked.
	 */
	public Profile setCountry(String country) {
		this.country = country;
		return this;
	}

	public String getDepartment() {
		return department;
	}

	public Profile setDepartment(String department) {
		this.department = department;
		return this;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Email is the only non-phone field in serializeUpdateToJSON.
	 */
	public Profile setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getFacebook() {
		return facebook;
	}

	/**
	 * Like linkedin and twitter, it is read and written under a key equal to its field name.
	 */
	public Profile setFacebook(String facebook) {
		this.facebook = facebook;
		return this;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public Profile setLinkedin(String linkedin) {
		this.linkedin = linkedin;
		return this;
	}

	public String getTwitter() {
		return twitter;
	}

	/**
	 * Stored as given; hydrateFromJSON reads it from the twitter key, and no format is checked.
	 */
	public Profile setTwitter(String twitter) {
		this.twitter = twitter;
		return this;
	}

}
