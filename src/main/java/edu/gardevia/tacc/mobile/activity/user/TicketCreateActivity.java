/*
 * Builds and submits a new support ticket from a form. onCreate fills name and email from the
 * user's profile when logged in, and wires a category spinner and a system-choice dialog to two
 * lists, categories and systems, which the listeners share with createNewTicket. The create button
 * passes both lists to createNewTicket. That method checks every required field, composes the
 * problem description from names, categories and systems, and puts the fields into a JSON object.
 * The object is sent by AsyncTicketCreateTask only when no check fails; otherwise one toast lists
 * all the errors.
 */
package edu.gardevia.tacc.mobile.activity.user;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.tasks.AsyncProfileTask;
import edu.gardevia.tacc.mobile.tasks.AsyncTicketCreateTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketCreateActivity extends ActionBarActivity {
    
    //fields
    private DrawerMenuFragment drawerMenu = null;
    
    //methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        
        //drawer menu
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);      
        // onOptionsItemSelected calls drawerMenu's toggle, so this setup has to run before any
        // option item is handled.
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
        
        // Both lists are final so the listeners below can capture them. The spinner and checkbox
        // listeners fill them, and createNewTicket reads them at submit time, so it sees the
        // current selections.
        final List<String> categories = new ArrayList<>();
        final List<String> systems = new ArrayList<>();
        
        //profile information
        AuthUtil authUtil = new AuthUtil(getApplicationContext());
        // Only a logged-in user gets the profile request; otherwise the name and email fields stay
        // as inflated and must be typed in.
        if (authUtil.isLoggedIn()) {
            AsyncProfileTask profileTask = new AsyncProfileTask(getApplicationContext());
            profileTask.setListener(new AsyncProfileTask.AsyncProfileTaskListener() {
                @Override
                public void onPreExecuteConcluded() {}
       
                @Override
                public void onPostExecuteConcluded(Profile profile) {
                    TextView ticketFirstName = (TextView) findViewById(R.id.ticket_first_name);
                    TextView ticketLastName = (TextView) findViewById(R.id.ticket_last_name);
                    TextView ticketEmail = (TextView) findViewById(R.id.ticket_email);
                    
                    ticketFirstName.setText(profile.getFirstName());
                    ticketLastName.setText(profile.getLastName());
                    ticketEmail.setText(profile.getEmail());
                }
            });
            profileTask.execute();
        }
        
        //category spinner
        Spinner categorySpinner = (Spinner) findViewById(R.id.category_spinner);
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(this, R.array.categories_array, 
                android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds one category: each selection replaces the last, and position 0
                // of the category array leaves none.
                categories.clear();
                if (position > 0) { //skips the first entry
                    String selectedCategory = parent.getSelectedItem().toString();
                    if (selectedCategory != null) {
                        categories.add(selectedCategory);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {} 
        });
        
        // The checkbox layout is inflated once, with no parent, and used as the dialog's view.
        // Every direct child of systems_list is cast to CheckBox, so that container must hold only
        // checkboxes.
        View checkBoxView = View.inflate(this, R.layout.systems_checkbox_view, null);
        LinearLayout sysList = (LinearLayout) checkBoxView.findViewById(R.id.systems_list);
        for (int i = 0; i < sysList.getChildCount(); i++) {
            CheckBox sys = (CheckBox) sysList.getChildAt(i);
            sys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        systems.add(buttonView.getText().toString());
                    }
                    else {
                        systems.remove(buttonView.getText().toString());
                    }
                }
            });
        }
        final TextView systemSpinner = (TextView) findViewById(R.id.system_spinner);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select a system");
        // The dialog can't be dismissed by tapping outside; it closes only through Done or Cancel.
        builder.setMessage("Select a system")
            .setView(checkBoxView)
            .setCancelable(false)
            .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Joins the selected systems into the label with a trailing comma, e.g. ["A",
                    // "B"] becomes "A,B,". With nothing checked, the label is set to an empty
                    // string.
                    String systemText = "";
                    for (String system : systems) {
                        systemText += system + ",";
                    }
                    systemSpinner.setText(systemText);
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog. The checkbox listeners have already updated
                    // systems, so the new selections stay in effect while the label keeps its old
                    // text.
                    dialog.cancel();
                }
            });
        
        // Built once, so each tap on the system field reopens the same dialog with its checkbox
        // states.
        final AlertDialog systemsDialog = builder.create();
        systemSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemsDialog.show();
            }
        });
        
        //create ticket button
        Button createTicketButton = (Button) findViewById(R.id.create_ticket);
        createTicketButton.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                createNewTicket(v, categories, systems);
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_create_ticket, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        // The drawer toggle sees the item first; only items it doesn't consume fall through to the
        // default handling.
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    //helper methods
    public void createNewTicket(View view, List<String> categories, List<String> systems) {
        // Each check appends to errors instead of returning early, so one toast can report every
        // missing field, one per line. The view parameter is not read.
        JSONObject ticketObject = new JSONObject();
        List<String> errors = new ArrayList<String>();
        try {
            // Builds a header for the user's text. For example, first "Ana", last "Li", category
            // "Login" and system "X" give "... by Ana Li]\n[Categories: Login, ]\n[Systems: X,
            // ]\n\n " followed by the problem text.
            String description = "[Ticket created from XUPm Android by ";
            
            //check required fields
            TextView firstName = (TextView) findViewById(R.id.ticket_first_name);
            // Only an empty string fails; a field holding only spaces counts as filled.
            if (firstName.getText().toString().equals("")) {
                errors.add("First name is required");
            }
            else {
                description += firstName.getText().toString() + " ";
            }
            TextView lastName = (TextView) findViewById(R.id.ticket_last_name);
            if (lastName.getText().toString().equals("")) {
                errors.add("Last name is required");
            }
            else {
                description += lastName.getText().toString() + "]\n";
            }
            
            description += "[Categories: ";
            if (categories.size() == 0) {
                errors.add("Category is required");
            }
            else {
                for (String c : categories) {
                    description += c + ", ";
                }
            }
            
            description += "]\n[Systems: ";
            if (systems.size() == 0) {
                errors.add("System is required");
            }
            else {
                for (String s : systems) {
                    description += s + ", ";
                }
            }
            description += "]\n\n ";
            TextView problem = (TextView) findViewById(R.id.ticket_description);
            if (problem.getText().toString().equals("")) {
                errors.add("Problem Description is required");
            }
            else {
                // The header is stored only together with non-empty problem text. Missing names,
                // categories or systems add their own errors, so a header with gaps is never sent.
                ticketObject.put("problem_description", description + problem.getText().toString());
            }
            
            TextView email = (TextView) findViewById(R.id.ticket_email);
            if (email.getText().toString().equals("")) {
                errors.add("Email is required");
            }
            else {
                ticketObject.put("email", email.getText().toString());
            }
            
            //check non-required fields
            TextView cc = (TextView) findViewById(R.id.ticket_cc);
            if (!cc.getText().toString().equals("")) {
                JSONArray ccEmails = new JSONArray();
                for (String e : cc.getText().toString().split(",")) {
                    ccEmails.put(e);
                }
                ticketObject.put("cc", ccEmails);
            }
                
            TextView subject = (TextView) findViewById(R.id.ticket_subject);
            if (subject.getText().toString().equals("")) {
                errors.add("Subject is required");
            }
            else {
                ticketObject.put("subject", subject.getText().toString());
            }
            
            
            
            // Every ticket is sent with this fixed queue value.
            ticketObject.put("queue", "0-Help"); 
            
            // The object is sent only when errors is empty; fields put before a failed check are
            // dropped with it.
            if (errors.size() == 0) {
                AsyncTicketCreateTask ticketTask = new AsyncTicketCreateTask(getApplicationContext());
                ticketTask.setListener(new AsyncTicketCreateTask.AsyncTicketCreateTaskListener() { 
                    private ProgressDialog progress;
                    
                    @Override
                    public void onPreExecuteConcluded() {
                        // Kept in the listener field so onPostExecuteConcluded can dismiss it.
                        progress = ProgressDialog.show(TicketCreateActivity.this, null, "Submitting ticket...", false);
                    }
                    @Override
                    public void onPostExecuteConcluded(Integer success) {
                        progress.dismiss();
                        AuthUtil util = new AuthUtil(getApplicationContext());
                        // -1 is the only result treated as failure; then the dialog closes and
                        // nothing else is shown. Any other result sends the user to the ticket
                        // list if logged in, or to the home screen if not.
                        if (success != -1) {
                            Toast.makeText(getApplicationContext(), "Ticket created successfully", Toast.LENGTH_SHORT).show();
                                                
                            if (util.isLoggedIn()) {
                                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TICKETS);
                                startActivity(intent);
                            } 
                            else if (success != -1 && !util.isLoggedIn()) {
                                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.HOME);
                                startActivity(intent);
                            }
                        }
                    }
                });
                ticketTask.execute(ticketObject);
            }
            else {
                String toastText = "";
                for (String e : errors) {
                    toastText += e + "\n";
                }
                Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
