/*
 * Loads past training class summaries in the background, either the user-specific list or the
 * general one, chosen by the first Boolean passed to execute(). The result goes to the optional
 * listener on the UI thread, after its start callback.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.ArrayList;
import java.util.List;

public class AsyncPastTrainingTask extends AsyncTask<Boolean, Void, List<TrainingClassSummary>> {
    private AsyncPastTrainingTaskListener listener;
    private Context context;

    public AsyncPastTrainingTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncPastTrainingTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Needs at least one non-null argument: execute() with none makes userFetch[0] throw, and a
     * null Boolean fails on unboxing. For example execute(true) calls fetchPastClassesForUser and
     * execute(false) calls fetchPastClasses.
     */
    protected List<TrainingClassSummary> doInBackground(Boolean... userFetch) {
        // This empty list is replaced in both branches, so the returned value is whatever the
        // store call gives back.
        List<TrainingClassSummary> results = new ArrayList<TrainingClassSummary>();
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;

        if(userFetch[0]) {
            results =  store.fetchPastClassesForUser(this.context);
        }
        else {
            results = store.fetchPastClasses(this.context);
        }

        return results;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(List<TrainingClassSummary> trainingClasses)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(trainingClasses);
        }
    }

    public interface AsyncPastTrainingTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<TrainingClassSummary> trainingClasses);
    }
}
