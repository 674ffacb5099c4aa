package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.UserNewsAPIContentStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Asynchronous task used to load User Specific News
 *
 */
public class AsyncUserNewsTask extends AsyncTask<Void, Void, List<NewsStory>> {
	
	private Context context;
	/**
	 * A value of -1 (or any negative) means fetch the whole feed rather than one story.
	 */
	private Integer itemId = -1;
	private AsyncUserNewsTaskListener listener;
	
	/**
	 * Simple interface that allows caller to know when the task has completed.
	 *
	 */
	public interface AsyncUserNewsTaskListener {
		
		/**
		 * Called once the task has been fully executed in the background thread.
		 * @param userNews a list of news stories for a given user
		 */
		public void onPostExecuteConcluded(List<NewsStory> userNews);
		
		public void onPreExecuteConcluded();
	}
	
	public AsyncUserNewsTask(Context context) {
		this.context = context;
	}
	
	public AsyncUserNewsTask(Context context, Integer itemId) {
		this.context = context;
		this.itemId = itemId;
	}
	
	public final void setListener(AsyncUserNewsTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<NewsStory> doInBackground(Void... params) {
		UserNewsAPIContentStore contentStore = APIContentStoreManager.sharedInstance().userNewsAPIContentStore;
		List<NewsStory> news = new ArrayList<NewsStory>();
		
		// A negative id loads the feed from offset 0. Otherwise only the single story with that id
		// is wrapped in a one-element list.
		if(itemId < 0) {
			news = contentStore.fetchNewsStoryFeed(context, 0);
		} else {
			// On a JSON parse failure the empty list is returned, so listeners see an empty result
			// rather than an error.
			try {
				news.add(contentStore.fetchNewsStory(context, itemId));
			} catch (JSONException e) {
				
			}
		}
		
		return news;
	}
	
    @Override
    protected final void onPreExecute() {
        // The listener is optional, so nothing is reported when none is set.
        if (null != this.listener)
        {
            this.listener.onPreExecuteConcluded();
        }
    }
    
	@Override
	protected final void onPostExecute(List<NewsStory> userNews) {
        // This runs on the UI thread after the background fetch completes.
        if (null != this.listener) 
        {
            this.listener.onPostExecuteConcluded(userNews);
        }
	}
}
