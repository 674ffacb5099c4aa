package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.NewsAdapter;
import edu.gardevia.tacc.mobile.controller.AnalyticsController;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.tasks.AsyncSystemDowntimeTask;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;

import java.util.List;

/**
 * @description System Downtime Activity
 */

public class SystemDowntimeActivity extends ActionBarActivity {
	
	private DrawerMenuFragment drawerMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initiate View
		setContentView(R.layout.activity_system_downtime);
		// Add Drawer Menu Fragment
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
		// Get hostname
		final String hostname = getIntent().getExtras().getString("hostname");
		// Fetch downtime for the system
		fetchData(hostname, true);
		
		// Create new analytics controller
		AnalyticsController analyticsController = new AnalyticsController(this, false);	
		// Set tracker to track SystemDowntimeActivity
		analyticsController.setTracker("SystemDowntimeActivity");
	}
	
	/**
	 * Fetch downtime and list the outages of the given system
	 * @param hostname
	 * @param showProgress
	 */
	private void fetchData(final String hostname, final boolean showProgress){
		// Initiate AsyncSystemDowntime task instance
		AsyncSystemDowntimeTask systemDowntimeTask = new AsyncSystemDowntimeTask(getApplicationContext());
		// Set TaskListener
		systemDowntimeTask.setListener(new AsyncSystemDowntimeTask.AsyncSystemDowntimeTaskListener() {
			private ProgressDialog progress;
			@Override
			public void onPreExecuteConcluded() {
				if (showProgress){
					progress = ProgressDialog.show(SystemDowntimeActivity.this, null, "Loading...", false);
				}
			}
			@Override
			public void onPostExecuteConcluded(List<NewsStory> downtime) {
				CollectionsUtil util = new CollectionsUtil();
				// The task result is filtered here to outages for this hostname, so the list shows
				// only this system's downtime.
				List<NewsStory> outages = util.getOutagesForSystem(downtime, hostname);
				NewsAdapter downtimeAdapter = new NewsAdapter(getBaseContext(), outages);
				ListView list = (ListView) findViewById(R.id.downtime_container);
				// Configure view for when list is empty
				TextView empty = (TextView) findViewById(android.R.id.empty);
				// Shows the android.R.id.empty view whenever the filtered outage list has no
				// items.
				list.setEmptyView(empty);
				// Set Adapter
				list.setAdapter(downtimeAdapter);
				// Set onItemClick listener
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long arg3) {
						// Get clicked item
						NewsStory s = (NewsStory) adapter.getItemAtPosition(position);
						// Configure intent
						Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.NEWS_DETAIL);
						// Set news story id
						intent.putExtra("itemId", s.getStoryId());
						// Navigate to news detail
						startActivity(intent);
					}
				});
				// Same flag as onPreExecuteConcluded, so dismiss is only reached when a dialog was
				// shown.
				if (showProgress){
					progress.dismiss();
				}
			}});
		systemDowntimeTask.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_system_downtime, menu);
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the drawer toggle is handled here; every other item goes to super.
        if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
          return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
