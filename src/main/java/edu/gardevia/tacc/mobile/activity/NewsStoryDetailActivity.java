package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.AnalyticsController;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.tasks.AsyncUserNewsTask;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.List;

/**
 * @description News story details Screen.
 */

public class NewsStoryDetailActivity extends ActionBarActivity {
	
	private DrawerMenuFragment drawerMenu;
	/**
	 * Overwritten in onCreate; refresh reuses whatever value was stored there.
	 */
	private Integer itemId = 0; // set to default value

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initiate View
		setContentView(R.layout.activity_news_story_detail);
		// Add Drawer Menu Fragment
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
		// Get selected news story id
		itemId = getIntent().getExtras().getInt("itemId");
		// Fetch News Story Details
		fetchData(itemId, true);
		// Create new analytics controller
		AnalyticsController analyticsController = new AnalyticsController(this, false);	
		// Set tracker to track NewsStoryDetailActivity
		analyticsController.setTracker("NewsStoryDetailActivity [NewsItemId="+itemId+"]");
	}
	
	/**
	 * Fetch news story details
	 * 
	 * @param itemId
	 * @param showProgress
	 */
	private void fetchData(Integer itemId, final boolean showProgress) {
		// Initiate async task
		AsyncUserNewsTask newsTask = new AsyncUserNewsTask(this, itemId);
		// Set listener
		newsTask.setListener(new AsyncUserNewsTask.AsyncUserNewsTaskListener() {
			// Only set when showProgress is true; dismissal below checks the same flag.
			private ProgressDialog progress;

			@Override
			public void onPreExecuteConcluded() {
				if (showProgress){
					progress = ProgressDialog.show(NewsStoryDetailActivity.this, null, "Loading...", false);
				}
			}

			@Override
			public void onPostExecuteConcluded(List<NewsStory> userNewsList) {
				// Every pass writes to the same views, so with several stories the last one wins.
				// With an empty list only the dialog is dismissed.
				for (NewsStory news: userNewsList){
					// Set news story title
					TextView title = (TextView) findViewById(R.id.news_story_title);
					// Set default icon
					String icon = "";
					// Configure icon based on news story type
					if(news.isAnnouncement()){ // Announcement
						// Types are checked in order and the first match wins. A story of none of
						// these types keeps the default icon.
						icon = getResources().getString(R.string.icon_bullhorn);
					}	
					else if (news.isEvent()){ // Event
						icon = getResources().getString(R.string.icon_calendar);
					}	
					else if (news.isOutage()){ // Outage
						icon = getResources().getString(R.string.icon_wrench);
					}	
					// Configure title
					title.setText(icon + " " + news.getSubject());
					// Set title typeface
					title.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
					// Set activity title to news story title
					setTitle(news.getSubject());
					// Configure news story posted by
					TextView posted = (TextView) findViewById(R.id.news_story_posted_by);
					// Set text
					posted.setText("Posted by "+news.getAuthor());
					// Configure news story event date
					TextView eventDate = (TextView) findViewById(R.id.news_story_event_date);
					// Format creation date
					eventDate.setText(DateTimeUtil.getDateTimeUtil().FRIENDLY_SHORT_DATE.print(news.getCreated()));
					// Configure news story content
					TextView content = (TextView) findViewById(R.id.news_story_content);
					// Set content
					content.setText(Html.fromHtml(news.getContent()));
				}
				// Dismiss progress if progress bar is set
				if (showProgress){
					progress.dismiss();
				}
			}
		});
		// Execute asynctask
		newsTask.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate Menu Xml
		getMenuInflater().inflate(R.menu.news_detail, menu);
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the click first; refresh only runs if it declines.
        if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
          return true;
        }
		// Handle action bar button item clicks here.
        if (item.getItemId() == R.id.action_refresh){
        	// Fetch news story details
        	fetchData(itemId, true);
        }
        return super.onOptionsItemSelected(item);
    }
}
