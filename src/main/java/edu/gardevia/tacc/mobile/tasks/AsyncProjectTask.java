/*
 * Retrieves the project list through the shared content store off the UI thread, then hands it to
 * an optional listener. The listener hears onPreExecuteConcluded before the fetch begins and
 * onPostExecuteConcluded with the list once it finishes, both on the UI thread.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.List;

public class AsyncProjectTask extends AsyncTask<Void, Void, List<Project>> {
	private AsyncProjectTaskListener listener;
    private Context context;

    public AsyncProjectTask(Context context) {
        this.context = context;
    }

    /**
     * Call before execute(): onPreExecute runs during execute(), so a listener set later misses
     * the start callback.
     */
    public final void setListener(AsyncProjectTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Runs on a worker thread; the returned list reaches onPostExecute as is.
     */
    protected List<Project> doInBackground(Void... run) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
    	return store.fetchProjects(this.context);
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(List<Project> projects)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(projects);
        }
    }

    public interface AsyncProjectTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Project> projects);
    }
}
