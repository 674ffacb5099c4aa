/*
 * Lists upcoming training classes. onCreate sets up the drawer and calls fetchData, which runs an
 * AsyncUpcomingTrainingTask behind a "Loading..." dialog. When the task returns, duplicate classes
 * are removed and the rest are shown in a ListView through a TrainingAdapter. Tapping a row opens
 * the training detail screen with that class's id. The refresh action repeats the same fetch.
 */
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
import edu.gardevia.tacc.mobile.adapters.TrainingAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.tasks.AsyncUpcomingTrainingTask;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;

import java.util.List;

public class TrainingActivity extends ActionBarActivity
{

    private DrawerMenuFragment drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
        drawerMenu.setupDrawerMenu(
                (ListView) findViewById(R.id.left_drawer),
                R.layout.drawer_list_item,
                R.id.content_frame);
        fetchData(true);
    }

    private void fetchData(final boolean showProgress)
    {
        // Unlike the detail screens, this task receives the activity itself as its context.
        final AsyncUpcomingTrainingTask trainingTask = new AsyncUpcomingTrainingTask(this);
        trainingTask.setListener(new AsyncUpcomingTrainingTask.AsyncUpcomingTrainingTaskListener()
        {
            // Only created when showProgress is true; the same flag guards dismiss, so it is read
            // only after being set.
            private ProgressDialog progress;

            @Override
            public void onPreExecuteConcluded()
            {
                if (showProgress)
                {
                    this.progress = ProgressDialog.show(TrainingActivity.this, null, "Loading...", false);
                }
            }

            @Override
            public void onPostExecuteConcluded(List<TrainingClassSummary> result)
            {
                final CollectionsUtil util = new CollectionsUtil();
                final ListView list = (ListView) findViewById(R.id.training_container);
                // The adapter holds only the list returned by removeDuplicateClasses, not the raw
                // result.
                list.setAdapter(new TrainingAdapter(getBaseContext(), util.removeDuplicateClasses(result)));
                final TextView tv = (TextView) findViewById(android.R.id.empty);
                // When the filtered list has no items, the android.R.id.empty text view is shown
                // in place of the list.
                list.setEmptyView(tv);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The cast requires the adapter's items to be TrainingClassSummary
                        // objects.
                        final TrainingClassSummary s = (TrainingClassSummary) parent.getItemAtPosition(position);
                        final Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TRAINING_DETAIL);
                        // The detail screen reads this extra back under the same "trainingClassId"
                        // key in its onCreate.
                        intent.putExtra("trainingClassId", s.getTrainingClassId());
                        startActivity(intent);
                    }
                });
                if (showProgress)
                {
                    this.progress.dismiss();
                }
            }

        });
        // The task's single argument here is false.
        trainingTask.execute(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.training, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        // The drawer toggle consumes its own items first; only the remaining items reach the
        // refresh check.
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item))
        {
            final int id = item.getItemId();
            if (id == R.id.action_refresh)
            {
                // Refresh starts a new fetch with the dialog shown, and the item is then still
                // passed to super, whose return value becomes the result.
                fetchData(true);
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
