/*
 * Holds one news story read from a JSON envelope whose fields sit under an "item" key, and writes
 * it back in a shape hydrateFromJSON can read again. Category names are kept as given, and any
 * name with a hyphen also yields a tag from the text before it. A static comparator orders stories
 * by creation time, equality depends only on the id, and the type helpers and getSummary derive
 * display values from stored fields.
 */
package edu.gardevia.tacc.mobile.model;

import android.text.Html;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsStory implements AbstractModel {
	
	private String author = "";
	private List<String> categories = new ArrayList<String>();
	private String content = "";
	private DateTime created = new DateTime();
	private String priority = "";
	private int storyId = 0;
	private String subject = "";
	private String type = "";

	/**
	 * Filled only by hydrateFromJSON from category names and never serialized. Repeated hydration
	 * appends to this list and to categories without clearing them, so entries can repeat.
	 */
	private List<String> tags = new ArrayList<String>();
	
	@Override
	public NewsStory hydrateFromJSON(JSONObject json) throws JSONException {
		
		// Without an "item" key the empty object makes every check below fail, so the story keeps
		// its defaults.
		JSONObject item = new JSONObject();
		if(json.has("item")) {
			item = json.getJSONObject("item");
		}
		
		if(item.has("author") && item.get("author") instanceof String) {
			setAuthor((String)item.get("author"));
		}
		
		JSONArray jsonCategories = new JSONArray();
		if(item.has("categories")) {
			jsonCategories = item.getJSONArray("categories");
		}
		for(int i = 0; i < jsonCategories.length(); i++) {
			// Unlike the guarded fields, a non-object entry here throws JSONException out of the
			// method, leaving every field after author unset.
			JSONObject category = jsonCategories.getJSONObject(i);
			if(category.has("name") && category.get("name") instanceof String) {
				String c = category.getString("name"); 
				this.categories.add(c);
				if(c.contains("-")) {
					// The tag is the text before the first hyphen, e.g. "hpc-news" adds category
					// "hpc-news" and tag "hpc".
					this.tags.add(c.substring(0, c.indexOf("-")));
				}
			}
		}
		
		if(item.has("content") && item.get("content") instanceof String) {
			setContent((String)item.get("content"));
		}
		
		JSONObject jsonCreated = new JSONObject();
		if(item.has("createTimestamp")) {
			jsonCreated = (JSONObject) item.get("createTimestamp");
		}

		// Only a Long is accepted. org.json parses a number that fits in an int as Integer, so a
		// millis value that small is skipped.
		if(jsonCreated.has("millis") && jsonCreated.get("millis") instanceof Long) {
			setCreated(new DateTime((Long)jsonCreated.get("millis")));
		}

		if(item.has("priority") && item.get("priority") instanceof String) {
			setPriority((String)item.get("priority"));
		}

		if(item.has("id") && item.get("id") instanceof Integer) {
			setStoryId((Integer)item.get("id"));
		}

		if(item.has("subject") && item.get("subject") instanceof String) {
			setSubject((String)item.get("subject"));
		}

		if(item.has("type") && item.get("type") instanceof String) {
			setType((String)item.get("type"));
		}

		return this;
	}

	@Override
	public JSONObject serializeToJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("author", getAuthor())
				.put("content", getContent())
				.put("createTimestamp", new JSONObject().put("millis", getCreated().getMillis()))
				.put("priority", getPriority())
				.put("id", getStoryId())
				.put("subject", getSubject())
				.put("type", getType());

			JSONArray categoryArray = new JSONArray();
			for(String c : categories) {
				categoryArray.put(new JSONObject().put("name", c));
			}
			// Written as objects with a name key, the form the category loop in hydrateFromJSON
			// expects; tags are rebuilt from these names on the next hydration.
			json.put("categories", categoryArray);
			// nest a copy so the object does not contain itself
			json.put("item", new JSONObject(json.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	// SORTS STORIES NEWEST FIRST BY CREATION TIME
	private static Comparator<NewsStory> newsComparator;
	public static Comparator<NewsStory> getComparator() {
		if(newsComparator == null) {
			newsComparator = new Comparator<NewsStory>(){
				@Override
				public int compare(NewsStory story0, NewsStory story1) {
					// Arguments are reversed. If story0 was created after story1,
					// story1.compareTo(story0) is negative, so story0 sorts first.
					return story1.getCreated().compareTo(story0.getCreated());
				}
			};
		}
		return newsComparator;
	}
	
	// STORIES ARE EQUAL WHEN THEIR IDS MATCH
	@Override
	public boolean equals(Object o) {
		// Two stories that never received an id both hold 0 and so compare equal.
		return (o instanceof NewsStory
				&& ((NewsStory)o).getStoryId() == this.getStoryId()
				);
	}

	
	public String getAuthor() {
		return author;
	}

	public NewsStory setAuthor(String author) {
		this.author = author;
		return this;
	}

	public List<String> getCategories() {
		return categories;
	}

	public NewsStory setCategories(List<String> categories) {
		this.categories = categories;
		return this;
	}

	public String getContent() {
		return content;
	}

	public NewsStory setContent(String content) {
		this.content = content;
		return this;
	}

	public DateTime getCreated() {
		return created;
	}

	public NewsStory setCreated(DateTime created) {
		this.created = created;
		return this;
	}

	public String getPriority() {
		return priority;
	}

	public NewsStory setPriority(String priority) {
		this.priority = priority;
		return this;
	}

	public int getStoryId() {
		return storyId;
	}

	public NewsStory setStoryId(int storyId) {
		this.storyId = storyId;
		return this;
	}

	public String getSubject() {
		return subject;
	}

	public NewsStory setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public String getType() {
		return type;
	}

	public NewsStory setType(String type) {
		this.type = type;
		return this;
	}

	public Boolean isAnnouncement() {
		// Matches are exact and case-sensitive; with the default empty type all three helpers
		// return false.
		return getType().equals("ANNOUNCEMENT");
	}
	
	public Boolean isOutage() {
		return getType().equals("OUTAGE");
	}
	
	public Boolean isEvent() {
		return getType().equals("EVENT");
	}
	
	@Override
	public String toString() {
		return getSubject();
	}
	
	public List<String> getTags() {
		return this.tags;
	}
	
	public String getSummary() {
		// Renders the HTML content to plain text and keeps the text before the first line break;
		// empty content yields an empty string.
		return Html.fromHtml(getContent()).toString().split("\n")[0];
	}

}
