package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TrainingSession;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;
import edu.gardevia.tacc.mobile.util.AuthUtil;

/**
 * Asynchronous task used to load a specific training session.
 *
 */
public class AsyncTrainingSessionTask extends AsyncTask<Integer, Void, TrainingSession> {
	
	private Context context;
	
	private AsyncTrainingSessionTaskListener listener;
	
	/**
	 * Simple interface that allows caller to know when the task has completed.
	 *
	 */
	public interface AsyncTrainingSessionTaskListener {
		
		/**
		 * Called once the task has been fully executed in the background thread.
		 * @param session the TrainingSession
		 */
		public void onPostExecuteConcluded(TrainingSession session);
		
		public void onPreExecuteConcluded();
	}
	
	public AsyncTrainingSessionTask(Context context) {
		this.context = context;
	}
	
	public final void setListener(AsyncTrainingSessionTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected TrainingSession doInBackground(Integer... sessionId) {
		// Only the first id is read, so at least one must be passed; any others are ignored.
		XsedeAPIContentStore contentStore = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
		AuthUtil util = new AuthUtil(context);
		TrainingSession session;
		
		// A logged-in user gets the user-specific fetch and anyone else the public one. The result
		// may be null and goes to the listener unchanged.
		if(util.isLoggedIn()) {
			session = contentStore.fetchSessionForUser(context, sessionId[0]);
		} else {
			session = contentStore.fetchSession(context, sessionId[0]);
		}
		
		return session;
	}
	
    @Override
    protected final void onPreExecute() {
        // The listener is optional, so a task started without one still runs and just reports to
        // nobody.
        if (null != this.listener)
        {
            this.listener.onPreExecuteConcluded();
        }
    }
    
	@Override
	protected final void onPostExecute(TrainingSession session) {
        // This runs on the UI thread after doInBackground, so the listener may touch views.
        if (null != this.listener) 
        {
            this.listener.onPostExecuteConcluded(session);
        }
	}
}
