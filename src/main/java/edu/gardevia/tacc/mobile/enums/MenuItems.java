package edu.gardevia.tacc.mobile.enums;

import java.util.HashMap;

/**
 * This enum has all options available for the menu list items.
 * Each enum has a title that can be retrieved using getText()
 */
public enum MenuItems {
    /**
     * The display titles are also the lookup keys for fromString, so each title must stay unique
     * apart from case.
     */
    HOME("Home"),
    PROFILE("Profile"),
    SYSTEMS("Systems"),
    SYSTEMS_DETAIL("Systems Detail"),
    NEWS("News"),
    NEWS_DETAIL("News Detail"),
    TRAINING("Training"),
    PAST_TRAINING("Past Training"),
    TRAINING_REGISTRATION("Training Registration"),
    TRAINING_DETAIL("Training Detail"),
    TRAINING_SESSION("Training Session"),
    LOGIN("Login"),
    ALLOCATIONS("Allocations"),
    JOBS("Jobs"),
    TICKETS("Tickets"),
    TICKET_DETAIL("Ticket Detail"),
    TICKET_CREATE("Ticket Create"),
    TICKET_REPLY("Ticket Reply"),
    LOGOUT("Logout"),
    PROFILE_EDIT("Profile Edit"),
    ALLOCATIONS_DETAIL("Allocations Detail"),
    JOBS_DETAIL("Jobs Detail"),
    SYSTEM_DOWNTIMES("System Downtimes");

    private HashMap<String, String> menuIcons = new HashMap<>();

    private String menuString;

    private MenuItems(String item) {
        menuString = item;
    }

    /**
     * Get the text version of the enum
     * @return string 
     */
    public String getText() {
        return menuString;
    }

    /**
     * Check if a string matches one of the enums.
     * @param text
     * @return returns a MenuItems value, if the text doesn't match it will return null
     */
    public static MenuItems fromString(String text) {
        // A null text is treated like a text that matches nothing.
        if (text != null) {
            // Linear scan in declaration order. The first title equal to the text, ignoring case,
            // wins.
            for (MenuItems item : MenuItems.values()) {
                if (text.equalsIgnoreCase(item.menuString)) {
                    return item;
                }
            }
        }
        return null;
    }
}
