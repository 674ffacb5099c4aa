/*
 * Shows one row per ticket history entry. Each row has a header naming the creator and time, and a
 * body with the entry content followed by the ticket description. Rows come from the base class's
 * list, which is the one given to the constructor.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.TicketHistory;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;

import java.util.List;

public class TicketHistoryAdapter extends ArrayAdapter<TicketHistory> {
    
    public TicketHistoryAdapter(Context context, List<TicketHistory> histories) {
        super(context, 0, histories);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TicketHistory history = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ticket_history, parent, false);
        }
        final TextView header = (TextView)convertView.findViewById(R.id.history_response_header);
        
        final String creator = history.getCreator();
        final DateTimeUtil dtUtil = DateTimeUtil.getDateTimeUtil();
        // Produces "<creator> on <created>", using the shared utility's date and time format
        // without a time zone.
        header.setText(creator + " on " + dtUtil.FRIENDLY_DATE_TIME.print(history.getCreated()));
        
        final TextView response = (TextView)convertView.findViewById(R.id.history_response);
        // A blank line separates the entry content from the ticket description.
        response.setText(history.getContent() + "\n\n" + history.getTicketDescription());

        return convertView;
    }
}
