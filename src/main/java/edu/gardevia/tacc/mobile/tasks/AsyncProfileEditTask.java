/*
 * Saves a profile change in the background and then reloads the profile from the store, so the
 * listener receives the store's current profile rather than the edited copy. One run sends either
 * the picture or the profile fields, not both.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

public class AsyncProfileEditTask extends AsyncTask<Profile, Void, Profile>
{
	private AsyncProfileEditTaskListener listener;
    private Context context;
    /**
     * The empty string means no picture; any other value switches the task to a picture upload.
     */
    private String imageData = "";

    public AsyncProfileEditTask(Context context) {
        this.context = context;
    }

    public AsyncProfileEditTask(Context context, String imageData) {
        this.context = context;
        this.imageData = imageData;
    }

    public final void setListener(AsyncProfileEditTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * With image data the Profile argument is not read; without it profile[0] must be supplied.
     * The fetch runs whatever the update step did, and its result is what onPostExecute receives.
     */
    protected Profile doInBackground(Profile... profile) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        if(!imageData.equals("")) {
            store.updateProfilePicture(context, imageData);
        }
        else {
            store.updateProfile(context, profile[0]);
        }
        return store.fetchProfile(this.context);
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(Profile profile)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(profile);
        }
    }

    public interface AsyncProfileEditTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Profile profile);
    }
}
