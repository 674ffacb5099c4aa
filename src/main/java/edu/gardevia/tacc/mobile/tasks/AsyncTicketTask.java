/*
 * Loads tickets in the background, either one ticket by id or the full list, chosen by whether a
 * positive id was given to the constructor. Both paths deliver a list to the optional listener on
 * the UI thread.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;

import java.util.ArrayList;
import java.util.List;

public class AsyncTicketTask extends AsyncTask<Void, Void, List<Ticket>> {

    private AsyncTicketTaskListener listener;
    private Context context;
    /**
     * -1 means no specific ticket; the one-argument constructor keeps this default.
     */
    private Integer ticketId = -1;

    public AsyncTicketTask(Context context) {
        this.context = context;
    }

    public AsyncTicketTask(Context context, Integer ticketId) {
        this.context = context;
        this.ticketId = ticketId;
    }

    public final void setListener(AsyncTicketTaskListener listener)
    {
        this.listener = listener;
    }

    protected List<Ticket> doInBackground(Void... params) {
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;
        List<Ticket> tickets = new ArrayList<Ticket>();
        // Positive ids take the single-ticket path: id 7 gives a one-element list from
        // fetchTicket, while 0 or -1 fetch every ticket. ticketId must not be null, because the
        // comparison unboxes it.
        if(ticketId > 0) {
            tickets.add(store.fetchTicket(this.context, ticketId));
        }
        else {
            tickets = store.fetchTickets(this.context);
        }
    	return tickets;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(List<Ticket> tickets)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(tickets);
        }
    }

    public interface AsyncTicketTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(List<Ticket> tickets);
    }
}
