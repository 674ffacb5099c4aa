/*
 * Fetches the profile through the shared content store on a background thread and delivers it to
 * an optional listener on the UI thread, after first telling it that work is starting. execute()
 * is called with no arguments.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

public class AsyncProfileTask extends AsyncTask<Void, Void, Profile> {

	/**
	 * Optional; if it is null both callbacks are skipped but the fetch still runs.
	 */
	private AsyncProfileTaskListener listener;
    private Context context;

    public AsyncProfileTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncProfileTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Passes the store's result through unchanged to onPostExecute.
     */
    protected Profile doInBackground(Void... run) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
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

    public interface AsyncProfileTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Profile profile);
    }

}
