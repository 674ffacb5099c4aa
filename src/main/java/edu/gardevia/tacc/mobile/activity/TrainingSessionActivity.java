/*
 * Shows one training session's details and a single action button whose label and target depend on
 * login state, an existing registration and whether registration is open. onCreate reads the
 * session id and class name from the intent extras and calls fetchData. fetchData runs an
 * AsyncTrainingSessionTask and fills the views in its completion callback. The refresh menu item
 * repeats that fetch with the stored fields. Cancelling goes through deleteRegistration, which
 * runs an AsyncTrainingRegistrationTask for the session and then rewires the same button to
 * Register or marks it closed.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.TrainingSession;
import edu.gardevia.tacc.mobile.tasks.AsyncTrainingRegistrationTask;
import edu.gardevia.tacc.mobile.tasks.AsyncTrainingSessionTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

public class TrainingSessionActivity extends ActionBarActivity {
  private DrawerMenuFragment drawerMenu;
  /**
   * These defaults are overwritten in onCreate. onOptionsItemSelected reuses them for refresh, so
   * they must stay in step with the session on screen.
   */
  private Integer sessionId = 0;
  private String trainingClassName = "";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_training_session);
    
    // Setup drawer menu
    drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
    drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
    
    // Read the session and training class from the extras
    Bundle extras = getIntent().getExtras();
    sessionId = extras.getInt("sessionId");
    // getString returns null when trainingName is absent, and that null is later set as the title
    // text.
    trainingClassName = extras.getString("trainingName");
    
    // Actually fetching data
    fetchData(sessionId, trainingClassName, true);
  }
  
  /**
   * showProgress guards both the dialog's creation in onPreExecuteConcluded and its dismissal at
   * the end of onPostExecuteConcluded, so the two checks must change together. The dialog is a
   * field of each new listener, so every fetch owns its own.
   */
  private void fetchData(final Integer sessionId, final String trainingClassName, final boolean showProgress) {
    AsyncTrainingSessionTask sessionTask = new AsyncTrainingSessionTask(getApplicationContext());
    sessionTask.setListener(new AsyncTrainingSessionTask.AsyncTrainingSessionTaskListener() {
      private ProgressDialog progress;
      
      @Override
      public void onPreExecuteConcluded() {
        if (showProgress)
          progress = ProgressDialog.show(TrainingSessionActivity.this, null, "Loading...", false);
      }
      
      @Override
      public void onPostExecuteConcluded(final TrainingSession session) {
        // Set the training session times
        TextView sessionTimes = (TextView) findViewById(R.id.session_date_time);
        String sessionTimesString = DateTimeUtil.getDateTimeUtil().FRIENDLY_DATE_TIME_TIMEZONE.print(session.getStartDate()) + " to " +
                               DateTimeUtil.getDateTimeUtil().FRIENDLY_DATE_TIME_TIMEZONE.print(session.getEndDate());
        sessionTimes.setText(sessionTimesString);
        
        // Set the registration dates
        TextView regDates = (TextView) findViewById(R.id.reg_dates);
        String registrationDatesText = "Registeration open from " + DateTimeUtil.getDateTimeUtil().FRIENDLY_DATE_TIME_TIMEZONE.print(session.getRegistrationOpenDate()) +
                                    " to " + DateTimeUtil.getDateTimeUtil().FRIENDLY_DATE_TIME_TIMEZONE.print(session.getRegistrationCloseDate());
        regDates.setText(registrationDatesText);
        
        // If the registration is open
        boolean isRegistrationOpen = session.isRegistrationOpen();
        
        AuthUtil util = new AuthUtil(getApplicationContext());
        
        // Switch between Registration, Cancel Registration, and Login to Register; type based on conditions
        Button register = (Button) findViewById(R.id.register_button);
        // Logged in and registered gives Cancel registration whether or not the window is open.
        // Logged in, unregistered and open gives Register; logged out and open gives Login to
        // Register. Any closed case without a registration sets nothing here, so the button keeps
        // its existing text and listener, including one from an earlier fetch.
        if (util.isLoggedIn()) {
          if (session.getIsRegistered()) {
            register.setText("Cancel registration");
            register.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                // Function to cancel registration for this session
                deleteRegistration(session);
              }
            });
          } else if (isRegistrationOpen) {
            register.setText("Register");
            register.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                // Intent to register screen
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TRAINING_REGISTRATION);
                // The registration screen reads sessionId from these extras when it submits;
                // trainingClassId travels alongside it.
                intent.putExtra("trainingClassId", session.getTrainingClassId());
                intent.putExtra("sessionId", session.getSessionId());
                startActivity(intent);
              }
            });
          }
        } else if (isRegistrationOpen) {
          // Only show this option if the registration is opened; don't show anything if this isn't the case
          register.setText("Login to Register");
          register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Intent to login screen
              Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.LOGIN);
              startActivity(intent);
            }
          });
        }
          
        // Set class limit if necessary
        TextView classSize = (TextView) findViewById(R.id.class_size);
        // A limit of 0 hides the line entirely; a limit of 25, for example, shows Class Size
        // Limit: 25.
        if (session.getRegistrationLimit() == 0) {
          classSize.setVisibility(View.GONE);
        } else {
          classSize.setText("Class Size Limit: " + String.valueOf(session.getRegistrationLimit()));
        }
        
        // Set class name
        TextView trainingName = (TextView) findViewById(R.id.training_name);
        trainingName.setText(trainingClassName);
        
        // Set session type, with icon
        TextView trainingType = (TextView) findViewById(R.id.session_type);
        // Only IN_PERSON and WEBCAST set text; any other type leaves the layout's text as it is.
        // The icon font is applied either way, and the icon strings render as glyphs only because
        // of that typeface.
        if (session.getTrainingType().equals("IN_PERSON"))
          trainingType.setText(getResources().getString(R.string.icon_users) + " In Person");
        else if (session.getTrainingType().equals("WEBCAST"))
          trainingType.setText(getResources().getString(R.string.icon_laptop) + " Webcast");
        trainingType.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
        
        // Set contact information
        TextView contact = (TextView) findViewById(R.id.contact);
        contact.setText(session.getContactName());
        TextView contactPhone = (TextView) findViewById(R.id.contact_phone);
        contactPhone.setText(session.getContactPhone());
        TextView contactEmail = (TextView) findViewById(R.id.contact_email);
        contactEmail.setText(session.getContactEmail());
        
        // Set location information
        TextView locationName = (TextView) findViewById(R.id.location_name);
        locationName.setText(session.getLocationName());
        TextView locationPhone = (TextView) findViewById(R.id.location_phone);
        locationPhone.setText(session.getLocationPhone());
        TextView locationAddress = (TextView) findViewById(R.id.location_address);
        // The two address lines are joined with one space, so an empty second line leaves a
        // trailing space.
        locationAddress.setText(session.getLocationAddress1()+ " " +session.getLocationAddress2());
        TextView locationURL = (TextView) findViewById(R.id.location_url);
        locationURL.setText(session.getLocationUrl());
        
        // Dismissal comes last, after every view has been filled.
        if (showProgress)
          progress.dismiss();
      }
    });
    sessionTask.execute(sessionId);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.training_session, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Pass the event to ActionBarDrawerToggle, if it returns
    // true, then it has handled the app icon touch event
    if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
      return true;
    }
    
    // Refresh fetches again with a progress dialog, then still falls through to the superclass,
    // whose result is what the method returns.
    if (item.getItemId() == R.id.action_refresh) {
      fetchData(sessionId, trainingClassName, true);
    }
    
    // Handle your other action bar items...
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Function to delete a registration to this session
   * @param session
   */
  private void deleteRegistration(final TrainingSession session) {
    // The task is built with the session id alone and executed with no arguments, unlike the form
    // used for new registrations.
    AsyncTrainingRegistrationTask trainingRegTask = new AsyncTrainingRegistrationTask(getApplicationContext(), session.getSessionId());
    trainingRegTask.setListener(new AsyncTrainingRegistrationTask.AsyncTrainingRegistrationTaskListener() {
      private ProgressDialog progress;
      
      @Override
      public void onPreExecuteConcluded() {
        progress = ProgressDialog.show(TrainingSessionActivity.this, null, "Loading...", false);
      }

      @Override
      public void onPostExecuteConcluded(final Integer result) {
        // Anything other than -1 counts as success. The button offers a new registration only while
        // registration is open, for the session's own class and session ids.
        if (result != -1) {
          Toast.makeText(getApplicationContext(), "Successfully cancelled registration", Toast.LENGTH_SHORT).show();
          
          Button register = (Button) findViewById(R.id.register_button);
          // Openness is read from the session fetched earlier, not fetched again, so the window is
          // judged by that snapshot.
          if (session.isRegistrationOpen()) {
            register.setText("Register");
            register.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                // Intent to register screen
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TRAINING_REGISTRATION);
                intent.putExtra("trainingClassId", session.getTrainingClassId());
                // The sessionId extra here is the task's result value, not session.getSessionId().
                intent.putExtra("sessionId", result);
                startActivity(intent);
              }
            });
          } else {
            register.setText("Registration closed");
            // Clearing the listener means a tap does nothing once registration is closed.
            register.setOnClickListener(null);
          }
        }
        
        // The dialog is dismissed on both outcomes. A -1 result leaves the button as Cancel
        // registration and shows no message.
        progress.dismiss();
      }

    });
    trainingRegTask.execute();
  }
}
