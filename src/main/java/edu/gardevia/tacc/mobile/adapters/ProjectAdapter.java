/*
 * Shows one row per project with a task icon, title, charge number, principal investigator's name,
 * an Active or Inactive label and a right chevron. The base class gets a copy of the list, while
 * getCount, getItem and getView read the field, so what is displayed follows the field.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter  extends ArrayAdapter<Project> {
	
	/**
	 * Backing list for count, items and rows. It holds the caller's list object, not a copy.
	 */
	private List<Project> projects = new ArrayList<Project>();
	
    public ProjectAdapter(Context context, List<Project> projects) {
        super(context, 0, new ArrayList<Project>(projects));
        
        // The base class holds its own copy, so clearing it leaves the caller's list alone.
        this.projects = projects;
        
    }
    @Override
    public int getCount() {        
    	return projects.size();
    }

    @Override
    public Project getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Project project = getItem(position);

        if (convertView == null) {
            // The row uses the allocation item layout, and its ids are the ones looked up below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_allocation, parent, false);
        }
        
        TextView icon = (TextView)convertView.findViewById(R.id.allocation_icon);
        TextView name = (TextView)convertView.findViewById(R.id.project_name);
        TextView rightChevron = (TextView)convertView.findViewById(R.id.right_chevron);
        TextView charge_number = (TextView)convertView.findViewById(R.id.charge_number);
        TextView pi = (TextView)convertView.findViewById(R.id.pi);
        TextView isActive = (TextView)convertView.findViewById(R.id.is_active);
        
        // Set/style icon and chevron
        icon.setText(getContext().getResources().getString(R.string.icon_tasks));
        icon.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
        name.setText(project.getProjectTitle());
        // The chevron text and its font are set on every call, like each other field, because a
        // recycled row keeps whatever it showed before.
        rightChevron.setText(convertView.getResources().getString(R.string.icon_chevron_right));
        rightChevron.setTypeface(Typefaces.get(convertView.getContext(), "fontawesome-webfont.ttf"));
       
        // Set other project details
        charge_number.setText(project.getChargeNumber());
        String is_active_text;
        // The flag is a boolean, so every project gets exactly one of the two labels.
        if(project.isActive()){
            is_active_text = "Active";
        }else{
            is_active_text = "Inactive";
        }
        isActive.setText(is_active_text);
        // First and last name are joined by one space.
        pi.setText(project.getPiFirstName() + " " + project.getPiLastName());
        
        return convertView;
    }
    
    public void updateView(List<Project> projects) {
        // Clears the base class's own copy, then swaps the field.
        this.clear();
    	this.projects = projects;
    	
    	// Prompts the list to rebuild its rows from the new field.
    	notifyDataSetChanged();
    }
}
