/*
 * Maps one job record between a JSONObject and typed fields. hydrateFromJSON copies only keys that
 * are present and hold the expected Java type, and leaves every other field at its current value.
 * serializeToJSON writes all nine fields back under the same keys. Setters return the instance so
 * calls can be chained.
 */
package edu.gardevia.tacc.mobile.model;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Job implements AbstractModel {

	//properties
	private Integer usedWallTime = 0;
	private Integer requestedWallTime = 0;
	private Integer jobId = 0;
	private String name = "";
	private String queue = "";
	private String owner = "";
	private Integer processors = 0;
	private String status = "";
	/**
	 * Defaults to the moment the Job is constructed, so a record without a usable submission_time
	 * reports that time.
	 */
	private DateTime submissionTime = new DateTime();
	
	@Override
	public Job hydrateFromJSON(JSONObject json) {
		try {

			// Each has check comes before get, so a missing key is skipped instead of thrown on. A
			// JSON null, or a number that parses as Double such as 3.5, fails the instanceof test
			// and leaves the field unchanged.
			if(json.has("used_wall_time") && json.get("used_wall_time") instanceof Integer)
				setUsedWallTime((Integer)json.get("used_wall_time"));

			if(json.has("requested_wall_time") && json.get("requested_wall_time") instanceof Integer)
				setRequestedWallTime((Integer)json.get("requested_wall_time"));

			if(json.has("id") && json.get("id") instanceof Integer)
				setJobId((Integer)json.get("id"));

			if(json.has("name") && json.get("name") instanceof String)
				setName((String)json.get("name"));

			if(json.has("queue") && json.get("queue") instanceof String)
				setQueue((String)json.get("queue"));

			if(json.has("owner") && json.get("owner") instanceof String)
				setOwner((String)json.get("owner"));

			if(json.has("processors") && json.get("processors") instanceof Integer)
				setProcessors((Integer)json.get("processors"));

			if(json.has("status") && json.get("status") instanceof String)
				setStatus((String)json.get("status"));

			if(json.has("submission_time") && json.get("submission_time") instanceof String) {
				// An empty string is skipped. Any other text is parsed by the Joda DateTime
				// constructor as an ISO-8601 instant, and text it cannot parse throws
				// IllegalArgumentException, which the JSONException catch below does not handle.
				if(!json.get("submission_time").equals(""))
					setSubmissionTime(new DateTime((String)json.get("submission_time")));
			}
		} catch (JSONException e) {
			// Fields set before the failure keep their new values, and the partly filled object is
			// still returned.
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JSONObject serializeToJSON() {
		JSONObject json = new JSONObject();
		try {
			// Keys mirror those read by hydrateFromJSON; submission_time is stored as the DateTime
			// object itself rather than as a string.
			json.put("used_wall_time", getUsedWallTime())
				.put("requested_wall_time", getRequestedWallTime())
				.put("id", getJobId())
				.put("name", getName())
				.put("queue", getQueue())
				.put("owner", getOwner())
				.put("processors", getProcessors())
				.put("status", getStatus())
				.put("submission_time", getSubmissionTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	//GETTERS AND SETTERS
	public Integer getUsedWallTime() {
		return usedWallTime;
	}
	public Job setUsedWallTime(Integer usedWallTime) {
		this.usedWallTime = usedWallTime;
		return this;
	}
	public Integer getRequestedWallTime() {
		return requestedWallTime;
	}
	public Job setRequestedWallTime(Integer requestedWallTime) {
		this.requestedWallTime = requestedWallTime;
		return this;
	}
	public Integer getJobId() {
		return jobId;
	}
	public Job setJobId(Integer jobId) {
		this.jobId = jobId;
		return this;
	}
	public String getName() {
		return name;
	}
	public Job setName(String name) {
		this.name = name;
		return this;
	}
	public String getQueue() {
		return queue;
	}
	public Job setQueue(String queue) {
		this.queue = queue;
		return this;
	}
	public String getOwner() {
		return owner;
	}
	public Job setOwner(String owner) {
		this.owner = owner;
		return this;
	}
	public int getProcessors() {
		return processors;
	}
	public Job setProcessors(int processors) {
		this.processors = processors;
		return this;
	}
	public String getStatus() {
		return status;
	}
	public Job setStatus(String status) {
		this.status = status;
		return this;
	}
	public DateTime getSubmissionTime() {
		return submissionTime;
	}
	public Job setSubmissionTime(DateTime submissionTime) {
		this.submissionTime = submissionTime;
		return this;
	}
	
	@Override
	public String toString() {
		// Joins id, queue and status with single spaces, e.g. id 42, queue normal and status R
		// give "42 normal R".
		return jobId + " " + queue + " " + status;
	}
}
