/*
 * Fetches the details of all systems as a list through the shared content store on a background
 * thread and passes it to an optional listener on the UI thread. It uses the context-only overload
 * of fetchSystemDetails, unlike the single-system task that also passes a hostname.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.List;

public class AsyncSystemTask extends AsyncTask<Void, Void, List<BaseSystem>> {

    private AsyncSystemTaskListener listener;
    private Context context;

    public AsyncSystemTask(Context context) {
        this.context = context;
    }

    /**
     * Set before execute() so that onPreExecute sees the listener.
     */
    public final void setListener(AsyncSystemTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * execute() takes no arguments; the store call needs only the context, and its list is
     * returned unchanged.
     */
    protected List<BaseSystem> doInBackground(Void... params) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
    	return store.fetchSystemDetails(this.context);
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(List<BaseSystem> systems)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(systems);
        }
    }

    public interface AsyncSystemTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<BaseSystem> systems);
    }

}
