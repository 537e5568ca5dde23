/*
 * Shows a list of tags to filter a category by. The listed tags come from the "tags" extra or,
 * failing that, from the sub-tags of the "selectedTag" extra, with an "All" row always first.
 * Choosing "All" or a tag without sub-tags opens the list view through goToListView. Choosing a
 * tag with sub-tags starts another TagsActivity with the same tag, category, goToMap, colour and
 * icon extras, so levels stack one above the other.
 */
package com.dravotec.tourguide.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravotec.kos.R;
import com.dravotec.tourguide.adapters.TagsAdapter;
import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.lists.Tags;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TagsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	//General vars
	private List<Tag> visibleTags = null;
	protected ListView mainListView;
	private String tag = null;
	private String category = null;
	private Boolean goToMap = null;
	private Tag selectedTag;
	private String icon;
	private String tagColor;
	private Tags tags;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_activity_layout);
		
		Intent myIntent = getIntent();// get intent that started this activity
		tag = myIntent.getStringExtra("tag");// get an extra that the intent
												// contains , not guaranteed to
												// be there
		category = myIntent.getStringExtra("category");// get an extra that the
														// intent contains , not
														// guaranteed to be
														// there
		goToMap = myIntent.getBooleanExtra("goToMap", false);
		selectedTag = (Tag)myIntent.getSerializableExtra("selectedTag");
		icon = myIntent.getStringExtra("tagIcon");
		tagColor = myIntent.getStringExtra("tagColor");
		tags = (Tags) myIntent.getSerializableExtra("tags");
		
		Drawable thumbnail = null;
		if (StringUtil.notEmptyOrNull(icon)){
			// The thumbnail starts as the "tagIcon" extra. It is replaced by the selected tag's
			// own icon only when there is no "tags" extra and SHOW_SPECIFIC_TAG_ICON is set.
			thumbnail = ApplicationContext.getDrawableFromDocs(null, icon);
		}
		
		if (tags != null){
			visibleTags = tags.getTags();
		}
		else if (selectedTag != null){
			visibleTags = selectedTag.getSubTags();
			if (ApplicationContext.SHOW_SPECIFIC_TAG_ICON){
				thumbnail = ApplicationContext.getDrawableFromDocs(null, selectedTag.getIconName());
			}
		}
		
		//set the active tag icon.
		if (thumbnail != null){
			ImageView tagImage = (ImageView)findViewById(R.id.tagImage);
			tagImage.setImageDrawable(thumbnail);
		}
		
		prepareListView();
		
		// The "tag" extra is used as a translation key for the navigation bar title.
		String navBarTitle = getTranslation(tag);
		prepareIncludedNavBar(navBarTitle, category);
		
		//color
		if (StringUtil.notEmptyOrNull(tagColor)){
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.tags_main_layout);
			// The background drawable is cleared first so that the plain colour shows.
			// Color.parseColor expects a form such as "#336699".
			mainLayout.setBackgroundDrawable(null);
			mainLayout.setBackgroundColor(Color.parseColor(tagColor));
		}
	}
	
	private void prepareListView(){
		mainListView = (ListView) findViewById(R.id.mainListView);
		mainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mainListView.setOnItemClickListener(this);
		
		// Fill the list with the "All" entry followed by the visible tags.
		TagsAdapter adapter = new TagsAdapter(getApplicationContext(), R.layout.simple_list_cell_layout, getTagsList());
		mainListView.setAdapter(adapter);
	}

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	if (position == 0){
    		//All tag was selected
    		goToListView(tag, category, goToMap, false, selectedTag);
    	}
    	else{
    		// For example, tapping row 3 selects visibleTags.get(2).
    		Tag userSelectedTag = this.visibleTags.get(position-1);

    		if (userSelectedTag.getSubTags() != null && userSelectedTag.getSubTags().size() > 0){
				Intent tagsActivityIntent = new Intent(this, TagsActivity.class);
				tagsActivityIntent.putExtra("tag", tag);
				tagsActivityIntent.putExtra("category", category);
				tagsActivityIntent.putExtra("goToMap", goToMap);
				tagsActivityIntent.putExtra("selectedTag", userSelectedTag);
				tagsActivityIntent.putExtra("tagColor", tagColor);
				// The original icon is passed on, so deeper levels keep the parent's icon unless a
				// tag-specific icon replaces it.
				tagsActivityIntent.putExtra("tagIcon", icon);
				startActivity(tagsActivityIntent);
    		}
    		else{
    			goToListView(tag, category, goToMap, false, userSelectedTag);
    		}
    	}
    }
    
    //not including sub tags
    private ArrayList<Tag> getTagsList(){
		ArrayList<Tag> tagsList = new ArrayList<Tag>();
		// The "All" entry has only a translated name, and every other field is null.
		Tag allTag = new Tag(null, ApplicationResources.getTranslation("prompt.all"), null, null, null, null);
		tagsList.add(allTag);
		tagsList.addAll(visibleTags);

		return tagsList;
    }
}
