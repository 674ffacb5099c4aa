/*
 * Registers the user for a training session or removes an existing registration in the background,
 * and reports the affected session id, or -1 on failure, to an optional listener on the UI thread.
 * The mode depends on both the constructor used and the arguments given to execute().
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TrainingRegistration;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

public class AsyncTrainingRegistrationTask extends AsyncTask<TrainingRegistration, Void, Integer> {
    /**
     * Session id to unregister; the -1 left by the one-argument constructor means no removal.
     */
    private Integer deleteReg = -1;
    private AsyncTrainingRegistrationTaskListener listener;
    private Context context;

    public AsyncTrainingRegistrationTask(Context context) {
        this.context = context;
    }

    public AsyncTrainingRegistrationTask(Context context, Integer deleteReg) {
        this.context = context;
        this.deleteReg = deleteReg;
    }

    public final void setListener(AsyncTrainingRegistrationTaskListener listener)
    {
        this.listener = listener;
    }

    protected Integer doInBackground(TrainingRegistration... reg) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        // Removal needs a positive deleteReg and no arguments; for example a task built with 12
        // and run with execute() removes session 12 and returns 12 on success. Any other
        // combination registers reg[0] under its own session id, so execute() with no arguments
        // and no positive deleteReg throws on reg[0].
        if(this.deleteReg > 0 && reg.length == 0) {
            if (store.removeUserRegistrationForSession(this.context, this.deleteReg)) {
                return this.deleteReg;
            }
        }
        else if (store.registerUserForSession(this.context, reg[0].getSessionId(), reg[0])) {
            return reg[0].getSessionId();
        }
        // Reached when either store call returns false.
        return -1;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(Integer sessionId)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(sessionId);
        }
    }

    public interface AsyncTrainingRegistrationTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Integer sessionId);
    }
}
