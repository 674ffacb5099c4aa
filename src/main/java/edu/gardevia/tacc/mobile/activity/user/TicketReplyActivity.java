/*
 * Lets a logged-in user post a comment on an existing ticket, whose id comes from the launching
 * intent's "ticketId" extra. submitTicketReply sends non-empty text with AsyncTicketReplyTask and,
 * on success, opens that ticket's detail screen. Empty text or a failed result only produces a
 * toast.
 */
package edu.gardevia.tacc.mobile.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.tasks.AsyncTicketReplyTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;

public class TicketReplyActivity extends ActionBarActivity {
  
  //fields
  private DrawerMenuFragment drawerMenu = null;
  
    //methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_reply);
        
        AuthUtil util = new AuthUtil(getApplicationContext());
        // This activity closes behind the login screen; the drawer setup below doesn't run.
        if (!util.isLoggedIn()) {
          Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.LOGIN);
          startActivity(intent);
          finish();
          return;
        }
        
        //drawer menu
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);      
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_ticket_reply, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        // The drawer toggle sees the item first; only items it doesn't consume get the default
        // handling.
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    /**
     * The view parameter isn't read; the View argument matches a click-handler signature. The text
     * is sent as typed, without trimming, so text made only of spaces passes the check.
     */
    public void submitTicketReply(View view) {
      TextView reply = (TextView) findViewById(R.id.ticket_comment);
      
      String replyText = reply.getText().toString();
      if (replyText != null && !replyText.equals("")) {
        // Bundle.getInt gives 0 when "ticketId" is missing.
        Integer ticketId = getIntent().getExtras().getInt("ticketId");
        AsyncTicketReplyTask ticketTask = new AsyncTicketReplyTask(getApplicationContext(), ticketId);
        ticketTask.setListener(new AsyncTicketReplyTask.AsyncTicketReplyTaskListener() {
          private ProgressDialog progress;
          
          @Override
          public void onPreExecuteConcluded() {
            // Kept in the listener so the result callback can dismiss it.
            progress = ProgressDialog.show(TicketReplyActivity.this, null, "Loading...", false);
            
          }

          @Override
          public void onPostExecuteConcluded(Integer ticketId) {
            progress.dismiss();
            // The result is read as a ticket id. Any positive value counts as success and is
            // passed on to the detail screen. Zero or a negative value shows the failure message
            // and leaves the user on this screen with their text.
            if (ticketId > 0) {
              Toast.makeText(getApplicationContext(), R.string.ticket_comment_success, Toast.LENGTH_SHORT).show();
              
              Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TICKET_DETAIL);
              intent.putExtra("ticketId", ticketId); 
              startActivity(intent);
            }
            else {
              Toast.makeText(getApplicationContext(), R.string.ticket_comment_failure, Toast.LENGTH_SHORT).show();
            }
          }
        });
        ticketTask.execute(replyText);
      }
      else {
        Toast.makeText(getApplicationContext(), R.string.ticket_comment_text_required, Toast.LENGTH_SHORT).show();
      }
    }
}
