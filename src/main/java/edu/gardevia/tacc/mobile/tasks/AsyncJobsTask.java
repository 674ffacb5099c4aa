/*
 * Fetches the job queues through the shared content store on a background thread and hands them to
 * an optional listener on the UI thread. AsyncTask runs onPreExecute first, then doInBackground,
 * then onPostExecute with the returned list, so the listener sees a start callback before the
 * data. A listener set after execute() can miss the start callback.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.JobQueue;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.List;

public class AsyncJobsTask extends AsyncTask<Void, Void, List<JobQueue>> {

    /**
     * Optional; when null the fetch still runs but both callbacks are skipped.
     */
    private AsyncJobsTaskListener listener;
    private Context context;

    public AsyncJobsTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncJobsTaskListener listener)
    {
        this.listener = listener;
    }

    protected List<JobQueue> doInBackground(Void... run) {
        // The store is looked up from the shared manager on the worker thread each time the task
        // runs.
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        return store.fetchJobs(this.context);
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(List<JobQueue> jobQueues)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(jobQueues);
        }
    }

    public interface AsyncJobsTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<JobQueue> jobQueues);
    }

}
