/*
 * AsyncTask typed to take Integer parameters and yield a list of AbstractModel results on the UI
 * thread.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.AbstractModel;

import java.util.List;

public class AbstractAsyncTask extends AsyncTask<Integer, Void, List<AbstractModel>> {
	@Override
	protected List<AbstractModel> doInBackground(Integer... arg0) {
		return null;
	}

}
