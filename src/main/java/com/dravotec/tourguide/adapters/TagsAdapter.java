package com.dravotec.tourguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.model.Tag;

import java.util.ArrayList;

/**
 * A row for each tag with its translated name.
 */
public class TagsAdapter extends ArrayAdapter<Tag> {

	public TagsAdapter(Context context, int resource, ArrayList<Tag> tags) {
		// The super class fills cell_text with the tag's toString first. getView then replaces it
		// with the translation.
		super(context, resource, R.id.cell_text, tags);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// A translation that is not a key, such as the already translated "All", stays as it is.
		TextView text = (TextView) row.findViewById(R.id.cell_text);
		text.setText(ApplicationResources.getTranslation(getItem(position).getTranslation()));
		return row;
	}
}
