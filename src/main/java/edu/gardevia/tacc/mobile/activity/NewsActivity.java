package edu.gardevia.tacc.mobile.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.NewsAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.tasks.AsyncUserNewsTask;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Main Activity for showing user news articles. Stories can be categorized as Announcements, Events and Outages. 
 */

public class NewsActivity extends ActionBarActivity {
	
	/**
	 * Set in onCreate from R.id.news_list; the fetch callback replaces its adapter on every load.
	 */
	private ListView list;
	private NewsAdapter newsAdapter;
	/**
	 * Replaced wholesale by each fetch. The tab listener reads this field when a tab is selected,
	 * so tabs always filter the latest result.
	 */
	private List<NewsStory> userNewsList = new ArrayList<NewsStory>();
	private CollectionsUtil collectionsUtil = new CollectionsUtil();
	private DrawerMenuFragment drawerMenu;
	private ActionBar actionBar;
	private ViewPager mViewPager;
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initiate View
		setContentView(R.layout.activity_news);
		// Add Drawer Menu Fragment
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);					
		// Get reference to configure ActionBar navigation tabs
		actionBar = getActionBar();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Pager page index is passed straight through as the tab index, so page order must match
		// the tab order added in fetchData: Announcements, Events, Outages.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When swiping between different app sections, select the corresponding tab.
				actionBar.setSelectedNavigationItem(position);
			}
		});
		// Configure action bar navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);		
		// Configure ListView instance
		list = (ListView) findViewById(R.id.news_list);
		// Fetch data
		fetchData(true);	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at every item; if it consumes the click, refresh
        // is not run.
        if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
          return true;
        }
        // Handle action bar button item clicks here.
        if (item.getItemId() == R.id.action_refresh){
        	// Fetch user news
        	fetchData(true);
        }
        // Refresh still falls through to super, so its return value decides whether the click
        // counts as handled.
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Fetch User News
	 * 
	 * @param showProgress
	 */
	private void fetchData(final boolean showProgress){
		// Initiate async task
		AsyncUserNewsTask newsTask = new AsyncUserNewsTask(this);
		// Set listener
		newsTask.setListener(new AsyncUserNewsTask.AsyncUserNewsTaskListener() {
			// Only assigned when showProgress is true; dismiss is guarded by the same flag, so it
			// is never touched while unset.
			private ProgressDialog progress;

			@Override
			public void onPreExecuteConcluded() {
				if (showProgress){
					progress = ProgressDialog.show(NewsActivity.this, null, "Loading...", false);
				}
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onPostExecuteConcluded(List<NewsStory> userNews) {
				// Initiate NewsAdapter instance
				newsAdapter = new NewsAdapter(getBaseContext(), collectionsUtil.getAnnouncements(userNews));
				// Set userNews array list to newly collected data
				userNewsList = userNews;
				// Set ListView adapter
				list.setAdapter(newsAdapter); // [NewsAdapter]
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
				// Initiate new ActionBar.TabListener
				ActionBar.TabListener tabListener = new ActionBar.TabListener() {					
					@Override
					public void onTabReselected(ActionBar.Tab tab, FragmentTransaction arg1) {}

					@Override
					public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
						if (newsAdapter != null){
							// Positions 0 to 2 follow the order the tabs are added below. Any
							// other position leaves the list and title unchanged.
							switch(tab.getPosition())
							{
								case 0: // Announcements
									newsAdapter.updateView(collectionsUtil.getAnnouncements(userNewsList));
									setTitle("User News: Announcements");
								break;
								case 1: // Events
									newsAdapter.updateView(collectionsUtil.getEvents(userNewsList));
									setTitle("User News: Events");
								break;
								case 2: // Outages
									newsAdapter.updateView(collectionsUtil.getOutages(userNewsList));
									setTitle("User News: Outages");
								break;
							}
						}
					}

					@Override
					public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction arg1) {}
				};
				// Remove all existing actionBar tabs
				actionBar.removeAllTabs();
				// Add action bar tabs
				// Tab 1 [Announcements Tab]
				View announcementsTab = getLayoutInflater().inflate(R.layout.item_tab, null);
				// Each tab's text is an icon string shown in the icon font set on the next lines.
				TextView announcementsTabView = (TextView) announcementsTab.findViewById(R.id.tab_content);
				// Set tab text
				announcementsTabView.setText(getResources().getString(R.string.icon_bullhorn));
				// Set tab typeface
				announcementsTabView.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				// Add tab to actionBar
				actionBar.addTab(actionBar.newTab().setCustomView(announcementsTab).setTabListener(tabListener));
				// Tab 2 [Events Tab]
				View eventsTab = getLayoutInflater().inflate(R.layout.item_tab, null);
				TextView eventsTabView = (TextView) eventsTab.findViewById(R.id.tab_content);
				// Set tab text
				eventsTabView.setText(getResources().getString(R.string.icon_calendar));
				// Set tab typeface
				eventsTabView.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				// Add tab to actionBar
				actionBar.addTab(actionBar.newTab().setCustomView(eventsTab).setTabListener(tabListener));
				// Tab 3 [Outages Tab]
				View outagesTab = getLayoutInflater().inflate(R.layout.item_tab, null);
				TextView outagesTabView = (TextView) outagesTab.findViewById(R.id.tab_content);
				// Set tab text
				outagesTabView.setText(getResources().getString(R.string.icon_wrench));
				// Set tab typeface
				outagesTabView.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				// Add tab to actionBar
				actionBar.addTab(actionBar.newTab().setCustomView(outagesTab).setTabListener(tabListener));
				// Dismiss progress if progress bar is set
				if (showProgress){
					// Runs after the tabs are rebuilt, so the dialog stays up until the whole view
					// is ready.
					progress.dismiss();
				}
			}
		});
		// Execute asynctask
		newsTask.execute();
	}
}
