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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.SystemAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.tasks.AsyncSystemTask;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Main Activity to show user accessible systems 
 */

public class SystemsActivity extends ActionBarActivity {

	/**
	 * Declared as AbsListView so the layout may supply any list or grid subclass under
	 * R.id.system_list.
	 */
	private AbsListView list;
	private SystemAdapter systemAdapter;
	/**
	 * Replaced by each fetch; the tab listener filters this field at selection time, so tabs
	 * always use the latest result.
	 */
	private List<BaseSystem> systemsList = new ArrayList<BaseSystem>();
	private CollectionsUtil collectionUtil = new CollectionsUtil();
	private DrawerMenuFragment drawerMenu;
	private ActionBar actionBar;
	private ViewPager mViewPager;
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initiate View
		setContentView(R.layout.activity_systems);
		// Add Drawer Menu Fragment
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);					
		// Get reference to configure ActionBar navigation tabs
		actionBar = getActionBar();	
		mViewPager = (ViewPager) findViewById(R.id.pager);				
		// Page index maps directly to tab index; pages must stay in the order Compute, Storage,
		// Vis.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When swiping between different app sections, select the corresponding tab.
				actionBar.setSelectedNavigationItem(position);
			}
		});
		// Configure navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Configure ListView instance
		list = (AbsListView) findViewById(R.id.system_list);
		// Fetch data
		fetchData(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.systems, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at each click; refresh runs only if it declines.
        if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
          return true;
        }
        // Handle action bar button item clicks here.
        if (item.getItemId() == R.id.action_refresh){
        	// Fetch systems
        	fetchData(true);
        }
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Fetch User Accessible Systems
	 * 
	 * @param showProgress
	 */
	private void fetchData(final boolean showProgress){
		// Initiate async task
		AsyncSystemTask systemTask = new AsyncSystemTask(this);
		// Set listener
		systemTask.setListener(new AsyncSystemTask.AsyncSystemTaskListener() {
			private ProgressDialog progress;

			@Override
			public void onPreExecuteConcluded() {
				if (showProgress){
					progress = ProgressDialog.show(SystemsActivity.this, null, "Loading...", false);
				}
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onPostExecuteConcluded(List<BaseSystem> systems) {
				// Initiate SystemAdapter instance
				systemAdapter = new SystemAdapter(getBaseContext(), collectionUtil.getComputeSystems(systems));
				// Set systems array list to newly collected data
				systemsList = systems;
				// Set ListView adapter
				list.setAdapter(systemAdapter); // [SystemAdapter]
				// Set onItemClick listener
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long arg3) {
						
						// Get clicked item
						BaseSystem s = (BaseSystem) adapter.getItemAtPosition(position);
						// Configure intent
						Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.SYSTEMS_DETAIL);
						// Set system hostname
						intent.putExtra("hostname", s.getHostname());
						// Navigate to system detail
						startActivity(intent);
					}
				});
				// Initiate new ActionBar.TabListener
				ActionBar.TabListener tabListener = new ActionBar.TabListener() {					
					@Override
					public void onTabReselected(ActionBar.Tab tab, FragmentTransaction arg1) {}

					@Override
					public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
						if (systemAdapter != null){
							// Cases follow the order of the addTab calls below; any other position
							// leaves list and title untouched.
							switch(tab.getPosition())
							{
								case 0: // Compute Systems
									systemAdapter.updateView(collectionUtil.getComputeSystems(systemsList));
									setTitle("Systems: Compute");
								break;
								case 1: // Storage Systems
									systemAdapter.updateView(collectionUtil.getStorageSystems(systemsList));
									setTitle("Systems: Storage");
								break;
								case 2: // Vis Systems
									systemAdapter.updateView(collectionUtil.getVisSystems(systemsList));
									setTitle("Systems: Vis");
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
				// Tab 1 [Compute Tab]
				View computeTab = getLayoutInflater().inflate(R.layout.item_tab, null);
				// Tab text is an icon string drawn in the icon font set below.
				TextView computeTabView = (TextView) computeTab.findViewById(R.id.tab_content);
				// Set tab text
				computeTabView.setText(getResources().getString(R.string.icon_hdd));
				// Set typeface
				computeTabView.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				// Add tab to actionBar
				actionBar.addTab(actionBar.newTab().setCustomView(computeTab).setTabListener(tabListener));
				// Tab 2 [Storage Tab]
				View storageTab = getLayoutInflater().inflate(R.layout.item_tab, null);
				TextView storageTabView = (TextView) storageTab.findViewById(R.id.tab_content);
				// Set tab text
				storageTabView.setText(getResources().getString(R.string.icon_database));
				// Set tab typeface
				storageTabView.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				// Add tab to actionBar
				actionBar.addTab(actionBar.newTab().setCustomView(storageTab).setTabListener(tabListener));
				// Tab 3 [Vis Tab]
				View vizTab = getLayoutInflater().inflate(R.layout.item_tab, null);
				TextView vizTabView = (TextView) vizTab.findViewById(R.id.tab_content);
				// Set tab text
				vizTabView.setText(getResources().getString(R.string.icon_image));
				// Set tab typeface
				vizTabView.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				// Add tab to actionBar
				actionBar.addTab(actionBar.newTab().setCustomView(vizTab).setTabListener(tabListener));
				// Dismiss progress if progress bar is set
				if (showProgress){
					// Dismissed only after the adapter and tabs are rebuilt, and only when a
					// dialog was shown.
					progress.dismiss();
				}
			}
		});
		// Execute asynctask
		systemTask.execute();
	}
}
