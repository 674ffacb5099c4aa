/*
 * Shows one row per job queue with the host name, a job count and a right chevron drawn in an icon
 * font. Rows come from the base class's list, which is the one passed to the constructor.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.JobQueue;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.List;

public class JobsQueueAdapter extends ArrayAdapter<JobQueue> {
	
	public JobsQueueAdapter(Context context, List<JobQueue> queues) {
        super(context, 0, queues);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JobQueue queue = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_job_queue, parent, false);
        }
        
        TextView hostname = (TextView)convertView.findViewById(R.id.hostname);
        TextView jobsRunning = (TextView)convertView.findViewById(R.id.jobs_running);
        TextView caret = (TextView)convertView.findViewById(R.id.caret_icon);
        
        hostname.setText(queue.getHostname());
        // The figure is the size of the queue's system jobs list, so an empty list shows 0.
        jobsRunning.setText(Integer.toString(queue.getSystemJobs().size()));
        caret.setText(getContext().getResources().getString(R.string.icon_chevron_right));
        // The chevron string is drawn in the icon font loaded through Typefaces, not in the view's
        // default typeface.
        caret.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
        return convertView;
    }
}
