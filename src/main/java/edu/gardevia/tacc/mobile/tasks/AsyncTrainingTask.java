package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TrainingClass;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;
import edu.gardevia.tacc.mobile.util.AuthUtil;

/**
 * Asynchronous task used to load a specific TrainingClass by id.
 *
 */
public class AsyncTrainingTask extends AsyncTask<Integer, Void, TrainingClass> {
	
	private Context context;
	
	private AsyncTrainingTaskListener listener;
	
	/**
	 * Simple interface that allows caller to know when the task has completed.
	 *
	 */
	public interface AsyncTrainingTaskListener {
		
		/**
		 * Called once the task has been fully executed in the background thread.
		 * @param trainingClass the TrainingClass
		 */
		public void onPostExecuteConcluded(TrainingClass trainingClass);
		
		public void onPreExecuteConcluded();
	}
	
	public AsyncTrainingTask(Context context) {
		this.context = context;
	}
	
	public final void setListener(AsyncTrainingTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected TrainingClass doInBackground(Integer... trainingClassId) {
		// Only the first id is read, so at least one must be passed.
		XsedeAPIContentStore contentStore = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
		AuthUtil util = new AuthUtil(context);
		// This placeholder is always replaced by one of the fetches below, so it is never returned
		// as is.
		TrainingClass training = new TrainingClass();
		if(util.isLoggedIn()) {
			training = contentStore.fetchClassForUser(context, trainingClassId[0]);
		} else {
			training = contentStore.fetchClass(context, trainingClassId[0]);
		}
		
		
		return training;
	}
	
    @Override
    protected final void onPreExecute() {
        // The listener is optional, so a task started without one still runs silently.
        if (null != this.listener)
        {
            this.listener.onPreExecuteConcluded();
        }
    }
    
	@Override
	protected final void onPostExecute(TrainingClass trainingClass) {
        // This runs on the UI thread with whatever the store returned, null included.
        if (null != this.listener) 
        {
            this.listener.onPostExecuteConcluded(trainingClass);
        }
	}
}
