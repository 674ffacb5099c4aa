/*
 * Builds each drawer row from the MenuItem at that position, inflating the layout passed to the
 * constructor whenever no recycled row is supplied. Each row has two TextViews, an icon and a
 * label, and the icon is drawn with a typeface that Typefaces loads once per asset name.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.MenuItem;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.List;

/**
 * Adapter for the drawer rows; row positions are the positions in the given list.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

    /**
     * The row layout is kept here, so getView can inflate it without depending on ArrayAdapter's
     * own copy.
     */
    private int layout;

    public MenuAdapter(Context context, int layout, List<MenuItem> menuItems) {
        super(context, layout, menuItems);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem item = getItem(position);

        // A recycled row is reused as it stands, and both texts are set again below, so no text
        // from an earlier item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }

        TextView icon = (TextView) convertView.findViewById(R.id.drawer_item_icon);
        TextView text = (TextView) convertView.findViewById(R.id.drawer_item_text);

        // The icon is a string resource drawn in the icon font.
        icon.setText(item.getIconAsString());
        // Typefaces caches the font by file name, so the asset is read at most once, however many
        // rows are drawn.
        icon.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
        // The label is the item's menu item text; the icon text comes from getIconAsString.
        text.setText(item.getMenuItem());

        return convertView;
    }
}
