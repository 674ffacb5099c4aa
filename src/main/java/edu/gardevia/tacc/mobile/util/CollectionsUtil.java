package edu.gardevia.tacc.mobile.util;

import edu.gardevia.tacc.mobile.model.Allocation;
import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.model.ComputeSystem;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.model.TicketHistory;
import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.model.VisSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionsUtil {

	public List<BaseSystem> getComputeSystems(List<BaseSystem> systems) {
		List<BaseSystem> computeSystems = new ArrayList<BaseSystem>();
		
		// Only compute systems are kept, sorted by ComputeSystem's comparator. The input list is
		// not modified.
		for(BaseSystem s: systems) {
			if(s.isCompute()) {
				computeSystems.add(s);
			}
		}
		
        // sort systems
	    Collections.sort(computeSystems, ComputeSystem.getComparator());
	    
		return computeSystems;
	}
	
	public List<BaseSystem> getVisSystems(List<BaseSystem> systems) {
		List<BaseSystem> visSystems = new ArrayList<BaseSystem>();
		
		// Only vis systems are kept, sorted by VisSystem's comparator.
		for(BaseSystem s: systems) {
			if(s.isVis()) {				
				visSystems.add(s);
			}
		}
		
        // sort systems
	    Collections.sort(visSystems, VisSystem.getComparator());
		return visSystems;
	}
	
	/**
	 * Gets only the storage systems
	 * @param systems List of system objects
	 * @return filtered list of storage systems
	 */
	public List<BaseSystem> getStorageSystems(List<BaseSystem> systems) {
		List<BaseSystem> storageSystems = new ArrayList<BaseSystem>();
		
		for(BaseSystem s: systems) {
			if(s.isStorage()) {
				storageSystems.add(s);
			}
		}
		
		return storageSystems;
	}
	
	/**
	 * Gets all of the announcements from a list of NewsStory objects
	 * @param news List of NewsStory objects
	 * @return list of announce NewsSTory objects
	 */
	public List<NewsStory> getAnnouncements(List<NewsStory> news) {
		List<NewsStory> announce = new ArrayList<NewsStory>();
		
		for(NewsStory s: news) {
			if(s.isAnnouncement()) {
				announce.add(s);
			}
		}
		
		return announce;
	}
	
	public List<NewsStory> getEvents(List<NewsStory> news) {
		List<NewsStory> events = new ArrayList<NewsStory>();
		
		for(NewsStory s: news) {
			if(s.isEvent()) {
				events.add(s);
			}
		}
		
		return events;
	}
	
	public List<NewsStory> getOutages(List<NewsStory> news) {
		List<NewsStory> outage = new ArrayList<NewsStory>();
		
		for(NewsStory s: news) {
			if(s.isOutage()) {
				outage.add(s);
			}
		}
		
		return outage;
	}
	
	/**
	 * The part of the hostname before the first dot is matched against each story's tags, e.g.
	 * "host.example.org" matches the tag "host". A hostname without a dot makes indexOf return -1,
	 * and substring then throws.
	 */
	public List<NewsStory> getOutagesForSystem(List<NewsStory> news, String hostname) {
		List<NewsStory> outages = new ArrayList<NewsStory>();
		
		for(NewsStory o: news) {
			if(o.getTags().contains(hostname.substring(0, hostname.indexOf(".")))) {
				outages.add(o);
			}
		}
		
		return outages;
	}
	
	/**
	 * Gets only the open Tickets
	 * @param tickets List of Ticket objects
	 * @return
	 */
	public List<Ticket> getOpenTickets(List<Ticket> tickets) {
		List<Ticket> openTickets = new ArrayList<Ticket>();
		
		for(Ticket t: tickets) {
			if(t.isOpen()) {
				openTickets.add(t);
			}
		}
		
		return openTickets;
	}
	
	/**
	 * Gets only new Tickets
	 * @param tickets List of Ticket Objects
	 * @return
	 */
	public List<Ticket> getNewTickets(List<Ticket> tickets) {
		List<Ticket> newTickets = new ArrayList<Ticket>();
		
		for(Ticket t: tickets) {
			if(t.isNew()) {
				newTickets.add(t);
			}
		}
		
		return newTickets;
	}
	
	/**
	 * Gives the same result as getAllResolvedTickets.
	 */
	public List<Ticket> getResolvedTickets(List<Ticket> tickets) {
		List<Ticket> resolvedTickets = new ArrayList<Ticket>();
		
		for(Ticket t: tickets) {
			if(t.isResolved()) {
				resolvedTickets.add(t);
			}
		}
		
		return resolvedTickets;
	}
	
	public List<Ticket> getResponseTickets(List<Ticket> tickets) {
		List<Ticket> responseTickets = new ArrayList<Ticket>();
		
		for(Ticket t: tickets) {
			if(t.isResponse()) {
				responseTickets.add(t);
			}
		}
		
		return responseTickets;
	}
	
	/**
	 * Gets all resolved Tickets
	 * @param tickets List of Ticket objects
	 * @return
	 */
	public List<Ticket> getAllResolvedTickets(List<Ticket> tickets) {
		
		List<Ticket> resolvedTickets = new ArrayList<Ticket>();
		
		for(Ticket t: tickets) {
			if(t.isResolved()) {
				resolvedTickets.add(t);
			}
		}
		
		return resolvedTickets;
	}
	
	/**
	 * Gets all open Tickets, including Responded and new tickets
	 * @param tickets List of Ticket objects
	 * @return
	 */
	public List<Ticket> getAllOpenTickets(List<Ticket> tickets) {
		
		List<Ticket> openTickets = new ArrayList<Ticket>();
		
		for(Ticket t: tickets) {
			// A ticket matching any of the three states is kept once, in its original order.
			if(t.isResponse() || t.isNew() || t.isOpen()) {
				openTickets.add(t);
			}
		}
		
		return openTickets;
	}
	
	/**
	 * Filters Ticket History to remove email records
	 * @param tickets
	 * @return
	 */
	public List<TicketHistory> filterTicketHistory(List<TicketHistory> tickets) {
		
		List<TicketHistory> filteredTickets = new ArrayList<TicketHistory>();
		
		for(TicketHistory t: tickets) {
			// Entries whose type contains "EmailRecord" anywhere are dropped. A null type throws.
			if(!t.getType().contains("EmailRecord")) {
				filteredTickets.add(t);
			}
		}
		
		return filteredTickets;
	}
	
	/**
	 * Removes inactive allocations
	 * @param allocations
	 * @return
	 */
	public List<Allocation> filterInactiveAllocations(List<Allocation> allocations) {
		
		List<Allocation> filteredAllocations = new ArrayList<Allocation>();
		
		for(Allocation a: allocations) {
			if(a.getIsActive()) {
				filteredAllocations.add(a);
			}
		}
		
		return filteredAllocations;
	}
	
	/**
	 * Removes inactive projects
	 * @param projects
	 * @return
	 */
	public List<Project> filterInactiveProjects(List<Project> projects) {
		
		List<Project> filteredProjects = new ArrayList<Project>();
		
		for(Project p: projects) {
			if(p.isActive()) {
				filteredProjects.add(p);
			}
		}
		
		return filteredProjects;
	}
	
	/**
	 * The first project with a matching account id is returned, or null when none matches.
	 */
	public Project getProject(List<Project> projects, int accountId) {
		
		for(Project project: projects) {
			if(project.getAccountId()==accountId) {
				return project;
			}
		}
		return null;
	}
	
	/**
	* Removes duplicate objects from a list of TrainingClassSummary objects.
    * @param classes a list of TrainingClassSummary objects
    * @return the deduped result set of TrainingClassSummary objects
    */
   public List<TrainingClassSummary> removeDuplicateClasses(List<TrainingClassSummary> classes) {
       List<TrainingClassSummary> deduped = new ArrayList<TrainingClassSummary>(); 
       
       for(TrainingClassSummary tcs : classes) {
           if(!deduped.contains(tcs)) {
               deduped.add(tcs);
           }
       }
       
       return deduped;
   }
}
