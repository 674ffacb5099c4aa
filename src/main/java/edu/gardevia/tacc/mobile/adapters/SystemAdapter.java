/*
 * Draws one row per system, branching on whether it is a compute, visualization or storage system.
 * All rows get a right chevron and a status icon colored by whether the system is up. Compute rows
 * add peak performance, memory, job counts and a load bar, storage rows add online and offline
 * capacity, and visualization rows hide the extra views. Count and items come from the field,
 * which starts as the same list the base class was built on.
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
import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.model.ComputeSystem;
import edu.gardevia.tacc.mobile.model.StorageSystem;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class SystemAdapter extends ArrayAdapter<BaseSystem> {

	/**
	 * Stays the same object as the constructor's list and the base class's backing list until
	 * updateView replaces it.
	 */
	private List<BaseSystem> systems = new ArrayList<BaseSystem>();

	public SystemAdapter(Context context, List<BaseSystem> systems) {
		super(context, 0, systems);

		this.systems = systems;
	}

	@Override
	public int getCount() {
		return this.systems.size();
	}

	@Override
	public BaseSystem getItem(int position) {
		return this.systems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseSystem system = getItem(position);

		// A fresh row is inflated on every call and convertView is not reused. Because of this,
		// views set to GONE for a visualization or storage row never carry over into a later
		// compute row.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_system, parent, false);
		TextView systemName = (TextView) view.findViewById(R.id.system_name);
		TextView systemStatus = (TextView) view.findViewById(R.id.system_status);
		TextView systemMemory = (TextView) view.findViewById(R.id.system_memory);
		TextView systemQueue = (TextView) view.findViewById(R.id.system_queue);
		
		TextView rightChevron = (TextView)view.findViewById(R.id.right_chevron);
		rightChevron.setText(view.getResources().getString(R.string.icon_chevron_right));
		rightChevron.setTypeface(Typefaces.get(view.getContext(), "fontawesome-webfont.ttf"));
		
		// Holds the string resource id chosen by status: a check circle in the up color, or an
		// exclamation circle in the down color.
		int statusIcon;
		if (system.isUp()) {
			statusIcon = R.string.icon_circle_check;
			systemStatus.setTextColor(getContext().getResources().getColor(R.color.upstatus_green));
		} else {
			statusIcon = R.string.icon_exclamation_circle;
			systemStatus.setTextColor(getContext().getResources().getColor(R.color.downstatus_red));

		}

		systemStatus.setText(getContext().getResources().getString(statusIcon));
		systemStatus.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));

		ProgressBar systemLoad = (ProgressBar) view.findViewById(R.id.load_progress);

		// The branches are tried in the order compute, visualization, storage. A system matching
		// none keeps the layout's default name, and its memory, queue and load views stay visible.
		if (system.isCompute()) {
			// The cast requires that a system reporting isCompute() is a ComputeSystem; otherwise
			// it throws ClassCastException.
			ComputeSystem compute = (ComputeSystem) system;

			// Set/style system name with icon
			systemName.setText(getContext().getResources().getString(R.string.icon_hdd) + " " + system.getDisplayName());
			systemName.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));

			systemMemory.setText("Peak: " + Double.toString(compute.getPeakPerformance()) + "TF / Mem: " + Double.toString(compute.getMemory()) + "TB");

			// A -1 in any one of the three counts means the jobs data is missing, and then none of
			// the counts are shown.
			if (compute.getJobsOther() == -1 || compute.getJobsQueued() == -1 || compute.getJobsRunning() == -1) {
				systemQueue.setText("Jobs data not reported for this system.");
			} else {
				systemQueue.setText("Jobs: " + Integer.toString(compute.getJobsRunning()) + " running, " + Integer.toString(compute.getJobsQueued()) + " queued, " + Integer.toString(compute.getJobsOther()) + " other");
			}

			// The load is scaled by 100 and truncated: 0.737 becomes 73.7 and then 73.
			Integer computeLoad = Double.valueOf(compute.getLoad() * 100).intValue();

			// Compute load is always drawn green, whatever its value.
			systemLoad.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_green));

			systemLoad.setProgress(computeLoad);

		} else if (system.isVis()) {
			systemName.setText(getContext().getResources().getString(R.string.icon_image) + " " + system.getDisplayName());
			systemName.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));

			systemMemory.setVisibility(View.GONE);
			systemQueue.setVisibility(View.GONE);
			systemLoad.setVisibility(View.GONE);
		} else if (system.isStorage()) {
			// The same cast rule applies as for compute: isStorage() must mean the system is a
			// StorageSystem.
			StorageSystem storage = (StorageSystem) system;

			systemName.setText(getContext().getResources().getString(R.string.icon_database) + " " + system.getDisplayName());
			systemName.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));

			// Produces text such as "Online: 10TB/Offline: 40TB" from the two integer capacities.
			systemMemory.setText("Online: " + Integer.toString(storage.getOnlineStorage()) + "TB/Offline: " + Integer.toString(storage.getOfflineStorage()) + "TB");

			systemQueue.setVisibility(View.GONE);
			systemLoad.setVisibility(View.GONE);
		}

		return view;
	}

	public void updateView(List<BaseSystem> systems) {
		// The base class's list is the constructor's list itself, so clear() empties it. The field
		// then moves to the new list.
		this.clear();
		this.systems = systems;

		notifyDataSetChanged();
	}
}
