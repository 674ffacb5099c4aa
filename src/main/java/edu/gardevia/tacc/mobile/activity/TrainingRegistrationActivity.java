/*
 * Collects a training registration from a form and submits it for the session id passed in the
 * launching intent. onCreate builds one TrainingRegistration, and the gender spinner, birthdate
 * picker and race checkboxes update it as the user changes them. The Register button hands that
 * same object to registerForSession. That method stamps the session id on it and runs the object's
 * own validation. It then either starts an AsyncTrainingRegistrationTask or toasts the validation
 * errors, and a task result other than -1 opens the training session screen for that id.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.AnalyticsController;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.TrainingRegistration;
import edu.gardevia.tacc.mobile.tasks.AsyncTrainingRegistrationTask;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingRegistrationActivity extends ActionBarActivity {
  /**
   * Kept so onOptionsItemSelected can pass app icon touches to the drawer's toggle before anything
   * else handles them.
   */
  private DrawerMenuFragment drawerMenu;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_training_registration);
    
    // Setup drawer menu
    drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
    drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
    
    // Track with Analytics
    AnalyticsController analytics = new AnalyticsController(this, false);
    analytics.setTracker("TrainingRegistrationActivity");
    
    // Create mutable vars
    final TrainingRegistration reg = new TrainingRegistration();
    
    // Get gender spinner from xml and add array data
    final Spinner genderSpinner = (Spinner) findViewById(R.id.gender_spinner);
    final ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(this, R.array.gender_array, android.R.layout.simple_spinner_dropdown_item);
    // Every listener below writes into the single final reg created just above, so the form's
    // state lives only in that object until submission.
    genderSpinner.setAdapter(genderAdapter);
    
    // Select gender
    genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Position 0 is skipped, so choosing it keeps whatever gender was set before. Any label
      // other than Male or Female maps to N. Matching is on the displayed text from
      // R.array.gender_array, so renaming those entries changes which code is stored.
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
          String selectedGender = parent.getSelectedItem().toString();
          if (selectedGender != null) {
            if (selectedGender.equals("Male")) reg.setGender("M");
            else if (selectedGender.equals("Female")) reg.setGender("F");
            else reg.setGender("N");
          }
        }
      }
      public void onNothingSelected(AdapterView<?> arg0) {}
    });
    
    // Create date picker dialog when clicked
    final TextView displayDatePicker = (TextView) findViewById(R.id.birthdate);
    displayDatePicker.setOnClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        // Create date picker dialog
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date, taken from a fresh Calendar on each click. Nothing is
        // written to reg until a date is set, so cancelling keeps any earlier birthdate.
        Dialog datePickerDialog = new DatePickerDialog(TrainingRegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Display selected date; the picker's month is zero-based, Joda's is one-based
            DateTime jodaDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
            // Both the shown text and the stored birthdate come from SHORT_DATE, so reg receives a
            // formatted string, not a DateTime. Example: picking 5 March gives monthOfYear 2,
            // which becomes month 3 before formatting.
            displayDatePicker.setText(DateTimeUtil.getDateTimeUtil().SHORT_DATE.print(jodaDate));
            reg.setBirthdate(DateTimeUtil.getDateTimeUtil().SHORT_DATE.print(jodaDate));
          }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
      
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          public void onDismiss(DialogInterface dialog) {}
        });
        datePickerDialog.show();
      }
    });
    
    // Adds checkbox handlers for race selection
    LinearLayout raceList = (LinearLayout) findViewById(R.id.race_list);
    // Every child of race_list is cast to CheckBox, so that layout must hold only checkboxes. Each
    // box's label text is the value added to or removed from reg, which keeps the race set in step
    // with what is checked.
    for (int i = 0; i < raceList.getChildCount(); i++) {
      CheckBox race = (CheckBox) raceList.getChildAt(i);
      race.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked)
            reg.addRace(buttonView.getText().toString());
          else
            reg.removeRace(buttonView.getText().toString());
        }
      });
    }
    
    Button registerButton = (Button) findViewById(R.id.register);
    registerButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Passes the same reg the field listeners have been filling, so submission sees the form's
        // latest state.
        registerForSession(reg);
      }
    });
    
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.training_registration, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Pass the event to ActionBarDrawerToggle, if it returns
    // true, then it has handled the app icon touch event
    if (drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
      return true;
    }
    
    return super.onOptionsItemSelected(item);
  }
  
  public void registerForSession(TrainingRegistration reg) {
    // The launching intent must carry extras. getInt gives 0 when sessionId is absent, and that 0
    // is what gets stamped on reg.
    Bundle b = getIntent().getExtras();
    Integer sessionId = b.getInt("sessionId");
    reg.setSessionId(sessionId);
    
    try {
      JSONObject validateResult = reg.validate();
      // The result of validate() decides the path: success true submits the task, otherwise its
      // errors array feeds the toast.
      if (validateResult.getBoolean("success")) {
        AsyncTrainingRegistrationTask trainingTask = new AsyncTrainingRegistrationTask(getApplicationContext());
        trainingTask.setListener(new AsyncTrainingRegistrationTask.AsyncTrainingRegistrationTaskListener() {
          private ProgressDialog progress;
          
          @Override
          public void onPreExecuteConcluded() {
            progress = ProgressDialog.show(TrainingRegistrationActivity.this, null, "Loading...", false);
          }

          @Override
          public void onPostExecuteConcluded(Integer sessionId) {
            progress.dismiss();
            
            // The task reports -1 when there is no session to open; any other value opens the
            // session screen with that id. This sessionId is the callback's argument, not the one
            // read from the extras.
            if (sessionId != -1) {
              Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TRAINING_SESSION);
              intent.putExtra("sessionId", sessionId);
              startActivity(intent);
            }
          }
          
        });
        trainingTask.execute(reg);
      } else {
        JSONArray errors = validateResult.getJSONArray("errors");
        String toastText = "";
        for (int i = 0; i < errors.length(); i++) {
          // Each error's text is followed by a newline, so errors A and B toast as A, newline, B,
          // newline, with a trailing blank line.
          toastText += errors.getJSONObject(i).getString("error") + "\n";
        }
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {
      // A malformed validation result is only logged: no toast is shown and no task is started.
      e.printStackTrace();
    }
  }
}
