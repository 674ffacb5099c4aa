/*
 * Looks up the details of a single system by hostname on a background thread and reports the
 * resulting BaseSystem to an optional listener on the UI thread. The hostname is the first
 * argument to execute().
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

public class AsyncSystemDetailTask extends AsyncTask<String, Void, BaseSystem> {
    /**
     * Optional; a null listener means no callbacks, though the lookup still runs.
     */
    private AsyncSystemDetailTaskListener listener;
    private Context context;

    public AsyncSystemDetailTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncSystemDetailTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only hostname[0] is read; extra arguments are ignored, and execute() with none throws
     * ArrayIndexOutOfBoundsException. For example execute(h) asks the store for the details of
     * host h.
     */
    protected BaseSystem doInBackground(String... hostname) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        return store.fetchSystemDetails(this.context, hostname[0]);
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(BaseSystem system)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(system);
        }
    }

    public interface AsyncSystemDetailTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(BaseSystem system);
    }
}
