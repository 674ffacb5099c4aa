/*
 * Lets the signed-in user change phone numbers, extensions, email and profile picture. After the
 * login check, onCreate sets the heading font and wires the drawer. It then prefills five fields
 * and the picture through AsyncProfileTask and binds the update button. The button sends a Profile
 * holding those five field values through AsyncProfileEditTask, then opens the profile view. A
 * picture picked through uploadProfilePicture returns in onActivityResult and is sent as an
 * ImageUtil-encoded string through the other AsyncProfileEditTask constructor.
 */
package edu.gardevia.tacc.mobile.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.tasks.AsyncProfileEditTask;
import edu.gardevia.tacc.mobile.tasks.AsyncProfileTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.ImageUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

public class ProfileEditActivity extends ActionBarActivity {

    /**
     * Passed with the picker request and checked in onActivityResult. Any value works as long as
     * both places use the same one.
     */
    private static final int SELECT_IMAGE = 1;
    private DrawerMenuFragment drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        AuthUtil util = new AuthUtil(getApplicationContext());
        // This screen closes behind the login screen, so the setup and the prefill fetch below
        // don't run.
        if(!util.isLoggedIn()) {
            Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.LOGIN);
            startActivity(intent);
            finish();
            return;
        }

        TextView editFullProfile = (TextView) findViewById(R.id.edit_full_profile_text);
        // The heading is drawn in the icon font so any icon glyph in its text renders.
        editFullProfile.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));

        //Set up Drawer Menu
        drawerMenu = (DrawerMenuFragment)findViewById(R.id.drawer_layout);
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);

        // Prefill fetch; unlike the view screen, this one always shows its dialog.
        AsyncProfileTask profileTask = new AsyncProfileTask(getApplicationContext());
        profileTask.setListener(new AsyncProfileTask.AsyncProfileTaskListener() {

            private ProgressDialog progress;
            @Override
            public void onPreExecuteConcluded() {
                // Dismissed at the end of onPostExecuteConcluded. Both callbacks use the same
                // listener instance, so they share this field.
                progress = ProgressDialog.show(ProfileEditActivity.this, null, "Loading...", false);
            }

            @Override
            public void onPostExecuteConcluded(Profile profile) {
                ImageUtil util = new ImageUtil();
                ImageView profileImage = (ImageView) findViewById(R.id.profile_picture);
                // ImageUtil turns the profile's encoded picture string into the bitmap shown.
                profileImage.setImageBitmap(util.getImageFromEncodedString(profile.getImageData()));

                // Prefilling matters because the update button sends all five fields as typed. A
                // field left unchanged still carries its fetched value.
                EditText homePhone = (EditText) findViewById(R.id.home_phone);
                homePhone.setText(profile.getHomePhone());

                EditText busPhone = (EditText) findViewById(R.id.bus_phone);
                busPhone.setText(profile.getBusinessPhone());

                EditText homePhoneExt = (EditText) findViewById(R.id.home_phone_ext);
                homePhoneExt.setText(profile.getHomePhoneExtension());

                EditText busPhoneExt = (EditText) findViewById(R.id.bus_phone_ext);
                busPhoneExt.setText(profile.getBusinessPhoneExtension());

                EditText email = (EditText) findViewById(R.id.email);
                email.setText(profile.getEmail());

                progress.dismiss();
            }
        });
        profileTask.execute();

        Button updateProfile = (Button) findViewById(R.id.update_profile);
        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read at click time. A blank field is sent as an empty string, not
                // skipped.
                EditText email = (EditText) findViewById(R.id.email);
                EditText homePhone = (EditText) findViewById(R.id.home_phone);
                EditText homePhoneExt = (EditText) findViewById(R.id.home_phone_ext);
                EditText busPhone = (EditText) findViewById(R.id.bus_phone);
                EditText busPhoneExt = (EditText) findViewById(R.id.bus_phone_ext);

                // Only these five fields are set on a fresh Profile; the chained setters return
                // the same Profile. All other fields keep whatever a new Profile holds.
                Profile user = new Profile()
                                    .setHomePhone(homePhone.getText().toString())
                                    .setHomePhoneExtension(homePhoneExt.getText().toString())
                                    .setBusinessPhone(busPhone.getText().toString())
                                    .setBusinessPhoneExtension(busPhoneExt.getText().toString())
                                    .setEmail(email.getText().toString());


                AsyncProfileEditTask profileEditTask = new AsyncProfileEditTask(getApplicationContext());
                profileEditTask.setListener(new AsyncProfileEditTask.AsyncProfileEditTaskListener() {
                    private ProgressDialog progress;
                    @Override
                    public void onPreExecuteConcluded() {
                        progress = ProgressDialog.show(ProfileEditActivity.this, null, "Loading...", false);
                    }

                    @Override
                    public void onPostExecuteConcluded(Profile profile) {
                        // Dismissed before the toast and navigation, so no dialog is left open on
                        // this screen.
                        progress.dismiss();

                        Toast.makeText(getApplicationContext(), R.string.profile_update_success, Toast.LENGTH_SHORT).show();

                        //Redirects to the View Profile screen
                        Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.PROFILE);
                        // This screen is not finished, so Back from the profile view returns here.
                        startActivity(intent);
                    }
                });
                // Field edits travel as the task's execute argument. The picture path instead
                // passes its data to the constructor and runs execute with no arguments.
                profileEditTask.execute(user);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first claim, and the framework is asked only if the toggle
        // declines. This screen handles no menu items of its own here.
        return drawerMenu.getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Public with a single View parameter, which is the signature a layout android:onClick handler
     * needs. Changing it would break such a binding. Picks from the shared (external) media store
     * images, where the user's photos are.
     */
    public void uploadProfilePicture(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must pass. A cancelled pick (RESULT_CANCELED) or another request code does
        // nothing.
        if (resultCode == RESULT_OK && requestCode == SELECT_IMAGE) {
            // The picker returns the chosen image as a content Uri, not as file bytes.
            Uri selectedImage = data.getData();
            ImageUtil util = new ImageUtil();
            // ImageUtil reads the image through the content resolver and returns it as a string
            // for the upload.
            String encodedImage = util.getEncodedString(selectedImage, getContentResolver());
            // This constructor carries the picture; execute is then called with no Profile
            // argument.
            AsyncProfileEditTask profileEditTask = new AsyncProfileEditTask(getApplicationContext(), encodedImage);
            profileEditTask.setListener(new AsyncProfileEditTask.AsyncProfileEditTaskListener() {
                private ProgressDialog progress;
                @Override
                public void onPreExecuteConcluded() {
                    progress = ProgressDialog.show(ProfileEditActivity.this, null, "Loading...", false);
                }

                @Override
                public void onPostExecuteConcluded(Profile profile) {
                    ImageUtil util = new ImageUtil();
                    ImageView profileImage = (ImageView) findViewById(R.id.profile_picture);
                    // Redraws from the image data in the response, so the view shows the picture
                    // the server returned, not the local pick.
                    profileImage.setImageBitmap(util.getImageFromEncodedString(profile.getImageData()));
                    progress.dismiss();
                }
            });
            profileEditTask.execute();
        }
    }
}
