/*
 * Fetches system downtime entries, held as NewsStory items, in the background from the user news
 * content store rather than the store most other tasks here use. The list goes to an optional
 * listener on the UI thread after its start callback.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.UserNewsAPIContentStore;

import java.util.List;

public class AsyncSystemDowntimeTask extends AsyncTask<Integer, Void, List<NewsStory>> {

    /**
     * Optional; when null the fetch still happens but no callbacks fire.
     */
    private AsyncSystemDowntimeTaskListener listener;
    private Context context;

    public AsyncSystemDowntimeTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncSystemDowntimeTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reads the shared manager's user news store at call time and passes its list straight to
     * onPostExecute.
     */
    protected List<NewsStory> doInBackground(Integer... limitItems) {
        UserNewsAPIContentStore store = APIContentStoreManager.sharedInstance().userNewsAPIContentStore;
    	return store.fetchSystemDowntimes(this.context);
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(List<NewsStory> downtimes)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(downtimes);
        }
    }

    public interface AsyncSystemDowntimeTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<NewsStory> downtimes);
    }

}
