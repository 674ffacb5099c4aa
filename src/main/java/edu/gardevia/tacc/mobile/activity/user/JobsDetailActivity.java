package edu.gardevia.tacc.mobile.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.JobsAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Job;
import edu.gardevia.tacc.mobile.model.JobQueue;
import edu.gardevia.tacc.mobile.tasks.AsyncJobsTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the jobs of one host. It fetches every queue again and keeps only the queue whose hostname
 * matches the extra.
 */
public class JobsDetailActivity extends ActionBarActivity {
	
	private DrawerMenuFragment drawerMenu;
	/**
	 * Kept as a field so that refresh can fetch again for the same host.
	 */
	private String hostname = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs_detail);
		
		//setup drawer menu 
		drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
		drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer),R.layout.drawer_list_item, R.id.content_frame);
		
		//set the hostname
		hostname = getIntent().getExtras().getString("hostname");
		
		/*
		 * Check to see user credentials are present, display Login screen if not
		 */
		AuthUtil util = new AuthUtil(getApplicationContext());
		
		if (!util.isLoggedIn()) {
			Intent intent = IntentController.getIntentController(getApplicationContext())
					.getIntent(MenuItems.LOGIN);
			startActivity(intent);
			finish();
			return;
		}
		
		// The fetch completes later, so the header and icon below are set before any job data
		// arrives.
		fetchData(true, hostname);
		
		//set the header 
		TextView jobsHeader = (TextView) findViewById(R.id.jobs_header);
		jobsHeader.setText(hostname);
		
		TextView jobsIcon = (TextView) findViewById(R.id.job_icon);
		jobsIcon.setText(getResources().getString(R.string.icon_wrench));
		jobsIcon.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
	}
	
	/**
	 * Fetch the Jobs data and set the adapter on this list
	 * 
	 * @param boolean showProgress - whether to display a progress dialog
	 * @param hostname - host whose jobs are displayed
	 */
	private void fetchData(final boolean showProgress, final String hostname) {
		AsyncJobsTask jobsTask = new AsyncJobsTask(getApplicationContext());
		
		jobsTask.setListener(new AsyncJobsTask.AsyncJobsTaskListener(){
			private ProgressDialog progress;

			@Override
			public void onPreExecuteConcluded() {
				if (showProgress) {
					this.progress = ProgressDialog.show(JobsDetailActivity.this, null,
							"Loading...", false);
				}		
			}

			@Override
			public void onPostExecuteConcluded(List<JobQueue> jobQueues) {
				ListView list = (ListView)findViewById(R.id.job_list);
				//find the correct set of jobs
				List<Job> jobList = new ArrayList<Job>();
				
				TextView empty = (TextView)findViewById(android.R.id.empty);
				list.setEmptyView(empty);
				
				// Every queue is checked. If several queues share the hostname, the last match
				// wins.
				for(JobQueue queue : jobQueues){
					if(queue.getHostname().equals(hostname)){
						jobList = queue.getSystemJobs();
					}
				}
				
				list.setAdapter(new JobsAdapter(getBaseContext(),jobList));
				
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
	        	// Refresh reuses the hostname saved in onCreate.
	        	fetchData(true, hostname);
         }
   
       return super.onOptionsItemSelected(item);
	}

}
