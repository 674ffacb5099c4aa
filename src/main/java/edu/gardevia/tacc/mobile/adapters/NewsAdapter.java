/*
 * Renders one row per news story with its subject, posting date and summary. Count and items are
 * read from the stories field, and updateView empties the base class's list, replaces the field
 * and redraws.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.NewsStory;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsStory> {
    
	/**
	 * Set in the constructor to the same list object the base class was built on, so both start
	 * out sharing it.
	 */
	List<NewsStory> stories = new ArrayList<NewsStory>();
	
	public NewsAdapter(Context context, List<NewsStory> objects) {
        super(context, 0, objects);
        
        stories = objects;
        
    }
	
    @Override
    public int getCount() {        
    	return stories.size();
    }

    @Override
    public NewsStory getItem(int position) {
        return stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsStory story = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_news, parent, false);
        }
        
        TextView name = (TextView)convertView.findViewById(R.id.story_name);
        TextView date = (TextView)convertView.findViewById(R.id.story_post_date);
        TextView content = (TextView)convertView.findViewById(R.id.story_content);
        
        // Set and style the story name
        name.setText(story.getSubject());
        // The subject is drawn in the same icon font the other adapters use for their icon
        // strings.
        name.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
        
        DateTimeUtil dtUtil = DateTimeUtil.getDateTimeUtil();
        // Prints "Posted on " followed by the creation date in the utility's short date format.
        date.setText("Posted on " + dtUtil.FRIENDLY_SHORT_DATE.print(story.getCreated()));
        content.setText(story.getSummary());        

        return convertView;
    }
    
    public void updateView(List<NewsStory> stories) {
        // The base class's list here is the constructor's list itself, so clear() empties that
        // list too. The field then points at the new list.
        this.clear();
    	this.stories = stories;
    	
    	// Makes the list re-read getCount and getView, which are now backed by the new stories.
    	notifyDataSetChanged();
    }
}
