/*
 * Holds one user's standing within an allocation: their name, person id, role, used allocation,
 * and their status on the project and on the resource. Every field starts at an empty string or
 * zero, so a source without a given value leaves that default in place. Each setter returns this,
 * so the values can be set in one chained expression; usedAllocation is the only value with a
 * getter.
 */
package edu.gardevia.tacc.mobile.model;

/**
 * Holds the user's part of an allocation, filled by Allocation from the allocation record and its
 * nested "resource" object.
 */
public class AllocationUser {

    private String firstName;
    private String lastName;
    private int personId;
    private String userRole;
    private double usedAllocation;
    private String statusOnProject;
    private String username;
    private String statusOnResource;

    /**
     * No field starts null: the strings start empty and the numbers at zero, e.g. a user built
     * with only setUsername("demo") still has lastName "" and usedAllocation 0.0.
     */
    public AllocationUser() {
        super();
        firstName = "";
        lastName = "";
        personId = 0;
        userRole = "";
        usedAllocation = 0;
        statusOnProject = "";
        username = "";
        statusOnResource = "";
    }

    /**
     * Every setter returns this, so a chain such as new
     * AllocationUser().setFirstName("Dana").setLastName("Example") builds the whole object in one
     * expression.
     */
    public AllocationUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public AllocationUser setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public AllocationUser setPersonId(int personId) {
        this.personId = personId;
        return this;
    }

    public AllocationUser setUserRole(String userRole) {
        this.userRole = userRole;
        return this;
    }

    /**
     * Of all the fields, only the used allocation can be read back through this class.
     */
    public double getUsedAllocation() {
        return usedAllocation;
    }

    /**
     * The value is a double, so fractional usage such as 12000.5 is kept as it is.
     */
    public AllocationUser setUsedAllocation(double usedAllocation) {
        this.usedAllocation = usedAllocation;
        return this;
    }

    public AllocationUser setStatusOnProject(String statusOnProject) {
        this.statusOnProject = statusOnProject;
        return this;
    }

    public AllocationUser setUsername(String username) {
        this.username = username;
        return this;
    }

    public AllocationUser setStatusOnResource(String statusOnResource) {
        this.statusOnResource = statusOnResource;
        return this;
    }
}
