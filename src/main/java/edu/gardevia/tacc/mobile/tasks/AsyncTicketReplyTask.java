/*
 * Posts a comment to an existing ticket in the background and tells an optional listener whether
 * it went through, using the ticket id as the success value.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

public class AsyncTicketReplyTask extends AsyncTask<String, Void, Integer> {

    private AsyncTicketReplyTaskListener listener;
    private Context context;
    /**
     * Fixed at construction; the same id is sent to the store and echoed back on success.
     */
    private Integer ticketId = -1;

    public AsyncTicketReplyTask(Context context, Integer ticketId) {
        this.context = context;
        this.ticketId = ticketId;
    }

    public final void setListener(AsyncTicketReplyTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only comment[0] is posted. For example with ticketId 42, a successful post yields 42 and a
     * failed one yields -1.
     */
    protected Integer doInBackground(String... comment) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        return (store.commentOnTicket(this.context, ticketId, comment[0])) ? ticketId : -1;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(Integer ticketId)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(ticketId);
        }
    }

    public interface AsyncTicketReplyTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Integer ticketId);
    }

}
