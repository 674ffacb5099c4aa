/*
 * Logs out as soon as the screen is created, with no user input: a progress dialog goes up, a
 * background task deletes the token through the API content store and then through AuthUtil, and
 * on completion the dashboard opens on a cleared task. The drawer is set up so the screen shows it
 * while the task runs.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.util.AuthUtil;

/**
 * Logs the user out: the token is deleted on the server while it is still stored, then locally,
 * and the dashboard opens on a fresh back stack.
 */
public class LogoutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        ((DrawerMenuFragment) findViewById(R.id.drawer_layout)).setupDrawerMenu(
                (ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);

        // The dialog is shown before the task starts and is held as a final local, so
        // onPostExecute can dismiss it.
        final ProgressDialog progress = ProgressDialog.show(this, null, "Logging out...", false);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Both deletions run on the background thread in the order written, and
                // onPostExecute runs only after both have returned.
                APIContentStoreManager.sharedInstance().xsedeAPIContentStore.deleteToken(getApplicationContext());
                new AuthUtil(getApplicationContext()).deleteToken(getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progress.dismiss();
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.HOME);
                // The cleared task means Back on the dashboard cannot return to this screen or to
                // the screens that were open while logged in.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }.execute();
    }
}
