/*
 * Lists the user's saved favourite POIs, with sorting and a tap to open a POI's details. On every
 * resume the stored favourites are looked up one by one in the data XML, and favourites with no
 * matching POI are dropped from storage. poiListItems is the one list that the adapter shows, that
 * the sort buttons reorder in place and that onItemClick indexes by row position. For that reason
 * each change to the list is followed by refreshPoiListView, so rows and list indexes keep the
 * same order.
 */
package com.dravotec.tourguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.DTO.Poi;
import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.adapters.PoiListAdapter;
import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.common.FavouritesUtil;
import com.dravotec.tourguide.comparators.PoiListDTOComparators;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.favourites.Favourite;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.PoiUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FavouritesActivity extends BaseActivity implements AdapterView.OnItemClickListener  {

	/**
	 * Tag lookup built once in onCreate and passed to every adapter that refreshPoiListView
	 * creates.
	 */
	protected Map<Integer, Tag> allTags;
	protected PoiListAdapter poiListAdapter;
	/**
	 * Replaced with a new list on each resume; sorting reorders it in place and row clicks read it
	 * by position.
	 */
	protected ArrayList<PoiListDTO> poiListItems;
	protected ListView mainListView;		
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_list);
  		
        prepareIncludedNavBar(getTranslation("favourites"), "favourites");
      
        // Select list view
		mainListView = (ListView) findViewById(R.id.mainListView);				       		
		mainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mainListView.setOnItemClickListener(this);
		
        // Loaded once per activity instance, not on each resume, because prepareFavourites only
        // reads it.
        allTags = ApplicationContext.prepareTagsMap(); 
        
        // Set up sorting
  		prepareSortingButtons();  		
    }	
	
	@Override
	protected void onResume() {	
		super.onResume();	
		// Rebuilding here rather than in onCreate makes favourites removed on another screen
		// disappear when the user comes back.
		prepareFavourites();
    }


	/**
	 * Method prepares favourites list. 
	 * The system favourites are kept as IDs, therefore we have to iterate 
	 * them to get poi DTO objects.
	 */
	protected void prepareFavourites() {
		List<Favourite> favs = FavouritesUtil.getFavourites();
		
		// Initialize list, so no rows or sorting buttons stay from favourites removed meanwhile
		poiListItems = new ArrayList<PoiListDTO>();
		// Drawing the empty list first clears the old rows even when the method returns early
		// below.
		refreshPoiListView();
		setVisibilityToView(R.id.sorting_buttons, View.GONE);
		
		// Check for null and empty
		if (favs == null || favs.size() == 0) { 
			putToastMessage(ApplicationResources.getTranslation("no.favourites"));
			return;
		}		
				
		// Loop over ids, and create objects
		for (Favourite fav : favs) {
			// One XML lookup per favourite, matched by its type and id.
			Poi poi = XMLParser.getPoi(ApplicationContext.dataXMLPathDocs, fav.getType(), fav.getId());
			
			// If no poi matches, the Poi object will be empty (no id)
			// Therefore, we have to delete the id from system settings
			if (poi != null && poi.getPoiId() != null) {
				PoiListDTO poiDTO = new PoiListDTO(poi.getPoiId(), poi.getName(), poi.getType(), 
						poi.getThumbnail(), 
						PoiUtil.getPoiRating(poi.getRatingType(), poi.getRatingValue()), 
						poi.getRatingRecomended(), 
						poi.getLatitude(), poi.getLongtitude(), poi.getTags(), poi.getRegion(), 
						poi.getSmallDescription());
				poiListItems.add(poiDTO);
			} else {
				// A favourite with no matching POI is removed from the stored favourites instead
				// of being shown.
				FavouritesUtil.removeFavourite(fav.getId(), fav.getType());
			}
		}
		
		// Prepare and draw favourite pois
		if (poiListItems.size() > 0) {
			refreshPoiListView();
			setVisibilityToView(R.id.sorting_buttons, View.VISIBLE);
		}

	}	

	
	/**
	 * Method draws pois with current poi items
	 */
	protected void refreshPoiListView() {
		// A new adapter is built over the same list reference, so it shows whatever order the list
		// has now.
		poiListAdapter = new PoiListAdapter(this, R.layout.navigation_row, poiListItems, allTags);
		mainListView.setAdapter(poiListAdapter);
	}
	
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		// Position matches poiListItems because the current adapter was built over that list.
		PoiListDTO poiDTO = poiListItems.get(position);
		gotToPoiDetailView(poiDTO.getPoiId(), poiDTO.getType(), "favourites", false);		   	
	}		

	
	
    /*
     * SORTING
     */
    public void orderByAZ(View v) {
    	PoiListDTOComparators comps = new PoiListDTOComparators(getApplicationContext());
		// Collections.sort is stable, so POIs that compare equal keep their previous relative
		// order.
		Collections.sort(poiListItems, comps.NAME_ASC);
		
		refreshPoiListView();
		
		// Only the button of the active order is highlighted; the other two are reset.
		setTextColorInSortingButton(R.id.buttonSortAZ, true);
		setTextColorInSortingButton(R.id.buttonSortClosest, false);
		setTextColorInSortingButton(R.id.buttonSortRecommended, false);
	}	
	
    
	public void orderByClosest(View v) {
		PoiListDTOComparators comps = new PoiListDTOComparators(getApplicationContext());
		Collections.sort(poiListItems, comps.CLOSEST);
		
		refreshPoiListView();
		
		setTextColorInSortingButton(R.id.buttonSortAZ, false);
		setTextColorInSortingButton(R.id.buttonSortClosest, true);
		setTextColorInSortingButton(R.id.buttonSortRecommended, false);		
	}
	

	public void orderByRecommended(View v) {
		PoiListDTOComparators comps = new PoiListDTOComparators(getApplicationContext());
		Collections.sort(poiListItems, comps.RECOMMENDED);
		
		refreshPoiListView();
		
		setTextColorInSortingButton(R.id.buttonSortAZ, false);
		setTextColorInSortingButton(R.id.buttonSortClosest, false);
		setTextColorInSortingButton(R.id.buttonSortRecommended, true);				
	}
	
	
}
