/*
 * Submits a new ticket, given as a JSONObject, on a background thread and reports the outcome as
 * an integer status code to an optional listener on the UI thread.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import org.json.JSONObject;

public class AsyncTicketCreateTask extends AsyncTask<JSONObject, Void, Integer> {

    private AsyncTicketCreateTaskListener listener;
    private Context context;

    public AsyncTicketCreateTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncTicketCreateTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Maps the store's boolean to a status code: true becomes 0 and false becomes -1. Only
     * ticket[0] is sent, so execute() must be given at least one JSONObject.
     */
    protected Integer doInBackground(JSONObject... ticket) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        return (store.createNewTicket(this.context, ticket[0])) ? 0 : -1;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    /**
     * The value is only ever 0 or -1, so listeners test for 0 to detect success.
     */
    protected final void onPostExecute(Integer success)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(success);
        }
    }

    public interface AsyncTicketCreateTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Integer success);
    }

}
