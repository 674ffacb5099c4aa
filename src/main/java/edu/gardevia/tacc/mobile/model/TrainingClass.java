/*
 * Holds one training class and its sessions, read from JSON by hydrateFromJSON and written back by
 * serializeToJSON. Each entry of the training_sessions array becomes a TrainingSession hydrated
 * from that entry and appended to the list. Scalar fields keep their defaults (empty strings,
 * false, zero and the construction time) when a key is missing or has another type.
 * serializeToJSON writes the scalar fields but not the sessions.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingClass implements AbstractModel {
  private DateTime created;
  private Boolean published;
  private String siteName;
  private String siteUrl;
  private int trainingClassId;
  private String trainingName;
  /**
   * hydrateFromJSON appends to this list rather than replacing it, so hydrating the same object
   * twice lists each session twice.
   */
  private List<TrainingSession> trainingSessions;
  private String trainingSummary;
  private String trainingUrl;
  private Boolean waitlist;

  public TrainingClass() {
    created = new DateTime();
    published = false;
    siteName = "";
    siteUrl = "";
    trainingClassId = 0;
    trainingName = "";
    trainingSessions = new ArrayList<TrainingSession>();
    trainingSummary = "";
    trainingUrl = "";
    waitlist = false;
  }

  /**
   * Reads each key only if it is present and has the expected type. id must be an Integer, so a
   * value the JSON library holds as a Long is skipped.
   */
  @Override
  public TrainingClass hydrateFromJSON(JSONObject object) {
    try {

      if (object.has("created") && object.get("created") instanceof String
          && !object.get("created").equals("")) {
        created = new DateTime((String) object.get("created"));
      }

      if (object.has("published") && object.get("published") instanceof Boolean) {
        published = (Boolean) object.get("published");
      }

      if (object.has("site_name") && object.get("site_name") instanceof String) {
        siteName = (String) object.get("site_name");
      }

      if (object.has("site_url") && object.get("site_url") instanceof String) {
        siteUrl = (String) object.get("site_url");
      }

      if (object.has("id") && object.get("id") instanceof Integer) {
        trainingClassId = (Integer) object.get("id");
      }

      if (object.has("training_name")
          && object.get("training_name") instanceof String) {
        trainingName = (String) object.get("training_name");
      }

      // Starts from an empty array so that a missing training_sessions key adds nothing and the
      // loop does not run.
      JSONArray sessionsArray = new JSONArray();
      if (object.has("training_sessions")) {
        // getJSONArray throws JSONException when the value is not an array. The catch then prints
        // it, and the keys after this point (training_summary, training_url and waitlist) are not
        // read.
        sessionsArray = object.getJSONArray("training_sessions");
      }
      for (int i = 0; i < sessionsArray.length(); i++) {
        // Each element must be a JSON object; otherwise getJSONObject throws, and the sessions
        // already added stay in the list.
        trainingSessions.add(new TrainingSession().hydrateFromJSON(sessionsArray.getJSONObject(i)));
      }

      if (object.has("training_summary")
          && object.get("training_summary") instanceof String) {
        trainingSummary = (String) object.get("training_summary");
      }

      if (object.has("training_url")
          && object.get("training_url") instanceof String) {
        trainingUrl = (String) object.get("training_url");
      }

      if (object.has("waitlist") && object.get("waitlist") instanceof Boolean) {
        waitlist = (Boolean) object.get("waitlist");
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
      // trainingSessions is left out, so hydrating a new object from this output yields a class
      // with no sessions.
      json.put("created", created).put("published", published)
          .put("site_name", siteName).put("site_url", siteUrl)
          .put("id", trainingClassId).put("training_name", trainingName)
          .put("training_summary", trainingSummary)
          .put("training_url", trainingUrl).put("waitlist", waitlist);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  public DateTime getCreated() {
    return created;
  }

  public TrainingClass setCreated(DateTime created) {
    this.created = created;
    return this;
  }

  public Boolean getPublished() {
    return published;
  }

  public TrainingClass setPublished(Boolean published) {
    this.published = published;
    return this;
  }

  public String getSiteName() {
    return siteName;
  }

  public TrainingClass setSiteName(String siteName) {
    this.siteName = siteName;
    return this;
  }

  public String getSiteUrl() {
    return siteUrl;
  }

  public TrainingClass setSiteUrl(String siteUrl) {
    this.siteUrl = siteUrl;
    return this;
  }

  public int getTrainingClassId() {
    return trainingClassId;
  }

  public TrainingClass setTrainingClassId(int trainingClassId) {
    this.trainingClassId = trainingClassId;
    return this;
  }

  public String getTrainingName() {
    return trainingName;
  }

  public TrainingClass setTrainingName(String trainingName) {
    this.trainingName = trainingName;
    return this;
  }

  public List<TrainingSession> getTrainingSessions() {
    // Returns the live list, so sessions added by the caller become part of this class.
    return trainingSessions;
  }

  public TrainingClass setTrainingSessions(
      List<TrainingSession> trainingSessions) {
    // Stores the caller's list itself rather than a copy.
    this.trainingSessions = trainingSessions;
    return this;
  }

  public String getTrainingSummary() {
    return trainingSummary;
  }

  public TrainingClass setTrainingSummary(String trainingSummary) {
    this.trainingSummary = trainingSummary;
    return this;
  }

  public String getTrainingUrl() {
    return trainingUrl;
  }

  public TrainingClass setTrainingUrl(String trainingUrl) {
    this.trainingUrl = trainingUrl;
    return this;
  }

  public Boolean getWaitlist() {
    return waitlist;
  }

  public TrainingClass setWaitlist(Boolean waitlist) {
    this.waitlist = waitlist;
    return this;
  }
}
