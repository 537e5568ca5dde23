/*
 * Drives a ListView of PoiListDTO rows. getView reuses or inflates a row from the given layout,
 * fills in the thumbnail and name, then shows or hides each optional line. The tag line turns the
 * poi's tag ids into names through the allTags map, passing TAGS_TEXT_LIMIT along. setThumbnail is
 * package-visible so MenuNavigationAdapter draws its thumbnails the same way.
 */
package com.dravotec.tourguide.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.TagsUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * A row for each POI: thumbnail, name, rating, small description, region and the names of its tags.
 */
public class PoiListAdapter extends BaseAdapter {

	private static final Integer TAGS_TEXT_LIMIT = 40;

	private Context context;
	private int resource;
	private ArrayList<PoiListDTO> dataList;
	private Map<Integer, Tag> allTags;

	public PoiListAdapter(Context context, int resource, ArrayList<PoiListDTO> dataList, Map<Integer, Tag> allTags) {
		this.context = context;
		this.resource = resource;
		this.dataList = dataList;
		this.allTags = allTags;
	}

	/**
	 * Only swaps the list; the caller must then call notifyDataSetChanged for the ListView to
	 * redraw.
	 */
	public void setDataList(ArrayList<PoiListDTO> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with a poi once the list is replaced
		// or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A null convertView means no recycled row is available. Inflating with attachToRoot false
		// lets the ListView add the row itself while the parent's layout params still apply.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		PoiListDTO poi = dataList.get(position);

		setThumbnail((ImageView) row.findViewById(R.id.cell_image), poi.getThumbnail());
		((TextView) row.findViewById(R.id.cell_text)).setText(poi.getName());
		// Rating and small description pass the same id twice because the TextView is itself the
		// view that is hidden. Region and tags hide a whole layout around their text.
		showText(row, R.id.cell_rating, R.id.cell_rating, poi.getRating());
		showText(row, R.id.cell_small_description, R.id.cell_small_description, poi.getSmallDescription());
		showText(row, R.id.cell_location_layout, R.id.cell_location_text, poi.getRegion());
		showText(row, R.id.cell_tags_layout, R.id.cell_tags_text, TagsUtil.getTagsText(poi.getTags(), TAGS_TEXT_LIMIT, allTags));
		return row;
	}

	/**
	 * Shows the image from the documents folder, or the default thumbnail when there is none.
	 */
	static void setThumbnail(ImageView imageView, String fileName) {
		// The null folder points at the top of the documents folder, as with structure.xml. A file
		// that cannot be decoded gives null here and so the default image.
		Drawable thumbnail = ApplicationContext.getDrawableFromDocs(null, fileName);
		if (thumbnail != null) {
			imageView.setImageDrawable(thumbnail);
		} else {
			imageView.setImageResource(R.drawable.default_thumbnail);
		}
	}

	/**
	 * Rows are reused, so a view with no text is hidden again.
	 */
	private void showText(View row, int layoutId, int textId, String text) {
		View layout = row.findViewById(layoutId);
		// Text is only set when the line is shown. A hidden view may keep text from the row's
		// earlier use, but it stays out of sight.
		if (StringUtil.notEmptyOrNull(text)) {
			((TextView) row.findViewById(textId)).setText(text);
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}
}
