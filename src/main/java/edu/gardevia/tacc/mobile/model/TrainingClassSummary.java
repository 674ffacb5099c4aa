/*
 * Holds a short form of a training class, mapped to and from JSON: its id, name, start and end
 * dates, and a registration flag. The keys id and training_name are the same ones TrainingClass
 * reads, so both can be filled from the same kind of object. Equality and hashing go by the class
 * id, and toString builds a one-line label showing both dates.
 */
package edu.gardevia.tacc.mobile.model;

import edu.gardevia.tacc.mobile.util.DateTimeUtil;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingClassSummary implements AbstractModel {

  private DateTime endDate;
  private boolean isRegistered;
  private DateTime startDate;
  private int trainingClassId;
  private String trainingClassName;

  public TrainingClassSummary() {
    endDate = new DateTime();
    isRegistered = false;
    startDate = new DateTime();
    trainingClassId = 0;
    trainingClassName = "";
  }

  /**
   * Each key is read only when it is present and has the expected type. Empty date strings and
   * missing keys keep the construction-time default.
   */
  @Override
  public TrainingClassSummary hydrateFromJSON(JSONObject object) {
    try {

      if (object.has("end_date") && object.get("end_date") instanceof String
          && !object.get("end_date").equals("")) {
        endDate = new DateTime((String) object.get("end_date"));
      }

      if (object.has("is_registered")
          && object.get("is_registered") instanceof Boolean) {
        isRegistered = (Boolean) object.get("is_registered");
      }

      if (object.has("start_date") && object.get("start_date") instanceof String
          && !object.get("start_date").equals("")) {
        startDate = new DateTime((String) object.get("start_date"));
      }

      if (object.has("id") && object.get("id") instanceof Integer) {
        trainingClassId = (Integer) object.get("id");
      }

      if (object.has("training_name")
          && object.get("training_name") instanceof String) {
        trainingClassName = (String) object.get("training_name");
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
      // Dates are put as DateTime objects, and the flag is put as a boolean under is_registered,
      // the key that hydrateFromJSON reads.
      json.put("end_date", endDate).put("is_registered", isRegistered)
          .put("start_date", startDate).put("id", trainingClassId)
          .put("training_name", trainingClassName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  public DateTime getEndDate() {
    return endDate;
  }

  public TrainingClassSummary setEndDate(DateTime endDate) {
    this.endDate = endDate;
    return this;
  }

  public boolean isRegistered() {
    return isRegistered;
  }

  public TrainingClassSummary setRegistered(boolean isRegistered) {
    this.isRegistered = isRegistered;
    return this;
  }

  public DateTime getStartDate() {
    return startDate;
  }

  public TrainingClassSummary setStartDate(DateTime startDate) {
    this.startDate = startDate;
    return this;
  }

  public int getTrainingClassId() {
    return trainingClassId;
  }

  public TrainingClassSummary setTrainingClassId(int trainingClassId) {
    this.trainingClassId = trainingClassId;
    return this;
  }

  public String getTrainingClassName() {
    return trainingClassName;
  }

  public TrainingClassSummary setTrainingClassName(String trainingClassName) {
    this.trainingClassName = trainingClassName;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Two summaries with the same id are equal even if their names or dates differ, so a set keeps
    // only one entry per class id. Summaries whose id was never set all share 0.
    return (o instanceof TrainingClassSummary)
        && ((TrainingClassSummary) o).getTrainingClassId() == getTrainingClassId();
  }

  @Override
  public int hashCode() {
    return getTrainingClassId();
  }

  @Override
  public String toString() {
    // Example: a class named "Intro" shows as "Intro [ start to end ]", with each date printed by
    // DateTimeUtil's FRIENDLY_SHORT_DATE formatter.
    return getTrainingClassName() + " [ "
        + DateTimeUtil.getDateTimeUtil().FRIENDLY_SHORT_DATE
            .print(getStartDate())
        + " to "
        + DateTimeUtil.getDateTimeUtil().FRIENDLY_SHORT_DATE.print(getEndDate())
        + " ]";
  }

}
