/*
 * Starts the app on the training dashboard. On creation it sets up the drawer and then picks a
 * path: if AuthUtil reports a stored login, an AsyncTokenTask refreshes it first, and only then
 * does fetchData run; otherwise fetchData runs at once with false. fetchData runs
 * AsyncTrainingDashboardTask, fills the list with a TrainingAdapter, and opens the training detail
 * screen with the tapped class's id. The refresh result decides the flag that fetchData passes on.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.TrainingAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Token;
import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.tasks.AsyncTokenTask;
import edu.gardevia.tacc.mobile.tasks.AsyncTrainingDashboardTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;

import java.util.List;

/**
 * The dashboard and the app's start: lists the upcoming training. A stored login is refreshed
 * first; if the refresh fails the drawer switches to the logged-out menu.
 */
public class MainActivity extends ActionBarActivity {

    private DrawerMenuFragment drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The field is kept so onOptionsItemSelected can reach the drawer toggle later.
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
        setupDrawerMenu();

        // Only a stored login is refreshed; a logged-out start skips the token task and loads the
        // dashboard straight away.
        if (new AuthUtil(getApplicationContext()).isLoggedIn()) {
            refreshToken();
        } else {
            fetchData(false);
        }
    }

    /**
     * Also called again after a failed refresh, to rebuild the drawer; the test for a revoked
     * login expects the rebuilt drawer to offer Login.
     */
    private void setupDrawerMenu() {
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
    }

    private void refreshToken() {
        // Running the task with no arguments refreshes the stored login, unlike LoginActivity,
        // which passes a username and a password.
        AsyncTokenTask tokenTask = new AsyncTokenTask(getApplicationContext());
        tokenTask.setListener(new AsyncTokenTask.AsyncTokenTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(Token token) {
                // A null token means the refresh failed and the user is no longer signed in.
                if (token == null) {
                    setupDrawerMenu();
                }
                // The dashboard is loaded in both cases, once the refresh has finished: with true
                // when a token came back and with false when it did not.
                fetchData(token != null);
            }
        });
        tokenTask.execute();
    }

    private void fetchData(boolean isLoggedIn) {
        AsyncTrainingDashboardTask dashboardTask = new AsyncTrainingDashboardTask(getApplicationContext());
        dashboardTask.setListener(new AsyncTrainingDashboardTask.AsyncTrainingDashboardTaskListener() {
            private ProgressDialog progress;

            @Override
            public void onPreExecuteConcluded() {
                // The dialog is shown on MainActivity.this, because a progress dialog needs an
                // activity window and cannot use the application context.
                progress = ProgressDialog.show(MainActivity.this, null, "Loading...", false);
            }

            @Override
            public void onPostExecuteConcluded(List<TrainingClassSummary> trainingClasses) {
                ListView list = (ListView) findViewById(R.id.training_container);
                // The adapter is built fresh each time the task returns, with the list the task
                // delivered.
                list.setAdapter(new TrainingAdapter(getBaseContext(), trainingClasses));
                // When the adapter has no rows, the list shows the TextView with
                // android.R.id.empty instead.
                list.setEmptyView((TextView) findViewById(android.R.id.empty));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row's own TrainingClassSummary comes back from the adapter at the
                        // tapped position.
                        TrainingClassSummary s = (TrainingClassSummary) parent.getItemAtPosition(position);
                        Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TRAINING_DETAIL);
                        // The detail screen reads the id under the key "trainingClassId"; the
                        // dashboard test expects 12 for "Data Visualization Basics".
                        intent.putExtra("trainingClassId", s.getTrainingClassId());
                        startActivity(intent);
                    }
                });
                // The dialog stays up until the list, its empty view and its click handler are all
                // in place.
                progress.dismiss();
            }
        });
        // The flag tells the dashboard task whether the request is made as a logged-in user.
        dashboardTask.execute(isLoggedIn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerMenu.getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
