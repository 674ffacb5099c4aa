package edu.gardevia.tacc.mobile.activity.user;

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
import edu.gardevia.tacc.mobile.adapters.ProjectAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.tasks.AsyncProjectTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's projects, with inactive ones hidden by default. Tapping a project opens the
 * allocation detail screen for that project's account id.
 */
public class AllocationsActivity extends ActionBarActivity {

	private DrawerMenuFragment drawerMenu;
	private ProjectAdapter adapter;
	private ListView list;
	private Menu menu;
	/**
	 * Unfiltered list from the last fetch. The toggle filters from this list rather than fetching
	 * again.
	 */
	private List<Project> projectsList = new ArrayList<Project>();
	private boolean showInactive = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_allocations);

		/*
		 * Check to see user credentials are present, display Login screen if not
		 */
		AuthUtil util = new AuthUtil(getApplicationContext());
		
		// This screen closes behind the Login screen, so the drawer setup and the fetch don't run.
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
	
		//fetch data
		fetchData(true);
		
		//grab the list
		list = (ListView)findViewById(R.id.allocation_list);
		TextView empty = (TextView)findViewById(android.R.id.empty);
		list.setEmptyView(empty);
		
		//set no active badge font
		TextView notice = (TextView)findViewById(R.id.inactive_projects_notice);
		notice.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
		
	}
	
	/*
	 * Fetch the Project data and set the adapter on this list
	 * 
	 * @param boolean showProgress - whether to display progress dialog
	 */
	private void fetchData(final boolean showProgress){
		AsyncProjectTask projectTask = new AsyncProjectTask(getApplicationContext());
		projectTask.setListener(new AsyncProjectTask.AsyncProjectTaskListener(){
			private ProgressDialog progress;

			@Override
			public void onPreExecuteConcluded() {
				//Display progress
				if (showProgress) {
					// This stays null when showProgress is false, which is why the dismiss below
					// checks the same flag.
					this.progress = ProgressDialog.show(AllocationsActivity.this, null,
							"Loading...", false);
				}			
			}

			@Override
			public void onPostExecuteConcluded(List<Project> projects) {
				//create an instance of the collectionUtil
				CollectionsUtil collectionUtil = new CollectionsUtil();
				//set the project variable
				projectsList = projects;
				//check to see if we should render inactive projects 
				if(!showInactive){
					adapter = new ProjectAdapter(getBaseContext(),collectionUtil.filterInactiveProjects(projects));
				}else{
					adapter = new ProjectAdapter(getBaseContext(), new ArrayList<Project>(projects));
				}
				//add data to view
				list.setAdapter(adapter);
				
				TextView empty = (TextView)findViewById(android.R.id.empty);
				list.setEmptyView(empty);
				
				//list item listener
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				    @Override
				    public void onItemClick(AdapterView<?> adapter, View view,
				    		int position, long id) {
				    	Project p = (Project) adapter.getItemAtPosition(position);
				    	Intent intent = IntentController.getIntentController(getApplicationContext())
								.getIntent(MenuItems.ALLOCATIONS_DETAIL);
				    	// The key must stay "accountId", since AllocationDetailActivity reads it
				    	// back with getInt.
				    	intent.putExtra("accountId", p.getAccountId());
				        startActivity(intent);
				    }
				});
				
				//if showing progress, remove it
				if (showProgress) {
					// progress exists only if it was created in onPreExecuteConcluded.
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
		getMenuInflater().inflate(R.menu.user_allocations, menu);
		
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
		 
		 if(id == R.id.action_show_inactive) {
			 this.toggleAllocationList();
			 return true;
		 }else if (id == R.id.action_refresh) {
	        	fetchData(true);
         }
    
        return super.onOptionsItemSelected(item);
	}
	
	/** 
	 * Toggles between showing all projects and only active ones.
	 */
	private void toggleAllocationList() {

		 //create collections util
		 CollectionsUtil util = new CollectionsUtil();
		 
		 //grab menu item
		 MenuItem allocToggle = menu.findItem(R.id.action_show_inactive);
		 //grab the notice
		 TextView notice = (TextView) findViewById(R.id.inactive_projects_notice);
		 
		 //check to see if we should show active projects
		 if(!showInactive){
			 showInactive = true;
			 //update the menu item text
			 allocToggle.setTitle("Hide Inactive Projects");
			 //hide the inactive projects badge
			 notice.setVisibility(View.GONE);
			 //update the adapter with new list
			 adapter.updateView(projectsList);
		 }else{
			 //toggle backing variable
			 showInactive = false;
			 //update the title
			 allocToggle.setTitle("Show Inactive Projects");
			 //show the inactive projects badge
			 notice.setVisibility(View.VISIBLE);
			 // The filtered list is rebuilt from the full projectsList each time, so repeated
			 // toggles lose nothing.
			 adapter.updateView(util.filterInactiveProjects(projectsList));
		 }
	}
}
