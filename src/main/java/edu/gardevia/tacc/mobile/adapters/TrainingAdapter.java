/*
 * Lists training classes, each row showing a calendar icon, the class name, a "start - end" short
 * date range and a right chevron. Count and items are read from the field rather than the base
 * class. updateView clears the base class's list, points the field at a new list and redraws.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class TrainingAdapter extends ArrayAdapter<TrainingClassSummary> {
	
	/**
	 * Starts as the constructor's list, the same object the base class holds.
	 */
	private List<TrainingClassSummary> trainingClasses = new ArrayList<TrainingClassSummary>();
	
    public TrainingAdapter(Context context, List<TrainingClassSummary> classes) {
        super(context, 0, classes);
        
        trainingClasses = classes;
        
    }
    @Override
    public int getCount() {        
    	return trainingClasses.size();
    }

    @Override
    public TrainingClassSummary getItem(int position) {
        return trainingClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TrainingClassSummary training = getItem(position);

        if (convertView == null) {
            // A recycled row is reused as it is, and every view below is set on each call, so no
            // previous class's values remain.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_training, parent, false);
        }
        
        TextView title = (TextView)convertView.findViewById(R.id.training_name);
        title.setText(training.getTrainingClassName());
        
        TextView icon = (TextView)convertView.findViewById(R.id.training_icon);
        icon.setText(getContext().getResources().getString(R.string.icon_calendar));
        icon.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
        
        TextView start_end_dates = (TextView)convertView.findViewById(R.id.start_end_dates);
        
        DateTimeUtil dtUtil = DateTimeUtil.getDateTimeUtil();
        // Start and end are both printed in the short date format and then joined with " - ".
        String s = dtUtil.FRIENDLY_SHORT_DATE.print(training.getStartDate());
        
        dtUtil = DateTimeUtil.getDateTimeUtil();
        String e = dtUtil.FRIENDLY_SHORT_DATE.print(training.getEndDate());
        
        start_end_dates.setText(s + " - " + e);
        
        TextView trainingChevron = (TextView)convertView.findViewById(R.id.training_chevron);
        trainingChevron.setText(getContext().getResources().getString(R.string.icon_chevron_right));
        trainingChevron.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
        
        return convertView;
    }
    
    public void updateView(List<TrainingClassSummary> trainingClasses) {
        // The base class's list is the constructor's list, so clear() empties that list before the
        // field is replaced.
        this.clear();
    	this.trainingClasses = trainingClasses;
    	
    	// Redraws the rows from the new field.
    	notifyDataSetChanged();
    }
}
