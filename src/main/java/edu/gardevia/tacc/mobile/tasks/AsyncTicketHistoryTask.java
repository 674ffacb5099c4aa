/*
 * Marked deprecated; it follows the same listener pattern as the other tasks, taking Integer
 * arguments to execute() and delivering a list of TicketHistory entries to an optional listener on
 * the UI thread.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.TicketHistory;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AsyncTicketHistoryTask extends AsyncTask<Integer, Void, List<TicketHistory>> {

    /**
     * Optional; when null the task runs but neither callback is made.
     */
    private AsyncTicketHistoryTaskListener listener;
    private Context context;

    public AsyncTicketHistoryTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncTicketHistoryTaskListener listener)
    {
        this.listener = listener;
    }

    protected List<TicketHistory> doInBackground(Integer... ticketId) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        List<TicketHistory> history = new ArrayList<TicketHistory>();

        return history;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    /**
     * Runs on the UI thread with doInBackground's return value; it is skipped when no listener is
     * set.
     */
    protected final void onPostExecute(List<TicketHistory> histories)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(histories);
        }
    }

    public interface AsyncTicketHistoryTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<TicketHistory> histories);
    }

}
