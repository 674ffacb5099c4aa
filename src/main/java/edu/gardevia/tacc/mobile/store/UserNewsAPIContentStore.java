package edu.gardevia.tacc.mobile.store;

import android.content.Context;

import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNewsAPIContentStore {
    private static final String apiBaseUrl = System.getProperty("usernews.api.url", "https://newshub.example");
    public static final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    private ResponseUtil util = new ResponseUtil();

    /**
     * Fetches outage notices published between {@code start} and {@code end}.
     */
    public List<NewsStory> fetchSystemDowntimes(Context context)
    {
        // The window is about 30 days back from the moment of each fetch, so a long-lived store
        // still queries up to the present.
        DateTime start = new DateTime().minusDays(30);
        DateTime end = new DateTime();
        // Dates are printed as yyyy-MM-dd, so the range has day granularity; only outages are
        // requested, with announcements and events switched off.
        String downtimeEndpoint = apiBaseUrl + "/user-news/-/news/json/search/from/" + formatter.print(start) +
                                    "/to/" + formatter.print(end) +
                                    "/outages/true/announcements/false/events/false";

        AuthUtil auth = new AuthUtil(context);
        JSONObject downtimeObject = util.getResponse(context, downtimeEndpoint,
                ResponseUtil.GET, auth.getCredentials(context));

        return fetchSystemDowntimes(downtimeObject);
    }

    /**
     * Hydrate a list of {@link NewsStory} objects from JSON.
     *
     * @param downtimeObject
     * @return List<NewsStory>
     */
    public List<NewsStory> fetchSystemDowntimes(JSONObject downtimeObject)
    {
        List<NewsStory> systemDowntimes = new ArrayList<>();

        // parse the JSON response and build a list of NewsStory objects to be returned.
        try
        {
            // A response without "results" yields an empty list rather than an error.
            if (downtimeObject.has("results"))
            {
                JSONArray downtimeArray = downtimeObject.getJSONArray("results");

                // A JSONException on any item stops the loop; stories parsed before it are still
                // returned.
                for(int i = 0; i < downtimeArray.length(); i++)
                {
                    systemDowntimes.add(new NewsStory().hydrateFromJSON(downtimeArray.getJSONObject(i)));
                }
            }
        }
        catch (JSONException e)
        {
            // TODO: log this error
            e.printStackTrace();
        }

        return systemDowntimes;
    }

    /**
     * Fetches a single news item by its id.
     */
    public NewsStory fetchNewsStory(Context context, int itemId)
            throws JSONException
    {
        // Unlike the list fetches, parse failures here propagate to the caller as JSONException.
        String newsItemEndpoint = apiBaseUrl + "/user-news/-/news/json/item/" + itemId;

        AuthUtil auth = new AuthUtil(context);
        JSONObject newsItemObject = util.getResponse(context, newsItemEndpoint,
                ResponseUtil.GET, auth.getCredentials(context));

        return new NewsStory().hydrateFromJSON(newsItemObject);
    }

    /**
     * Fetches news items published since {@code start}; a positive limit caps the number returned.
     */
    public List<NewsStory> fetchNewsStoryFeed(Context context, int limit)
    {
        DateTime start = new DateTime().minusDays(30);
        // No end date is sent, so the feed runs from start up to whatever the server treats as
        // now.
        String newsStoryEndpoint = apiBaseUrl + "/user-news/-/news/json/search/from/" + formatter.print(start);
        // Zero or negative limit omits the segment entirely, leaving the count to the server.
        if (limit > 0) {
            newsStoryEndpoint = newsStoryEndpoint + "/limit/" + limit;
        }


        AuthUtil auth = new AuthUtil(context);
        JSONObject userNewsObject = util.getResponse(context, newsStoryEndpoint, ResponseUtil.GET,
                auth.getCredentials(context));

        List<NewsStory> newsStoryFeed = new ArrayList<>();

        try
        {
            // Same handling as the downtime list: missing "results" gives an empty feed, and a bad
            // item truncates it.
            if (userNewsObject.has("results"))
            {
                JSONArray userNewsArray = userNewsObject.getJSONArray("results");

                for(int i = 0; i < userNewsArray.length(); i++)
                {
                    newsStoryFeed.add(new NewsStory().hydrateFromJSON(userNewsArray.getJSONObject(i)));
                }
            }
        }
        catch (JSONException e)
        {
            // TODO: log this error
            e.printStackTrace();
        }

        return newsStoryFeed;
    }
}
