/*
 * Holds one training session's schedule, location, contact, fee and registration details.
 * hydrateFromJSON fills it from a JSON object and serializeToJSON writes it back under the same
 * snake_case keys. Each instance field starts with an empty, zero, false or construction-time
 * value. Hydration overwrites only the fields whose key is present with the expected type, so a
 * partial JSON object leaves the rest at their defaults or earlier values. Identity for equals and
 * hashCode is the numeric session id alone, and getComparator supplies a shared ordering with the
 * latest start date first.
 */
package edu.gardevia.tacc.mobile.model;

import edu.gardevia.tacc.mobile.util.DateTimeUtil;

import java.util.Comparator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingSession implements AbstractModel {
	/**
	 * Created on the first call to getComparator and reused by every later call.
	 */
	private static Comparator<TrainingSession> sessionComparator = null;
	
	private String confirmationMessage = "";
	private String confirmationReplyTo = "";
	private String contactEmail = "";
	private String contactName = "";
	private String contactPhone = "";
	/**
	 * Each date field defaults to the moment the instance is built, in the default zone, until
	 * hydration or a setter replaces it.
	 */
	private DateTime created = new DateTime();
	private DateTime endDate = new DateTime();
	private int fee = 0;
	private String feeDetails = "";
	private String feePaymentUrl = "";
	private Boolean feedbackRequestSent = false;
	private Boolean isRegistered = false;
	private String locationName = "";
	private String locationAddress1 = "";
	private String locationAddress2 = "";
	private String locationCity = "";
	private String locationPhone = "";
	private String locationState = "";
	private String locationUrl = "";
	/**
	 * Hydration accepts only a JSON Integer here, so a zip sent as a string is ignored and 0
	 * remains.
	 */
	private Integer locationZip = 0;
	private String notificationEmail = "";
	private DateTime registrationCloseDate = new DateTime();
	private DateTime registrationOpenDate = new DateTime(); 
	private int registrationLimit = 0;
	private DateTime startDate = new DateTime();
	/**
	 * An empty value means start and end dates from JSON are placed in the JVM default zone;
	 * otherwise it must be an ID that Joda's DateTimeZone.forID accepts.
	 */
	private String timezoneClass = "";
	private String timezoneRegistration = "";
	private int trainingClassId = 0;
	private String trainingType = "";
	private int sessionId = 0;
	
	/**
	 * Copies each recognised key into its field after checking the value's runtime type, so a
	 * missing key, a JSON null or a value of another type leaves the field unchanged. Whole-number
	 * fields accept only Integer values, so a fee of 10.5, read as a Double, is skipped. If a
	 * JSONException escapes, it is printed and the fields already set stay set. Returns this so
	 * the call can follow a constructor.
	 */
	public TrainingSession hydrateFromJSON(JSONObject json) {
		try {
			if(json.has("confirmation_message") && json.get("confirmation_message") instanceof String) {
				confirmationMessage = (String) json.get("confirmation_message");
			}
			if(json.has("confirmation_replyto") && json.get("confirmation_replyto") instanceof String) {
				confirmationReplyTo = (String) json.get("confirmation_replyto");
			}
			if(json.has("contact_email") && json.get("contact_email") instanceof String) {
				contactEmail = (String) json.get("contact_email");
			}
			if(json.has("contact_name") && json.get("contact_name") instanceof String) {
				contactName = (String) json.get("contact_name");
			}
			if(json.has("contact_phone") && json.get("contact_phone") instanceof String) {
				contactPhone = (String) json.get("contact_phone");
			}
			// An empty string is skipped and the construction-time default remains; a non-empty
			// one must be ISO-8601 text that Joda can parse, and a malformed one throws
			// IllegalArgumentException, which the JSONException catch here does not handle.
			if(json.has("created") && json.get("created") instanceof String && !json.get("created").equals("")) {
				created = new DateTime((String) json.get("created"));
			}
			if(json.has("fee") && json.get("fee") instanceof Integer) {
				fee = (Integer) json.get("fee");
			}
			if(json.has("fee_details") && json.get("fee_details") instanceof String) {
				feeDetails = (String) json.get("fee_details");
			}
			if(json.has("fee_payment_url") && json.get("fee_payment_url") instanceof String) {
				feePaymentUrl = (String) json.get("fee_payment_url");
			}
			if(json.has("feedback_request_sent") && json.get("feedback_request_sent") instanceof Boolean) {
				feedbackRequestSent = (Boolean) json.get("feedback_request_sent");
			}
			if(json.has("is_registered") && json.get("is_registered") instanceof Boolean) {
				isRegistered = (Boolean) json.get("is_registered");
			}
			if(json.has("location_name") && json.get("location_name") instanceof String) {
				locationName = (String) json.get("location_name");
			}
			if(json.has("location_address_1") && json.get("location_address_1") instanceof String) {
				locationAddress1 = (String) json.get("location_address_1");
			}
			if(json.has("location_address_2") && json.get("location_address_2") instanceof String) {
				locationAddress2 = (String) json.get("location_address_2");
			}
			if(json.has("location_city") && json.get("location_city") instanceof String) {
				locationCity = (String) json.get("location_city");
			}
			if(json.has("location_phone") && json.get("location_phone") instanceof String) {
				locationPhone = (String) json.get("location_phone");
			}
			if(json.has("location_state") && json.get("location_state") instanceof String) {
				locationState = (String) json.get("location_state");
			}
			if(json.has("location_url") && json.get("location_url") instanceof String) {
				locationUrl = (String) json.get("location_url");
			}
			if(json.has("location_zip") && json.get("location_zip") instanceof Integer) {
				locationZip = (Integer) json.get("location_zip");
			}
			if(json.has("notification_email") && json.get("notification_email") instanceof String) {
				notificationEmail = (String) json.get("notification_email");
			}
			// Unlike the start and end dates, the registration dates are parsed without
			// timezone_registration, which is only stored as text.
			if(json.has("registration_close_date") && json.get("registration_close_date") instanceof String && !json.get("registration_close_date").equals("")) {
				registrationCloseDate = new DateTime((String) json.get("registration_close_date"));
			}
			if(json.has("registration_open_date") && json.get("registration_open_date") instanceof String && !json.get("registration_open_date").equals("")) {
				registrationOpenDate = new DateTime((String) json.get("registration_open_date"));
			}
			if(json.has("registration_limit") && json.get("registration_limit") instanceof Integer) {
				registrationLimit = (Integer) json.get("registration_limit");
			}
			if(json.has("timezone_registration") && json.get("timezone_registration") instanceof String) {
				timezoneRegistration = (String) json.get("timezone_registration");
			}
			if(json.has("training_class_id") && json.get("training_class_id") instanceof Integer) {
				trainingClassId = (Integer) json.get("training_class_id");
			}
			if(json.has("training_type") && json.get("training_type") instanceof String) {
				trainingType = (String) json.get("training_type");
			}
			// The JSON key is id, and the value becomes sessionId, which drives equals and
			// hashCode.
			if(json.has("id") && json.get("id") instanceof Integer) {
				sessionId = (Integer) json.get("id");
			}
			if(json.has("timezone_class") && json.get("timezone_class") instanceof String) {
				timezoneClass = (String) json.get("timezone_class");
			}
			if(json.has("start_date") && json.get("start_date") instanceof String && !json.get("start_date").equals("")) {
				// start_date and end_date are read last so that timezone_class has already been
				// set and the times are placed in the class's zone. If timezone_class is missing,
				// the default zone is used.
				startDate = new DateTime((String) json.get("start_date"), timezoneClass.equals("") ? DateTimeZone.getDefault() : DateTimeZone.forID(timezoneClass));
			}
			// Uses the same zone choice as start_date; an unrecognised timezone_class makes forID
			// throw IllegalArgumentException, outside the JSONException catch.
			if(json.has("end_date") && json.get("end_date") instanceof String && !json.get("end_date").equals("")) {
				endDate = new DateTime((String) json.get("end_date"), timezoneClass.equals("") ? DateTimeZone.getDefault() : DateTimeZone.forID(timezoneClass));
			}
		} catch (JSONException e) {
			// The method still returns this afterwards, partly filled.
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * Builds a new JSONObject with every field under the key hydrateFromJSON reads, so sessionId
	 * is written as id. Date fields are put as DateTime objects, not as preformatted strings. If
	 * one put throws, the puts after it in the chain are skipped and the partly built object is
	 * returned.
	 */
	public JSONObject serializeToJSON() {
		JSONObject json = new JSONObject();

		try {
			json.put("confirmation_message", confirmationMessage)
				.put("confirmation_replyto", confirmationReplyTo)
				.put("contact_email", contactEmail)
				.put("contact_name", contactName)
				.put("contact_phone", contactPhone)
				.put("end_date", endDate)
				.put("created", created)
				.put("fee", fee)
				.put("fee_details", feeDetails)
				.put("fee_payment_url", feePaymentUrl)
				.put("feedback_request_sent", feedbackRequestSent)
				.put("is_registered", isRegistered)
				.put("location_name", locationName)
				.put("location_address_1", locationAddress1)
				.put("location_address_2", locationAddress2)
				.put("location_city", locationCity)
				.put("location_phone", locationPhone)
				.put("location_state", locationState)
				.put("location_url", locationUrl)
				.put("location_zip", locationZip)
				.put("notification_email", notificationEmail)
				.put("registration_close_date", registrationCloseDate)
				.put("registration_open_date", registrationOpenDate)
				.put("registration_limit", registrationLimit)
				.put("start_date", startDate)
				.put("timezone_class", timezoneClass)
				.put("timezone_registration", timezoneRegistration)
				.put("training_class_id", trainingClassId)
				.put("training_type", trainingType)
				.put("id", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
	
	/**
	 * Returns one shared comparator that sorts sessions by start date with the latest first,
	 * falling back to the latest registration open date.
	 */
	public static Comparator<TrainingSession> getComparator() {
		if(sessionComparator == null) {
			sessionComparator = new Comparator<TrainingSession>() {
				public int compare(TrainingSession sesh1, TrainingSession sesh2) {
					// The arguments are swapped to make the order descending: if sesh1 starts an
					// hour before sesh2, sesh2's compareTo returns a positive value and sesh1
					// sorts after sesh2. compareTo compares instants, so dates in different zones
					// still order by the actual moment.
					int comp = sesh2.getStartDate().compareTo(sesh1.getStartDate());
					
					// The registration open date decides only when the start instants are equal.
					// Sessions equal on both dates compare as 0 whatever their ids.
					if(comp == 0) {
						comp = sesh2.getRegistrationOpenDate().compareTo(sesh1.getRegistrationOpenDate());
					}
					
					return comp;
				}
			};
		}
		
		return sessionComparator;
	}

    /**
     * Two sessions are equal when their ids match, regardless of every other field, so two
     * sessions never given an id both hold 0 and are equal. A null argument fails the instanceof
     * test and returns false.
     */
    @Override
	public boolean equals(Object object) {
        if(!(object instanceof TrainingSession)) {
        	return false;
        }
        
        if(((TrainingSession)object).getSessionId() == this.getSessionId()) {
        	return true;
        }
        
        return false;
	}

	@Override
	public int hashCode() {
		// Returning the id itself keeps hashCode consistent with equals, which also compares only
		// the id.
		return this.getSessionId();
	}

	public String getConfirmationMessage() {
		return confirmationMessage;
	}

	public TrainingSession setConfirmationMessage(String confirmationMessage) {
		this.confirmationMessage = confirmationMessage;
		return this;
	}

	public String getConfirmationReplyTo() {
		return confirmationReplyTo;
	}

	public TrainingSession setConfirmationReplyTo(String confirmationReplyTo) {
		this.confirmationReplyTo = confirmationReplyTo;
		return this;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public TrainingSession setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
		return this;
	}

	public String getContactName() {
		return contactName;
	}

	public TrainingSession setContactName(String contactName) {
		this.contactName = contactName;
		return this;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public TrainingSession setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
		return this;
	}

	public DateTime getCreated() {
		return created;
	}

	public TrainingSession setCreated(DateTime created) {
		this.created = created;
		return this;
	}

	public DateTime getEndDate() {
		return endDate;
	}

	public TrainingSession setEndDate(DateTime endDate) {
		this.endDate = endDate;
		return this;
	}

	public int getFee() {
		return fee;
	}

	public TrainingSession setFee(int fee) {
		this.fee = fee;
		return this;
	}

	public String getFeeDetails() {
		return feeDetails;
	}

	public TrainingSession setFeeDetails(String feeDetails) {
		this.feeDetails = feeDetails;
		return this;
	}

	public String getFeePaymentUrl() {
		return feePaymentUrl;
	}

	public TrainingSession setFeePaymentUrl(String feePaymentUrl) {
		this.feePaymentUrl = feePaymentUrl;
		return this;
	}

	public Boolean getFeedbackRequestSent() {
		return feedbackRequestSent;
	}

	public TrainingSession setFeedbackRequestSent(Boolean feedbackRequestSent) {
		this.feedbackRequestSent = feedbackRequestSent;
		return this;
	}

	public Boolean getIsRegistered() {
		return isRegistered;
	}

	public TrainingSession setIsRegistered(Boolean isRegistered) {
		this.isRegistered = isRegistered;
		return this;
	}

	public String getLocationName() {
		return locationName;
	}

	public TrainingSession setLocationName(String locationName) {
		this.locationName = locationName;
		return this;
	}

	public String getLocationAddress1() {
		return locationAddress1;
	}

	public TrainingSession setLocationAddress1(String locationAddress1) {
		this.locationAddress1 = locationAddress1;
		return this;
	}

	public String getLocationAddress2() {
		return locationAddress2;
	}

	public TrainingSession setLocationAddress2(String locationAddress2) {
		this.locationAddress2 = locationAddress2;
		return this;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public TrainingSession setLocationCity(String locationCity) {
		this.locationCity = locationCity;
		return this;
	}

	public String getLocationPhone() {
		return locationPhone;
	}

	public TrainingSession setLocationPhone(String locationPhone) {
		this.locationPhone = locationPhone;
		return this;
	}

	public String getLocationState() {
		return locationState;
	}

	public TrainingSession setLocationState(String locationState) {
		this.locationState = locationState;
		return this;
	}

	public String getLocationUrl() {
		return locationUrl;
	}

	public TrainingSession setLocationUrl(String locationUrl) {
		this.locationUrl = locationUrl;
		return this;
	}

	public Integer getLocationZip() {
		return locationZip;
	}

	public TrainingSession setLocationZip(Integer locationZip) {
		this.locationZip = locationZip;
		return this;
	}

	public String getNotificationEmail() {
		return notificationEmail;
	}

	public TrainingSession setNotificationEmail(String notificationEmail) {
		this.notificationEmail = notificationEmail;
		return this;
	}

	public DateTime getRegistrationCloseDate() {
		return registrationCloseDate;
	}

	public TrainingSession setRegistrationCloseDate(DateTime registrationCloseDate) {
		this.registrationCloseDate = registrationCloseDate;
		return this;
	}

	public DateTime getRegistrationOpenDate() {
		return registrationOpenDate;
	}

	/**
	 * isRegistrationOpen and the comparator's tie-break both read this value.
	 */
	public TrainingSession setRegistrationOpenDate(DateTime registrationOpenDate) {
		this.registrationOpenDate = registrationOpenDate;
		return this;
	}

	public int getRegistrationLimit() {
		return registrationLimit;
	}

	public TrainingSession setRegistrationLimit(int registrationLimit) {
		this.registrationLimit = registrationLimit;
		return this;
	}

	public DateTime getStartDate() {
		return startDate;
	}

	public TrainingSession setStartDate(DateTime startDate) {
		this.startDate = startDate;
		return this;
	}

	public String getTimezoneClass() {
		return timezoneClass;
	}

	/**
	 * Only stores the text: start and end dates already set keep their zone. The value affects a
	 * later hydrateFromJSON only if that JSON object has no timezone_class of its own.
	 */
	public TrainingSession setTimezoneClass(String timezoneClass) {
		this.timezoneClass = timezoneClass;
		return this;
	}

	public String getTimezoneRegistration() {
		return timezoneRegistration;
	}

	public TrainingSession setTimezoneRegistration(String timezoneRegistration) {
		this.timezoneRegistration = timezoneRegistration;
		return this;
	}

	public int getTrainingClassId() {
		return trainingClassId;
	}

	public TrainingSession setTrainingClassId(int trainingClassId) {
		this.trainingClassId = trainingClassId;
		return this;
	}

	public String getTrainingType() {
		return trainingType;
	}

	public TrainingSession setTrainingType(String trainingType) {
		this.trainingType = trainingType;
		return this;
	}

	public int getSessionId() {
		return sessionId;
	}

	public TrainingSession setSessionId(int sessionId) {
		this.sessionId = sessionId;
		return this;
	}
	
	/**
	 * True only while now is strictly after the open date and strictly before the close date, so
	 * at either exact moment it is false. With both dates left at their construction-time
	 * defaults, the close date is already past and a fresh session reports closed.
	 */
	public boolean isRegistrationOpen() {
		return getRegistrationOpenDate().isBeforeNow() && getRegistrationCloseDate().isAfterNow();
	}
	
	/**
	 * The match is exact and case-sensitive. With the default empty trainingType, both isInPerson
	 * and isWebcast return false.
	 */
	public boolean isInPerson() {
		return trainingType.equals("IN_PERSON");
	}
	
	public boolean isWebcast() {
		return trainingType.equals("WEBCAST");
	}
	
	/**
	 * Produces the start date, " to ", the end date and then a bracketed open or closed marker
	 * from isRegistrationOpen. The marker is evaluated against the current time on each call, so
	 * the same object can print differently later.
	 */
	public String toString() {
		String trainingText = DateTimeUtil.getDateTimeUtil().FRIENDLY_DATE_TIME_TIMEZONE.print(getStartDate())
				+ " to "
				+ DateTimeUtil.getDateTimeUtil().FRIENDLY_DATE_TIME_TIMEZONE.print(getEndDate());
		if(isRegistrationOpen()) {
			trainingText += " [ Registration is Open ]";
		} else {
			trainingText += " [ Registration is Closed ]";
		}
		
		return trainingText;
	}
}
