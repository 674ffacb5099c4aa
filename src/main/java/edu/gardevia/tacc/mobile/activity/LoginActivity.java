/*
 * Signs the user in: a tap on the login button reads both fields and hands them to an
 * AsyncTokenTask, whose listener shows a progress dialog before the request and handles the token
 * afterwards. A token with an empty string is answered with a toast and the screen stays open; any
 * other token is stored through AuthUtil before the dashboard intent is started and this screen
 * finishes. The drawer is set up on creation and also receives action bar item taps.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Token;
import edu.gardevia.tacc.mobile.tasks.AsyncTokenTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;

/**
 * Logs the user in with username and password. A token is stored only when the server issued one;
 * the dashboard then opens on a fresh back stack.
 */
public class LoginActivity extends ActionBarActivity {

    private DrawerMenuFragment drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The drawer layout is cast to DrawerMenuFragment, then given the ListView for its rows,
        // the row layout and the frame that holds the screen's content.
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is tapped, not when the screen is created,
                // so the task gets whatever the user has typed by then.
                login(((TextView) findViewById(R.id.username)).getText().toString(),
                        ((TextView) findViewById(R.id.password)).getText().toString());
            }
        });
    }

    private void login(String username, String password) {
        // The task holds the application context, but the dialog below needs LoginActivity.this
        // because a progress dialog needs a window to attach to.
        AsyncTokenTask tokenTask = new AsyncTokenTask(getApplicationContext());
        tokenTask.setListener(new AsyncTokenTask.AsyncTokenTaskListener() {
            private ProgressDialog progress;

            @Override
            public void onPreExecuteConcluded() {
                progress = ProgressDialog.show(LoginActivity.this, null, "Logging in...", false);
            }

            @Override
            public void onPostExecuteConcluded(Token token) {
                // The dialog is dismissed before the branch, so both the refused and the accepted
                // path close it.
                progress.dismiss();
                // A refused login gives back an empty token, which is not stored.
                if (token.getToken().equals("")) {
                    Toast.makeText(getApplicationContext(), "Login failed: check your username and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The token is stored before the dashboard starts, so the new MainActivity already
                // sees a login and refreshes it.
                new AuthUtil(getApplicationContext()).storeToken(token);
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.HOME);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back on the
                // dashboard cannot return to this form.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        // Passing two strings is what marks this as a login; MainActivity runs the same task with
        // no arguments to refresh a stored login.
        tokenTask.execute(username, password);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the tap; only when it does not consume it
        // does the default handling run.
        return drawerMenu.getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
