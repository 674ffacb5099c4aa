/*
 * Shows one ticket to a logged-in user. The id comes from the launching intent's "ticketId" extra,
 * and fetchData loads the ticket with AsyncTicketTask. It then fills the title, date, reporter,
 * status, description and the filtered history list. The options menu reloads the same ticket
 * through fetchData or opens the reply screen with the same id.
 */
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
import edu.gardevia.tacc.mobile.adapters.TicketHistoryAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.tasks.AsyncTicketTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.List;

public class TicketDetailActivity extends ActionBarActivity {
    //fields
    private DrawerMenuFragment drawerMenu = null;
    /**
     * Replaced in onCreate by the intent extra; refresh reuses it.
     */
    private Integer ticketId = -1;

    //methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        
        AuthUtil util = new AuthUtil(getApplicationContext());
        // This activity closes behind the login screen, so setup and the ticket request below
        // don't run.
        if (!util.isLoggedIn()) {
          Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.LOGIN);
          startActivity(intent);
          finish();
          return;
        }
        
        //drawer menu
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);      
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
        
        //populate ticket data
        ticketId = getIntent().getExtras().getInt("ticketId");
        setTitle("Ticket #" + Integer.toString(ticketId));
        this.fetchData(ticketId, true);
    }
    
    /**
     * The same showProgress flag decides whether the dialog is created and whether it is
     * dismissed, so the two stay paired. Both current callers pass true.
     */
    private void fetchData(Integer ticketId, final boolean showProgress) {
      AsyncTicketTask ticketTask = new AsyncTicketTask(getApplicationContext(), ticketId);
      ticketTask.setListener(new AsyncTicketTask.AsyncTicketTaskListener() {
        private ProgressDialog progress;
        
        @Override
        public void onPreExecuteConcluded() {
          if (showProgress) {
            progress = ProgressDialog.show(TicketDetailActivity.this, null, "Loading...", false);
          }
      }

      @Override
      public void onPostExecuteConcluded(List<Ticket> tickets) {
          // Only the first ticket in the result is shown, so the list must hold at least one.
          Ticket ticket = tickets.get(0);
          
          TextView ticketName = (TextView) findViewById(R.id.ticket_title);
          ticketName.setText(ticket.getSubject());
          
          TextView ticketIcon = (TextView) findViewById(R.id.ticket_icon);
          ticketIcon.setText(getResources().getString(R.string.icon_ticket));
          // The icon text is a glyph drawn with the icon font loaded through Typefaces.
          ticketIcon.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
          
          TextView createdDatetime = (TextView) findViewById(R.id.created_datetime);
          createdDatetime.setText("Opened on " + DateTimeUtil.FRIENDLY_DATE_TIME.print(ticket.getCreated()));
       
          TextView reporter = (TextView) findViewById(R.id.reporter_email);
          reporter.setText("by " + ticket.getRequestors());
          
          TextView status = (TextView) findViewById(R.id.ticket_status);
          status.setText(ticket.getStatus().toUpperCase());
          
          TextView details = (TextView) findViewById(R.id.ticket_details);
          details.setText(ticket.getProblemDescription());
          
          CollectionsUtil collectionUtil = new CollectionsUtil();
          ListView list = (ListView) findViewById(R.id.ticket_history_list);
          
          // History entries pass through CollectionsUtil.filterTicketHistory before reaching the
          // adapter. Each load sets a fresh adapter, so a refresh replaces the list instead of
          // appending to it.
          TicketHistoryAdapter ticketAdapter = new TicketHistoryAdapter(getBaseContext(), collectionUtil.filterTicketHistory(ticket.getHistory()));                  
          list.setAdapter(ticketAdapter);
          
          if (showProgress) {
            progress.dismiss();
          }
        }
      });
      ticketTask.execute();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_ticket_detail, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
          int id = item.getItemId();
          // A refresh is handled here; only items that are neither refresh nor reply get the
          // default handling.
          if (id == R.id.action_refresh) {
            // Refresh repeats the full load with a dialog and rewrites every field.
            this.fetchData(ticketId, true);
          }
          else if (id == R.id.action_reply_ticket) {
            // Reads the id from the intent again; it equals the ticketId field set in onCreate.
            Integer ticketId = getIntent().getExtras().getInt("ticketId");
            
            Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TICKET_REPLY);
            intent.putExtra("ticketId", ticketId);
            startActivity(intent);
          }
          else {
            return super.onOptionsItemSelected(item);
          }
        }
        return true;
    }
}
