package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous task used to load upcoming training classes.
 *
 */
public class AsyncUpcomingTrainingTask extends AsyncTask<Boolean, Void, List<TrainingClassSummary>> {
	
	private Context context;
	
	private AsyncUpcomingTrainingTaskListener listener;
	
	/**
	 * Simple interface that allows caller to know when the task has completed.
	 *
	 */
	public interface AsyncUpcomingTrainingTaskListener {
		
		/**
		 * Called once the task has been fully executed in the background thread.
		 * @param classes a list of upcoming training classes
		 */
		public void onPostExecuteConcluded(List<TrainingClassSummary> classes);
		
		public void onPreExecuteConcluded();
	}
	
	public AsyncUpcomingTrainingTask(Context context) {
		this.context = context;
	}
	
	public final void setListener(AsyncUpcomingTrainingTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<TrainingClassSummary> doInBackground(Boolean... userFetch) {
		// This empty list is always overwritten by a fetch result, so an empty list is not
		// guaranteed when nothing is found.
		List<TrainingClassSummary> classes = new ArrayList<TrainingClassSummary>();
		XsedeAPIContentStore contentStore = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
		// The caller picks user or public classes by passing exactly one Boolean. A null element
		// throws when unboxed.
		if(userFetch[0]) {
			classes = contentStore.fetchUpcomingClassesForUser(context);
		} else {
			classes = contentStore.fetchUpcomingClasses(context);
		}
				
		return classes;
	}
	
    @Override
    protected final void onPreExecute() {
        // The listener is optional, so nothing is reported when none is set.
        if (null != this.listener)
        {
            this.listener.onPreExecuteConcluded();
        }
    }
    
	@Override
	protected final void onPostExecute(List<TrainingClassSummary> classes) {
        // This runs on the UI thread after the background fetch completes.
        if (null != this.listener) 
        {
            this.listener.onPostExecuteConcluded(classes);
        }
	}
}
