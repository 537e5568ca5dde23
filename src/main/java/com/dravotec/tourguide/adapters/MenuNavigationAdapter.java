package com.dravotec.tourguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.DTO.NavigationTagDTO;
import com.dravotec.tourguide.common.ApplicationResources;

import java.util.ArrayList;

/**
 * A row for each sub-category of a menu: its thumbnail from the documents folder and its
 * translated title.
 */
public class MenuNavigationAdapter extends ArrayAdapter<NavigationTagDTO> {

	public MenuNavigationAdapter(Context context, int resource, ArrayList<NavigationTagDTO> items) {
		// The super class first fills cell_text with the item's toString. getView then overwrites
		// it.
		super(context, resource, R.id.cell_text, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		NavigationTagDTO item = getItem(position);

		// Uses the list adapter's thumbnail logic, so a missing or undecodable image shows the
		// default thumbnail.
		PoiListAdapter.setThumbnail((ImageView) row.findViewById(R.id.cell_image), item.getThumbnail());

		// A sub-category's title is the translation of its tag.
		TextView text = (TextView) row.findViewById(R.id.cell_text);
		text.setText(ApplicationResources.getTranslation(item.getTag()));
		return row;
	}
}
