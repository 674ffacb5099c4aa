/*
 * Groups the Job objects listed under one hostname; toString reports the list size, e.g. host
 * login1 with 3 jobs gives "login1 (3 running)".
 */
package edu.gardevia.tacc.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class JobQueue {
	
	private String hostname = "";
	private List<Job> systemJobs = new ArrayList<Job>();
	
	public List<Job> getSystemJobs() {
		return systemJobs;
	}
	public void setSystemJobs(List<Job> systemJobs) {
		// Keeps the caller's list itself, so later addSystemJob calls add to that same list.
		this.systemJobs = systemJobs;
	}
	
	public void addSystemJob(Job job) {
		this.systemJobs.add(job);
	}
	
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	
	public String getHostname() {
		return this.hostname;
	}
	
	@Override
	public String toString() {
		return this.hostname + " (" + this.systemJobs.size() + " running)";
	}
}
