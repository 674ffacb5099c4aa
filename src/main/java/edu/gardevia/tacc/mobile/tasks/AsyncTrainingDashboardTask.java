/*
 * Fetches training class summaries in the background, either the user-specific summary or the
 * general one, picked by the first Boolean given to execute(), and passes the list to an optional
 * listener on the UI thread.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.ArrayList;
import java.util.List;

public class AsyncTrainingDashboardTask extends AsyncTask<Boolean, Void, List<TrainingClassSummary>> {
	/**
	 * Optional; null means the background call still runs but nothing is notified.
	 */
	private AsyncTrainingDashboardTaskListener listener;
    private Context context;

    public AsyncTrainingDashboardTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncTrainingDashboardTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Requires one non-null Boolean: execute(true) calls fetchClassSummaryForUser and
     * execute(false) calls fetchClassSummary. No argument throws ArrayIndexOutOfBoundsException,
     * and null throws on unboxing.
     */
    protected List<TrainingClassSummary> doInBackground(Boolean... userFetch) {
        // Overwritten in both branches; the store's list is returned as is.
        List<TrainingClassSummary> results = new ArrayList<TrainingClassSummary>();
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;

        if(userFetch[0]) {
            results =  store.fetchClassSummaryForUser(this.context);
        }
        else {
            results = store.fetchClassSummary(this.context);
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

    public interface AsyncTrainingDashboardTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<TrainingClassSummary> trainingClasses);
    }
}
