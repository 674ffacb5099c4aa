/*
 * Holds shared Joda-Time formatters as static constants usable without any instance: one
 * machine-readable pattern with a numeric zone offset, and several display patterns.
 */
package edu.gardevia.tacc.mobile.util;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeUtil {

	public static final DateTimeFormatter DATE_TIME_TIMEZONE =
		DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ");
	
	public static final DateTimeFormatter FRIENDLY_DATE_TIME_TIMEZONE =
		DateTimeFormat.forPattern("MMM d, y, h:mm a z");
	
	public static final DateTimeFormatter FRIENDLY_DATE_TIME =
		DateTimeFormat.forPattern("MMM d, y, h:mm a");
	
	public static final DateTimeFormatter FRIENDLY_SHORT_DATE =
		DateTimeFormat.forPattern("MMMM d, y");
	
	public static final DateTimeFormatter SHORT_DATE =
		DateTimeFormat.forPattern("MM-dd-yyyy");
	
	private static DateTimeUtil instance = null;
	  
	// Exists only to defeat instantiation.
	private DateTimeUtil() {}
	  
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DateTimeUtil getDateTimeUtil() {
	    if(instance == null) {
	        instance = new DateTimeUtil();
	    }
	    return instance;
	}
}
