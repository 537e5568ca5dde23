/*
 * Shows one node of the navigation structure XML, chosen by the "tag" extra, and its type decides
 * what the screen holds. "sub" and "map" nodes show an animated list of subcategories. A tap on
 * one opens a map, a tag picker or another instance of this screen for the child node. "poi" nodes
 * load POIs from the data XML, filter them by an optional selected tag and offer live name search
 * and three sort orders. A list with exactly one POI jumps straight to its detail screen.
 * poiListItems holds the full filtered set, and visiblePoiListItems holds what the adapter shows
 * and what row clicks index into.
 */
package com.dravotec.tourguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dravotec.kos.R;
import com.dravotec.tourguide.DTO.NavigationTagDTO;
import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.DTO.XmlNavigationDataDTO;
import com.dravotec.tourguide.adapters.MenuNavigationAdapter;
import com.dravotec.tourguide.adapters.PoiListAdapter;
import com.dravotec.tourguide.comparators.PoiListDTOComparators;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.lists.Tags;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.TagsUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class NavigationListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Parsed node; its type drives both the setup in onCreate and the handling in onItemClick.
	 */
	private XmlNavigationDataDTO xmlNavDataDTO;
	private MenuNavigationAdapter menuNavigationAdapter;
	private Map<Integer, Tag> allTags;
	
	private String tag = null;
	private String category = null;
	/**
	 * Read with a default of false and passed on to every screen opened from here.
	 */
	private Boolean goToMap = null;
	
	protected PoiListAdapter poiListAdapter;
	/**
	 * Filtered by tag but otherwise kept in parse order; search and recommended order are rebuilt
	 * from it.
	 */
	protected ArrayList<PoiListDTO> poiListItems;
	/**
	 * Rows currently shown; search replaces this list, and sorts reorder or refill it.
	 */
	protected ArrayList<PoiListDTO> visiblePoiListItems;

	protected ListView mainListView;		
	
	/**
	 * Animation setting passed to every SwingRightInAnimationAdapter created here.
	 */
	private static final Long LISTVIEW_ANIMATION_TIME = 250L; 
	
	/**
	 * Tag chosen on a previous screen; null when none was passed, which leaves the POIs
	 * unfiltered.
	 */
	private Tag filterTag;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_list);
      
  		Intent myIntent = getIntent();
  		this.tag = myIntent.getStringExtra("tag");
  		
        Log.d("TourGuide", "In Navigation List Activity with tag: " + tag);
        
  		this.category  = myIntent.getStringExtra("category");
  		this.goToMap  = myIntent.getBooleanExtra("goToMap", false);
  		this.filterTag = (Tag) myIntent.getSerializableExtra("selectedTag");
  		
		mainListView = (ListView) findViewById(R.id.mainListView);				       
		
        xmlNavDataDTO = getNavDataDTO(tag);
        
		// prepare navbar
		String navBarTitle = getTranslation(xmlNavDataDTO.getTitle().trim());
        prepareIncludedNavBar(navBarTitle, category);

  		// Set up sorting
  		prepareSortingButtons();  		
  		
		// get all tags
		allTags = ApplicationContext.prepareTagsMap(); 
  		

		// sub and map
		if ("sub".equals(xmlNavDataDTO.getType())
				||
			"map".equals(xmlNavDataDTO.getType())) {
			
			// get type... sub or map...
			ArrayList<NavigationTagDTO> navigationMenuItems = xmlNavDataDTO.getSubCategories();
			menuNavigationAdapter = new MenuNavigationAdapter(this, R.layout.navigation_row, navigationMenuItems);

			SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(menuNavigationAdapter, LISTVIEW_ANIMATION_TIME);
			// The animation wrapper needs the list view set before it is attached to it.
			animationAdapter.setAbsListView(mainListView);
			mainListView.setAdapter(animationAdapter);
		}
		// poi
		else if ("poi".equals(xmlNavDataDTO.getType())) {

			// Read data from XML
			poiListItems = XMLParser.getPoiList(ApplicationContext.dataXMLPathDocs,
					xmlNavDataDTO.getChild());

			// Filter pois
			filterPoisWithTags();
			
			// Prepare visible pois
			visiblePoiListItems = new ArrayList<PoiListDTO>(poiListItems);
			
			// Set up search listener
			prepareSearchListener();		
						
			// If there is only on POI, go to poi detail view
			if (poiListItems.size() == 1) {
			
				gotToPoiDetailView(poiListItems.get(0).getPoiId(), poiListItems.get(0).getType(), category, goToMap);				
				this.finish();
				
			} else { // 1..n

				// Prepare listViewPOI
				refreshPoiListView();
				setVisibilityToView(R.id.sorting_buttons, View.VISIBLE);
				setVisibilityToView(R.id.search_input_layout, View.VISIBLE);
				
				// 1..n and have map
				if (this.checkIfPoisHaveMap()) {
					setVisibilityToView(R.id.top_bar_map_icon, View.VISIBLE);
				}					
				
				// Start with recommended
				orderByRecommended(null);
			}
		} else {
			Log.e("TourGuide", "You shouldn't be here.");
		}

   		// Setting on item click listener for the listview
		mainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mainListView.setOnItemClickListener(this);
    }
		
	
	/**
	 * POI list view
	 */
	protected void refreshPoiListView() {
		// Built over the current visiblePoiListItems reference, so a sort or search that changes
		// the list must be followed by a refresh.
		poiListAdapter = new PoiListAdapter(this, R.layout.navigation_row, visiblePoiListItems, allTags);

		SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(poiListAdapter, LISTVIEW_ANIMATION_TIME);
		animationAdapter.setAbsListView(mainListView);
		mainListView.setAdapter(animationAdapter);
	}
	
	
	public XmlNavigationDataDTO getNavDataDTO(String tg) {
		String structureFilePath = ApplicationContext.getStructureXMLFilePathInDocsDir();
		return XMLParser.getNavigationData(structureFilePath, tg);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// sub and map
		if ("sub".equals(xmlNavDataDTO.getType())
				||
			"map".equals(xmlNavDataDTO.getType())) {
			
			ArrayList<NavigationTagDTO> subcategories = xmlNavDataDTO.getSubCategories();	
			NavigationTagDTO selectedCategory = subcategories.get(position);
			// Trimmed before use as a key for the next node lookup.
			String nextTag = selectedCategory.getTag().trim();
			
			// go to sub or map	
			XmlNavigationDataDTO nextDTO = getNavDataDTO(nextTag);

			// Check if has tags
			if (goToMap && "poi".equals(nextDTO.getType())) {
				goToMapView(null, nextDTO.getTitle(), nextDTO.getChild(), category, goToMap);
			} else if ("poi".equals(nextDTO.getType()) && StringUtil.notEmptyOrNull(nextDTO.getCategoryTags())) {

				// Construct Tags 			
				Tags availableTags = TagsUtil.filterAvailableTags(allTags, nextDTO.getCategoryTags());
				
				Intent newActivityIntent = new Intent(this, TagsActivity.class);
				newActivityIntent.putExtra("tag", nextDTO.getTitle());
				newActivityIntent.putExtra("category", category);
				newActivityIntent.putExtra("goToMap", goToMap);
				newActivityIntent.putExtra("tagIcon", nextDTO.getTagIcon());
				newActivityIntent.putExtra("tagColor", nextDTO.getTagColor());
				newActivityIntent.putExtra("tags", availableTags);
				startActivity(newActivityIntent);
				
			} else {
				goToListView(nextTag, category, goToMap);
			}

		}
		// poi
		else if ("poi".equals(xmlNavDataDTO.getType())) {
			// Indexed into the visible list because the adapter shows that list; after a search,
			// poiListItems positions would point at other POIs.
			PoiListDTO poiDTO = visiblePoiListItems.get(position);
			gotToPoiDetailView(poiDTO.getPoiId(), poiDTO.getType(), category, goToMap);
		}
		else {
			Log.e("TourGuide", "You shouldn't be here");
		}
		
	}	
    

    /**
     * Button click
     */
	@Override
	public void onClick(View v) {
		// Nothing
	}

	
	

    /*
     * SORTING
     */
    public void orderByAZ(View v) {
    	PoiListDTOComparators comps = new PoiListDTOComparators(getApplicationContext());
		// Sorts only the visible rows, so a search filter stays; the next keystroke rebuilds the
		// rows from poiListItems in parse order.
		Collections.sort(visiblePoiListItems, comps.NAME_ASC);
		
		refreshPoiListView();
		
		setTextColorInSortingButton(R.id.buttonSortAZ, true);
		setTextColorInSortingButton(R.id.buttonSortClosest, false);
		setTextColorInSortingButton(R.id.buttonSortRecommended, false);
	}	
	
    
	public void orderByClosest(View v) {
		PoiListDTOComparators comps = new PoiListDTOComparators(getApplicationContext());
		Collections.sort(visiblePoiListItems, comps.CLOSEST);
		
		refreshPoiListView();
		
		setTextColorInSortingButton(R.id.buttonSortAZ, false);
		setTextColorInSortingButton(R.id.buttonSortClosest, true);
		setTextColorInSortingButton(R.id.buttonSortRecommended, false);		
	}
	

	public void orderByRecommended(View v) {
		// Recommended pois first, then the rest in their original order
		
		ArrayList<PoiListDTO> nonRecommendedPois = new ArrayList<PoiListDTO>();
		
		// Refilled from poiListItems. Example: A "true", B empty, C "TRUE", D null gives A, C, B,
		// D, because case is ignored and the split keeps each group's order.
		visiblePoiListItems.clear();
		
		for (PoiListDTO dto : poiListItems) {
			if (!StringUtil.isEmptyOrNull(dto.getRecommended()) && dto.getRecommended().toLowerCase().equals("true")) {
				visiblePoiListItems.add(dto);
			} else {
				nonRecommendedPois.add(dto);
			}
		}
		
		visiblePoiListItems.addAll(nonRecommendedPois);
		
		// Redraw 
		refreshPoiListView();
		
		setTextColorInSortingButton(R.id.buttonSortAZ, false);
		setTextColorInSortingButton(R.id.buttonSortClosest, false);
		setTextColorInSortingButton(R.id.buttonSortRecommended, true);				
	}
	

	
	
	public void openPoisMap(View v) {
		// Always opens the map in multi-POI mode, even when this screen was not reached in map
		// mode.
		goToMapView(null, xmlNavDataDTO.getTitle(), xmlNavDataDTO.getChild(), category, true);
	}
	
	
	
	
	/**
	 * Method checks if poi list has map functionality
	 * @return true if at least one poi has coordinates
	 */
	protected Boolean checkIfPoisHaveMap() {
		Boolean result = false;
		
		for (PoiListDTO poiDTO : poiListItems) {
			// One POI with both coordinates set is enough to show the map icon.
			if (!StringUtil.isEmptyOrNull(poiDTO.getLatitude()) && 
				!StringUtil.isEmptyOrNull(poiDTO.getLongtitude())) {
				result = true;
				break;
			}						
		}
		
		return result;
	}

	
	
	
	/**
	 * Method filter poi list 
	 */
	private void filterPoisWithTags() {

		if (filterTag != null && poiListItems != null) {

			ArrayList<PoiListDTO> filteredPois = new ArrayList<PoiListDTO>();					
	
			for (PoiListDTO poiDTO : poiListItems) {			
				// TagsUtil decides membership from the POI's tags, using the full tag map.
				if (TagsUtil.checkIfBelongsToTag(filterTag, poiDTO.getTags(), allTags)) {
					filteredPois.add(poiDTO);
				}
			}
			
			poiListItems = filteredPois;
			
		}			
	}
	
	
	
	/**
	 * Method prepares search
	 */
	private void prepareSearchListener() {
		//get the EditText
		EditText et = (EditText) findViewById(R.id.search_input);
		
		// Hint message		
		et.setHint(getTranslation("prompt.search"));
		et.setSelected(false);
		// Cleared so the search field does not take focus when the screen opens.
		et.clearFocus();
		
		//add a listener to it
		et.addTextChangedListener(new TextWatcher() {

		      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		      public void onTextChanged(CharSequence s, int start, int before, int count) {}

		      public void afterTextChanged(Editable s) {
			    	// Filters from the full list on every change, so deleting text brings the rows
			    	// back; the result replaces the visible list.
			    	visiblePoiListItems = NavigationListActivity.this.filterPois(NavigationListActivity.this.poiListItems, 
			    			s.toString());
			    	NavigationListActivity.this.refreshData();
		      		}
		      }
		);
	}
	
	
	
	/**
	 * Method refreshes data
	 */
	private void refreshData() {	
		// Gives the existing adapter the new list without building a new animation wrapper.
		poiListAdapter.setDataList(visiblePoiListItems);
		poiListAdapter.notifyDataSetInvalidated();
		poiListAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Method filter poi list 
	 * 
	 * @param pois
	 * @param filterText
	 * @return pois whose name contains the filter text
	 */
	private ArrayList<PoiListDTO> filterPois(ArrayList<PoiListDTO> pois, String filterText) {
		
		ArrayList<PoiListDTO> results = new ArrayList<PoiListDTO>();
		
		if (pois != null) {
			for (PoiListDTO poi : pois) {
				// Case-insensitive substring match: "Old Town" matches "town". An empty filter
				// keeps every POI that has a name, and POIs with no name are dropped.
				if (StringUtil.notEmptyOrNull(poi.getName()) && poi.getName().toLowerCase().contains(filterText.toLowerCase())) {
					results.add(poi);
				}
			}
			return results;
		}
		
		return results;
	}
	
}
