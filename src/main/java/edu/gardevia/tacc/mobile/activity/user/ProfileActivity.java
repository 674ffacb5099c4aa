/*
 * Shows the signed-in user's profile as read-only text and a picture. onCreate sends anyone who is
 * not logged in to the login screen and stops there. Otherwise it wires the drawer menu and calls
 * fetchData. fetchData's AsyncProfileTask listener opens a progress dialog before the request and
 * fills each view from the returned Profile afterwards. In the action bar, the drawer toggle gets
 * first claim on a tapped item; the edit action opens the profile edit screen.
 */
package edu.gardevia.tacc.mobile.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.tasks.AsyncProfileTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

public class ProfileActivity extends ActionBarActivity {

    /**
     * Set in onCreate only after the login check passes; onOptionsItemSelected goes through its
     * drawer toggle.
     */
    private DrawerMenuFragment drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        AuthUtil util = new AuthUtil(getApplicationContext());
        // This screen closes behind the login screen, so the drawer setup and the profile fetch
        // below don't run.
        if(!util.isLoggedIn()) {
            Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.LOGIN);
            startActivity(intent);
            finish();
            return;
        }

        //Set up Drawer Menu
        drawerMenu = (DrawerMenuFragment)findViewById(R.id.drawer_layout);
        // Gives the drawer the list view to fill, the row layout for each entry and the id of the
        // frame it shows content in.
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);

        //Make async call to the profile API
        fetchData(true);
    }

    /**
     * The same showProgress flag guards both creating and dismissing the dialog, so the two
     * callbacks always agree. onCreate passes true.
     */
    private void fetchData(final boolean showProgress) {
        AsyncProfileTask profileTask = new AsyncProfileTask(getApplicationContext());
        profileTask.setListener(new AsyncProfileTask.AsyncProfileTaskListener() {

            // Each fetchData call builds its own listener, so each fetch holds its own dialog
            // here.
            private ProgressDialog progress;
            @Override
            public void onPreExecuteConcluded() {
                if(showProgress) {
                    // The dialog is not cancelable, so it blocks the screen until
                    // onPostExecuteConcluded dismisses it.
                    progress = ProgressDialog.show(ProfileActivity.this, null, "Loading...", false);
                }
            }

            @Override
            public void onPostExecuteConcluded(Profile profile) {
                TextView username = (TextView) findViewById(R.id.name);
                // Builds the line as icon glyph, two spaces, then first and last name and the
                // username in parentheses; first "F", last "L", username "u" gives "<icon>  F L
                // (u)".
                username.setText(getResources().getString(R.string.icon_user) + "  " + profile.getFirstName() + " " + profile.getLastName() +  " (" +  profile.getUsername() + ")");
                // The icon font is needed so the icon string at the start of the line draws as a
                // glyph.
                username.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));

                TextView email = (TextView) findViewById(R.id.email);
                email.setText(profile.getEmail());

                TextView phone = (TextView) findViewById(R.id.phone_number);
                phone.setText(profile.getBusinessPhone());

                TextView org= (TextView) findViewById(R.id.organization);
                org.setText(profile.getOrganization());

                TextView pos= (TextView) findViewById(R.id.position);
                pos.setText(profile.getPosition());

                TextView address = (TextView) findViewById(R.id.street_address);
                // Profile keeps a missing street2 as "", so only a trailing space follows street1.
                address.setText(profile.getStreet1() + " " + profile.getStreet2());

                TextView city_state = (TextView) findViewById(R.id.city_state);
                // City "Springfield" and state "IL" show as "Springfield, IL".
                city_state.setText(profile.getCity() + ", " + profile.getState());

                TextView country = (TextView) findViewById(R.id.country);
                country.setText(profile.getCountry());

                ImageView profileImage = (ImageView) findViewById(R.id.profile_picture);
                // The profile carries its picture as Base64 text. Base64.decode throws
                // IllegalArgumentException on text that is not valid Base64.
                byte[] image = Base64.decode(profile.getImageData(), Base64.DEFAULT);
                // Decodes the whole byte array. If the bytes are not an image, BitmapFactory
                // returns null, and setImageBitmap(null) leaves the view empty.
                profileImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));

                if(showProgress) {
                    progress.dismiss();
                }
            }
        });
        profileTask.execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // A tap the drawer toggle consumes returns true without checking the item id.
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {

            // Handle action bar item clicks here. The action bar will
            // automatically handle clicks on the Home/Up button, so long
            // as you specify a parent activity in AndroidManifest.xml.
            int id = item.getItemId();

            //Edits the user profile
            if (id == R.id.action_edit_profile) {
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.PROFILE_EDIT);
                startActivity(intent);
            }else {
                // Items this screen does not handle go to the framework, and its answer is
                // returned.
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }
}
