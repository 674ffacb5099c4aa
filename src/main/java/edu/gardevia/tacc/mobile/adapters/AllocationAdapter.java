/*
 * Fills one list row per allocation with the resource nickname, site resource name, username, a
 * "remaining / base" figure and the user's usage. Each row also has a progress bar colored and
 * filled by the remaining share of the base. Row count and items come from the field rather than
 * the base class, so updateView changes what is shown by swapping that field and notifying the
 * list.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.Allocation;

import java.util.ArrayList;
import java.util.List;

public class AllocationAdapter  extends ArrayAdapter<Allocation> {
	
	/**
	 * Source of truth for getCount, getItem and getView. It is the caller's list object, so
	 * changes the caller later makes to it show up after the next notifyDataSetChanged.
	 */
	private List<Allocation> allocations = new ArrayList<Allocation>();
	
    public AllocationAdapter(Context context, List<Allocation> allocations) {
        super(context, 0, new ArrayList<Allocation>(allocations));
        
        // The caller's list is kept here; the base class holds its own copy, so clearing it in
        // updateView leaves the caller's list alone.
        this.allocations = allocations;
        
    }
    @Override
    public int getCount() {        
    	return allocations.size();
    }

    @Override
    public Allocation getItem(int position) {
        return allocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift whenever the list is replaced or reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Allocation allocation = getItem(position);

        // A recycled row keeps the previous allocation's values, so every widget below is set
        // again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_resource, parent, false);
        }
        
        TextView name = (TextView)convertView.findViewById(R.id.resource_name);
        TextView hostname = (TextView)convertView.findViewById(R.id.hostname);
        TextView username = (TextView)convertView.findViewById(R.id.username);
        TextView base = (TextView)convertView.findViewById(R.id.base_and_remain_allocation);
        TextView my_usage = (TextView)convertView.findViewById(R.id.my_usage);
        ProgressBar base_and_remain_progress = (ProgressBar)convertView.findViewById(R.id.base_remain_progress);
        
        name.setText(allocation.getAllocationResource().getNickname());
        hostname.setText(allocation.getAllocationResource().getSiteResourceName());
        username.setText(allocation.getAllocationResource().getUsername());
        base.setText(String.valueOf(allocation.getRemainingAllocation()) + " / " + String.valueOf(allocation.getBaseAllocation()));
        my_usage.setText(String.valueOf(allocation.getUser().getUsedAllocation()));
        
        // Percentage of the base still remaining: 400 remaining of a 1000 base gives 40.0. Zero
        // remaining over a zero base gives NaN.
        double base_remain_percent = 100.0 * allocation.getRemainingAllocation() / allocation.getBaseAllocation();
        
        // Set progress color by remaining percentage (red, yellow, green)
        if(base_remain_percent > 50.0){
              // Above 50 percent is green. From exactly 50 down to 35 inclusive is yellow, which
              // is where 40.0 lands. Anything under 35, including NaN because its comparisons are
              // false, falls through to red.
              base_and_remain_progress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_green));
        }else if(base_remain_percent <= 50.0 && base_remain_percent >= 35.0){
              base_and_remain_progress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_yellow));
        }else{
              base_and_remain_progress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_red));
        }
 
        // The cast truncates toward zero, so 62.9 percent shows as 62.
        base_and_remain_progress.setProgress((int)base_remain_percent);  
        
        return convertView;
    }
    
    public void updateView(List<Allocation> allocations) {
        // Empties the base class's own copy, never a list the caller handed in; then the field is
        // swapped.
        this.clear();
    	this.allocations = allocations;
    	
    	// Makes the attached list call getCount and getView again, and these now read the new
    	// list.
    	notifyDataSetChanged();
    }
}
