package edu.gardevia.tacc.mobile.activity.user;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.AllocationAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Allocation;
import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.tasks.AsyncProjectTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one project's details and its allocations, sorted, with inactive allocations hidden until
 * the menu toggle asks for them. The full sorted list is kept, so toggling never needs a new
 * fetch.
 */
public class AllocationDetailActivity extends ActionBarActivity {
	
	private DrawerMenuFragment drawerMenu;
	private Menu menu;
	private AbsListView list;
	private AllocationAdapter adapter;
	/**
	 * Decides which list the adapter gets, both when data arrives and when toggled. It starts
	 * false, so inactive allocations are filtered out by default.
	 */
	private boolean showInactive = false;
	private Integer accountId = 0;
	/**
	 * Full sorted list from the last fetch, inactive allocations included. The toggle filters from
	 * this list rather than fetching again.
	 */
	private List<Allocation> allocationsList = new ArrayList<Allocation>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allocation_detail);

		/*
		 * Check to see user credentials are present, display Login screen if not
		 */
		AuthUtil util = new AuthUtil(getApplicationContext());
		
		// This screen closes behind the Login screen, so nothing below runs without credentials.
		if (!util.isLoggedIn()) {
			Intent intent = IntentController.getIntentController(getApplicationContext())
					.getIntent(MenuItems.LOGIN);
			startActivity(intent);
			finish();
			return;
		}
		
		//setup drawer menu 
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer),R.layout.drawer_list_item, R.id.content_frame);

		//set the accountId
		accountId = getIntent().getExtras().getInt("accountId");
		//set font icon
		TextView alloc_icon = (TextView) findViewById(R.id.alloc_icon);
		alloc_icon.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));

		//fetch data
		fetchData(accountId, true);

		// The fetch above finishes later, and its callback looks the list view up again itself. It
		// does not depend on this assignment happening first.
		list = (ListView)findViewById(R.id.allocation_resource_list);
		TextView empty = (TextView)findViewById(android.R.id.empty);
		list.setEmptyView(empty);
		
		//set no active badge font icon
		TextView notice = (TextView)findViewById(R.id.inactive_allocations_notice);
		notice.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));

	}
	
	/**
	 * Fetch the allocation data on a background thread and set the 
	 * adapter on the UI thread
	 * 
	 * @param requestId - account id of the project to display
	 * @param showProgress - determines whether or not to display progress dialog
	 */
	private void fetchData(final Integer requestId, final boolean showProgress) {
		AsyncProjectTask projectTask = new AsyncProjectTask(getApplicationContext());
		projectTask.setListener(new AsyncProjectTask.AsyncProjectTaskListener(){
			// Each fetch has its own listener, so each one owns and dismisses its own dialog. This
			// stays null when showProgress is false.
			private ProgressDialog progress;
			 
			@Override
			public void onPreExecuteConcluded() {
				//display progress
				if (showProgress) {
					this.progress = ProgressDialog.show(AllocationDetailActivity.this, null,
							"Loading...", false);
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onPostExecuteConcluded(List<Project> projects) {
				
				//if no projects received, assume no connection
				if (projects.isEmpty()){
					//build dialog stating there's no internet connection
					AlertDialog.Builder builder = new AlertDialog.Builder(AllocationDetailActivity.this);
					builder.setMessage("You are not connected to the internet. " +
							"Please check your connectivity settings and try again.")
						   .setTitle("No Internet Connection");
					//set button
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {}
				    });
					
					AlertDialog dialog = builder.create();
					dialog.show();
					if (showProgress) {
						progress.dismiss();
					}
					return;
				}
				
				CollectionsUtil collectionUtil = new CollectionsUtil();
				// Picks the project whose account id matches requestId out of all the projects
				// returned.
				Project project = collectionUtil.getProject(projects, requestId);
				
				TextView name = (TextView)findViewById(R.id.project_name);
				TextView charge_number = (TextView)findViewById(R.id.charge_number);
				//update the details of project
				name.setText(project.getProjectTitle());
				charge_number.setText(project.getChargeNumber());
				
				//set adapter and place allocations in it
				list = (AbsListView) findViewById(R.id.allocation_resource_list);
				
				List<Allocation> sortedAllocations = project.getAllocations(); 
				//sort the allocations
				Collections.sort(sortedAllocations, Allocation.getComparator());
				allocationsList = sortedAllocations;
				
				//check to see if we should show inactive allocations
				if(!showInactive){
					// Filtering only affects what the adapter gets. allocationsList keeps the
					// inactive entries, so the toggle can bring them back.
					adapter = new AllocationAdapter(getBaseContext(), collectionUtil.filterInactiveAllocations(allocationsList));
				}else{
					adapter = new AllocationAdapter(getBaseContext(), new ArrayList<Allocation>(allocationsList));
				}
				
				list.setAdapter(adapter);
				
				//if showing progress, remove
				if (showProgress) {
					// progress is assigned only when showProgress was true, so the same flag has
					// to guard the dismiss.
					progress.dismiss();
				}
			}
		});
		
		//execute the task
		projectTask.execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so that toggleAllocationList can retitle the show-inactive item. The
		// toggle relies on this having run first.
		getMenuInflater().inflate(R.menu.allocation_detail, menu);
		
		//set the menu property
		this.menu = menu;
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
          return true;
        }
		
		 // Handle your other action bar items...
		 int id = item.getItemId();
		 
		 if (id == R.id.action_show_inactive) {
			 this.toggleAllocationList();
			 return true;
		 }else if (id == R.id.action_refresh) {
	        	fetchData(accountId, true);
        }
    
        // Refresh falls through to super, unlike the toggle, which reports the event as handled.
        return super.onOptionsItemSelected(item);
	}
	
	/** 
	 * Toggles between showing all allocations and only active ones.
	 */
	private void toggleAllocationList() {
		 //create collections util
		 CollectionsUtil util = new CollectionsUtil();

		 //grab menu item
		 MenuItem allocToggle = menu.findItem(R.id.action_show_inactive);
		 //grab the notice
		 TextView notice = (TextView) findViewById(R.id.inactive_allocations_notice);
		 
		 //check to see if we should show active allocations
		 if(!showInactive){
			 showInactive = true;
			 //update the menu item text
			 allocToggle.setTitle("Hide Inactive Allocations");
			 //hide the inactive allocations badge
			 notice.setVisibility(View.GONE);
			 //update the adapter with new list
			 adapter.updateView(allocationsList);
		 }else{
			 //toggle backing variable
			 showInactive = false;
			 //update the title
			 allocToggle.setTitle("Show Inactive Allocations");
			 //show the inactive allocations badge
			 notice.setVisibility(View.VISIBLE);
			 // The filtered list is rebuilt from the full list on every toggle, so switching back
			 // and forth loses no entries.
			 adapter.updateView(util.filterInactiveAllocations(allocationsList));
		 }
	}

}
