/*
 * Fills one row per job with its number, submitter, submission time, queue, name and status.
 * Items, count and ids come from the base class's list, which is the list passed to the
 * constructor.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.Job;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;

import java.util.List;

public class JobsAdapter extends ArrayAdapter<Job> {
	
    public JobsAdapter(Context context, List<Job> jobs) {
        super(context, 0, jobs);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Job job = getItem(position);

        // A reused row still shows the previous job, so each text view below is set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_job, parent, false);
        }
        
        TextView jobId = (TextView)convertView.findViewById(R.id.job_number);
        TextView jobOwner = (TextView)convertView.findViewById(R.id.job_owner);
        TextView jobQueue = (TextView)convertView.findViewById(R.id.job_queue);
        TextView jobName = (TextView)convertView.findViewById(R.id.job_name);
        TextView jobStatus = (TextView)convertView.findViewById(R.id.job_status);

        jobId.setText("Job # " + Integer.toString(job.getJobId()));
        
        final String owner = job.getOwner();
        final DateTimeUtil dtUtil = DateTimeUtil.getDateTimeUtil();
        // Builds "Submitted by <owner> on <time>", printing the time with the shared utility's
        // date, time and time zone format.
        jobOwner.setText("Submitted by " + owner + " on " + dtUtil.FRIENDLY_DATE_TIME_TIMEZONE.print(job.getSubmissionTime()));
        
        jobQueue.setText(job.getQueue());
        jobName.setText(job.getName());
        jobStatus.setText(job.getStatus());
        
        return convertView;
    }
}
