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
import edu.gardevia.tacc.mobile.adapters.JobsQueueAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.JobQueue;
import edu.gardevia.tacc.mobile.tasks.AsyncJobsTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.List;

/**
 * Lists the job queues by host. Tapping one opens the job detail screen for that hostname. There
 * is no inactive toggle here, so no list is kept between fetches.
 */
public class JobsActivity extends ActionBarActivity {

	private DrawerMenuFragment drawerMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs);
		
		//setup drawer menu 
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer),R.layout.drawer_list_item, R.id.content_frame);
		
		/*
		 * Check to see user credentials are present, display Login screen if not
		 */
		AuthUtil util = new AuthUtil(getApplicationContext());
		
		// This screen closes behind the Login screen, so the typeface setup and the fetch don't run.
		if (!util.isLoggedIn()) {
			Intent intent = IntentController.getIntentController(getApplicationContext())
					.getIntent(MenuItems.LOGIN);
			startActivity(intent);
			finish();
			return;
		}
		
		//set delay status notification font
		TextView delayStatus = (TextView)findViewById(R.id.delay_status_notification);
		delayStatus.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
				
		fetchData(true);
	}
	
	/**
	 * Fetch the Jobs data and set the adapter on this list
	 * 
	 * @param boolean showProgress - whether to display a progress dialog
	 */
	private void fetchData(final boolean showProgress) {
		AsyncJobsTask jobsTask = new AsyncJobsTask(getApplicationContext());
		
		jobsTask.setListener(new AsyncJobsTask.AsyncJobsTaskListener(){
			private ProgressDialog progress;

			@Override
			public void onPreExecuteConcluded() {
				if (showProgress) {
					this.progress = ProgressDialog.show(JobsActivity.this, null,
							"Loading...", false);
				}		
			}

			@Override
			public void onPostExecuteConcluded(List<JobQueue> jobQueues) {
				// Each callback sets a new adapter, so a refresh replaces the shown queues rather
				// than adding to them.
				ListView list = (ListView)findViewById(R.id.job_list);
				list.setAdapter(new JobsQueueAdapter(getBaseContext(),jobQueues));
				TextView empty = (TextView)findViewById(android.R.id.empty);
				list.setEmptyView(empty);
				
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				    @Override
				    public void onItemClick(AdapterView<?> adapter, View view,
				    		int position, long id) {
				    	// The tapped queue is read through the adapter, so the position matches
				    	// the list currently shown.
				    	JobQueue q = (JobQueue) adapter.getItemAtPosition(position);
				    	//go to job detail
				    	Intent intent = IntentController.getIntentController(getApplicationContext())
								.getIntent(MenuItems.JOBS_DETAIL);
				    	// The key must stay "hostname", since JobsDetailActivity reads it and
				    	// picks its queue by this name.
				    	intent.putExtra("hostname", q.getHostname());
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
		
		jobsTask.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_jobs, menu);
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
		 
		 if (id == R.id.action_refresh) {
	        	// Refresh here always shows the progress dialog.
	        	fetchData(true);
         }
   
       return super.onOptionsItemSelected(item);
	}

}
