/*
 * Shows one training class and its sessions, chosen by an int "trainingClassId" extra. onCreate
 * sets up the drawer and the icon font, stores the id and calls fetchData. fetchData runs an
 * AsyncTrainingTask whose listener shows a "Loading..." dialog, then fills the name, site and
 * summary. It also rebuilds the sessions list with one clickable row per session. Tapping a row
 * opens the session screen with the class id, session id and class name, and refresh reruns the
 * fetch with the stored id.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.TrainingClass;
import edu.gardevia.tacc.mobile.model.TrainingSession;
import edu.gardevia.tacc.mobile.tasks.AsyncTrainingTask;
import edu.gardevia.tacc.mobile.util.Typefaces;

public class TrainingDetailActivity extends ActionBarActivity
{

    private DrawerMenuFragment drawerMenu;
    /**
     * Starts at 0 and is replaced in onCreate; the refresh action reuses the stored value.
     */
    private Integer trainingClassId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_detail);
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
        drawerMenu.setupDrawerMenu(
                (ListView) findViewById(R.id.left_drawer),
                R.layout.drawer_list_item,
                R.id.content_frame);
        final TextView trainingIcon = (TextView) findViewById(R.id.training_icon);
        // The training icon renders with the font loaded here, the same file used for the session
        // rows.
        trainingIcon.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));

        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra makes the fetch use
        // id 0.
        trainingClassId = bundle.getInt("trainingClassId");

        fetchData(trainingClassId, true);
    }

    private void fetchData(final Integer id, final boolean showProgress)
    {
        final AsyncTrainingTask trainingTask = new AsyncTrainingTask(getApplicationContext());
        trainingTask.setListener(new AsyncTrainingTask.AsyncTrainingTaskListener()
        {
            // Only created when showProgress is true; the same flag guards dismiss.
            private ProgressDialog progress;

            @Override
            public void onPreExecuteConcluded()
            {
                if (showProgress)
                {
                    this.progress = ProgressDialog.show(TrainingDetailActivity.this, null, "Loading...", false);
                }
            }

            @Override
            public void onPostExecuteConcluded(final TrainingClass result)
            {
                final TextView trainingName = (TextView) findViewById(R.id.training_name);
                trainingName.setText(result.getTrainingName());
                final TextView trainingLocation = (TextView) findViewById(R.id.training_location);
                trainingLocation.setText(result.getSiteName());
                final TextView trainingDescription = (TextView) findViewById(R.id.training_description);
                trainingDescription.setText(result.getTrainingSummary());
                // ScrollingMovementMethod lets a long summary scroll inside its own TextView.
                trainingDescription.setMovementMethod(new ScrollingMovementMethod());

                final LinearLayout list = (LinearLayout) findViewById(R.id.training_sessions_list);
                // Removing old rows first means a refresh replaces the session list instead of
                // appending to it.
                list.removeAllViews();

                for (final TrainingSession s : result.getTrainingSessions())
                {
                    // Each session gets its own inflated row, created with no parent and attached
                    // at the end of the loop body.
                    final View view = TrainingDetailActivity.this.getLayoutInflater().inflate(R.layout.item_training_session_summary, null);
                    final TextView v = (TextView) view.findViewById(R.id.session_summary);
                    String details = s.toString();
                    // In-person takes priority over webcast, and a session that is neither gets no
                    // icon. For example, s.toString() becomes "<summary> <users glyph>".
                    if (s.isInPerson())
                    {
                        details += " " + getApplicationContext().getResources().getString(R.string.icon_users);
                    }
                    else if (s.isWebcast())
                    {
                        details += " " + getApplicationContext().getResources().getString(R.string.icon_laptop);
                    }
                    v.setText(details);
                    // The whole row uses the icon font so the appended glyph renders; the summary
                    // text is drawn in that font as well.
                    v.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
                    v.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The listener captures its own session s and the class result, so
                            // each row opens the session it displays.
                            final Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TRAINING_SESSION);
                            intent.putExtra("trainingClassId", s.getTrainingClassId());
                            intent.putExtra("sessionId", s.getSessionId());
                            intent.putExtra("trainingName", result.getTrainingName());
                            startActivity(intent);
                        }
                    });

                    list.addView(view);
                }

                if (showProgress)
                {
                    // Dismissed after every session row has been added.
                    this.progress.dismiss();
                }
            }
        });

        // The id passed in, not the field, is the task argument, though every caller passes the
        // stored trainingClassId.
        trainingTask.execute(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.training_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        // The drawer toggle gets first pick; only items it does not consume are checked for
        // refresh.
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item))
        {
            final int id = item.getItemId();
            if (id == R.id.action_refresh)
            {
                // Refetches the same class with the dialog shown; the item is still passed to
                // super, whose return value becomes the result.
                fetchData(trainingClassId, true);
            }
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
