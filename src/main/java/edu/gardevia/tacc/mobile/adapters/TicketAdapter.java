/*
 * Shows tickets in list rows, reading the count and each item from its own tickets field rather
 * than from ArrayAdapter's storage. Each row is inflated from item_ticket and shows the subject,
 * the status in capitals, a friendly opening date and the ticket number after a '#'. updateView
 * points the field at a new list and notifies the list view.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ticket rows; count and items come from its own list field.
 */
public class TicketAdapter extends ArrayAdapter<Ticket> {

    /**
     * getCount, getItem and getView all read this field, so whatever list it points to decides the
     * rows.
     */
    private List<Ticket> tickets = new ArrayList<Ticket>();

    public TicketAdapter(Context context, List<Ticket> objects) {
        // The resource id 0 is never used, because getView inflates item_ticket itself.
        super(context, 0, objects);

        // The field and the superclass hold the same list object until updateView replaces the
        // field.
        tickets = objects;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Ticket getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an id says nothing about which ticket is in that row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Ticket ticket = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ticket, parent, false);
        }

        TextView subject = (TextView) convertView.findViewById(R.id.ticket_subject);
        TextView status = (TextView) convertView.findViewById(R.id.ticket_status);
        TextView created = (TextView) convertView.findViewById(R.id.ticket_created);
        TextView number = (TextView) convertView.findViewById(R.id.ticket_number);

        subject.setText(ticket.getSubject());
        // The status is upper-cased for display, so "open" shows as "OPEN".
        status.setText(ticket.getStatus().toUpperCase());
        created.setText("Opened on " + DateTimeUtil.FRIENDLY_DATE_TIME.print(ticket.getCreated()));
        // This "#" plus number text is what the ticket tests search for, for example "#1004".
        number.setText("#" + ticket.getTicketId());

        return convertView;
    }

    public void updateView(List<Ticket> tickets) {
        // clear() empties the superclass's list, which at first is the same object as the field;
        // the field then points at the new list, and count and items come from it.
        this.clear();
        this.tickets = tickets;

        // The list view redraws only after this call, using the count from the new list.
        notifyDataSetChanged();
    }
}
