/*
 * Holds one allocation with its user and its resource, filled from one flat JSON object whose
 * nested "resource" object feeds the AllocationResource and part of the AllocationUser. Hydration
 * copies each key only when it is present with the expected JSON type, so absent or mistyped keys
 * leave the constructor defaults in place. Serialization writes back only the end date, the active
 * flag and the resource, so hydrating and then serializing does not give back the input. A shared
 * comparator sorts allocations by end date, latest first.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.Comparator;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Allocation implements AbstractModel {

    private int allocationId;
    private DateTime endDate;
    private DateTime startDate;
    private Boolean isActive;
    private String allocationType;
    private double baseAllocation;
    private double remainingAllocation;
    /**
     * Shared by every Allocation and created on the first getComparator call; it stays null until
     * then or until setAllocationComparator assigns it.
     */
    private static Comparator<Allocation> allocationComparator;

    private AllocationUser user;
    private AllocationResource allocationResource;

    /**
     * Every field starts non-null, so getters and the end-date comparison work on an unhydrated
     * instance; both dates default to the moment of construction.
     */
    public Allocation() {
        super();
        endDate = new DateTime();
        startDate = new DateTime();
        isActive = false;
        allocationType = "";
        baseAllocation = 0;
        remainingAllocation = 0;
        allocationId = 0;
        user = new AllocationUser();
        allocationResource = new AllocationResource();
    }

    /**
     * Mutates and returns this instance rather than a copy. Integer keys must arrive as Integer
     * values, so an allocation_id of 7.0 is skipped, while the allocation amounts accept any
     * Number and are widened to double.
     */
    @Override
    public Allocation hydrateFromJSON(JSONObject object) {

        try {
            if (object.has("allocation_id") && object.get("allocation_id") instanceof Integer) {
                allocationId = (Integer) object.get("allocation_id");
            }
            if (object.has("first_name") && object.get("first_name") instanceof String) {
                user.setFirstName((String) object.get("first_name"));
            }
            if (object.has("last_name") && object.get("last_name") instanceof String) {
                user.setLastName((String) object.get("last_name"));
            }
            if (object.has("person_id") && object.get("person_id") instanceof Integer) {
                user.setPersonId((Integer) object.get("person_id"));
            }
            if (object.has("user_roles") && object.get("user_roles") instanceof String) {
                user.setUserRole((String) object.get("user_roles"));
            }
            if (object.has("used_allocation") && object.get("used_allocation") instanceof Number) {
                user.setUsedAllocation(((Number) object.get("used_allocation")).doubleValue());
            }
            if (object.has("user_status_on_project") && object.get("user_status_on_project") instanceof String) {
                user.setStatusOnProject((String) object.get("user_status_on_project"));
            }

            // An empty date string is skipped and the previous date kept; any other string goes to
            // Joda's DateTime constructor, which throws IllegalArgumentException, not caught here,
            // when the string is not a parsable date.
            if (object.has("end_date") && object.get("end_date") instanceof String && !object.get("end_date").equals("")) {
                endDate = new DateTime((String) object.get("end_date"));
            }
            if (object.has("start_date") && object.get("start_date") instanceof String && !object.get("start_date").equals("")) {
                startDate = new DateTime((String) object.get("start_date"));
            }
            if (object.has("allocation_active") && object.get("allocation_active") instanceof Boolean) {
                isActive = (Boolean) object.get("allocation_active");
            }
            if (object.has("allocation_type") && object.get("allocation_type") instanceof String) {
                allocationType = (String) object.get("allocation_type");
            }
            if (object.has("remaining_allocation") && object.get("remaining_allocation") instanceof Number) {
                remainingAllocation = ((Number) object.get("remaining_allocation")).doubleValue();
            }
            if (object.has("base_allocation") && object.get("base_allocation") instanceof Number) {
                baseAllocation = ((Number) object.get("base_allocation")).doubleValue();
            }


            // getJSONObject throws if "resource" is missing or is not an object. The catch below
            // then leaves every field set above in place and keeps the default resource and
            // username.
            JSONObject resourceObject = object.getJSONObject("resource");
            // Replaces the current resource with a fresh one, so resource fields absent from this
            // JSON revert to empty strings rather than keeping earlier values.
            this.allocationResource = new AllocationResource().hydrateFromJSON(resourceObject);

            // These two keys come from the nested resource object, not the top level; username
            // therefore ends up both in the resource and on the user.
            if (resourceObject.has("username") && resourceObject.get("username") instanceof String) {
                user.setUsername((String) resourceObject.get("username"));
            }
            if (resourceObject.has("user_status_on_resource") && resourceObject.get("user_status_on_resource") instanceof String) {
                user.setStatusOnResource((String) resourceObject.get("user_status_on_resource"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The active flag is written under "is_active" while hydration reads "allocation_active", and
     * the id, start date, type, amounts and user are left out, so this output does not rebuild the
     * same allocation when hydrated.
     */
    @Override
    public JSONObject serializeToJSON() {

        JSONObject json = new JSONObject();
        try {
            json.put("end_date", this.endDate).put("is_active", this.isActive);
            json.put("resource", allocationResource.serializeToJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Compares alloc1 to alloc0, reversing the natural DateTime order: an allocation ending later
     * sorts ahead of one ending earlier, and equal end dates compare as 0. The instance is built
     * once and reused by later calls.
     */
    public static Comparator<Allocation> getComparator() {
        if (allocationComparator == null) {
            allocationComparator = new Comparator<Allocation>() {
                @Override
                public int compare(Allocation alloc0, Allocation alloc1) {
                    return alloc1.getEndDate().compareTo(alloc0.getEndDate());
                }
            };
        }
        return allocationComparator;
    }


    public int getAllocationId() {
        return allocationId;
    }

    public Allocation setAllocationId(int allocationId) {
        this.allocationId = allocationId;
        return this;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public Allocation setEndDate(DateTime endDate) {
        this.endDate = endDate;
        return this;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Allocation setIsActive(Boolean isActive) {
        this.isActive = isActive;
        return this;
    }

    public AllocationResource getAllocationResource() {
        return allocationResource;
    }

    public Allocation setAllocationResource(AllocationResource allocationResource) {
        this.allocationResource = allocationResource;
        return this;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    /**
     * Unlike the setters above, this and the remaining setters return void and cannot be chained.
     */
    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public String getAllocationType() {
        return allocationType;
    }

    public void setAllocationType(String allocationType) {
        this.allocationType = allocationType;
    }

    public double getBaseAllocation() {
        return baseAllocation;
    }

    public void setBaseAllocation(double baseAllocation) {
        this.baseAllocation = baseAllocation;
    }

    public double getRemainingAllocation() {
        return remainingAllocation;
    }

    public void setRemainingAllocation(double remainingAllocation) {
        this.remainingAllocation = remainingAllocation;
    }

    public AllocationUser getUser() {
        return user;
    }

    public void setUser(AllocationUser user) {
        this.user = user;
    }

    /**
     * Returns the stored comparator without creating it, so this is null until getComparator or
     * setAllocationComparator has run.
     */
    public static Comparator<Allocation> getAllocationComparator() {
        return allocationComparator;
    }

    /**
     * Replaces the comparator that getComparator hands out afterward; passing null makes the next
     * getComparator call build the end-date comparator again.
     */
    public static void setAllocationComparator(Comparator<Allocation> allocationComparator) {
        Allocation.allocationComparator = allocationComparator;
    }
}
