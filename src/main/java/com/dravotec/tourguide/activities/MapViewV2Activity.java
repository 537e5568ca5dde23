/*
 * Shows POIs on a Google map in one of two modes, chosen by the goToMap intent extra. In goToMap
 * mode every POI of the given type is read from the data XML and gets a marker, and markersMap
 * links each marker id back to its POI so a tap on its info window can open the detail screen.
 * Otherwise it shows a single point built from the name, latitude and longitude extras. onCreate
 * reads the extras and gets the map from the fragment, then prepareMap calls setupMap only if the
 * Google Maps app is installed, and otherwise offers to install it from the Play Store. The
 * navigation bar's title, colour and icon are chosen by a category key.
 */
package com.dravotec.tourguide.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dravotec.kos.R;
import com.dravotec.tourguide.DTO.MapViewPoiDTO;
import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapViewV2Activity extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener {

	private ApplicationResources appRes = ApplicationResources.getInstance();
	
	/**
	 * Translation key for the navigation bar title in goToMap mode.
	 */
	private String tag = null;
	private String category = null;
	
	private String type = null;
	private String name = null;
	/**
	 * Coordinates arrive as strings and are parsed with Float.valueOf in single-point mode, which
	 * throws if a value is null or not numeric.
	 */
	private String longtitude = null;
	private String latitude = null;
	/**
	 * Read with a default of false, so it is never null after onCreate.
	 */
	private Boolean goToMap = null;
	
	private GoogleMap map;
	
	private ApplicationResources appResources = ApplicationResources.getInstance();
	
	/**
	 * Id of the last marker whose info window was tapped.
	 */
	private String tapped;
	
	// Map Poi DTOs for all poi in the view
	private Map<String, MapViewPoiDTO> markersMap = new HashMap<String, MapViewPoiDTO>();
	
	
	// Translation with value from file
	protected String getTranslation(String resourceKey) {
		return ApplicationResources.getTranslation(resourceKey);
	}	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view_v2_layout);
		
		Intent myIntent = getIntent();
		this.tag  		= myIntent.getStringExtra("tag");
		this.category  	= myIntent.getStringExtra("category");
		this.type  		= myIntent.getStringExtra("type");
		this.name   	= myIntent.getStringExtra("name");
		this.longtitude = myIntent.getStringExtra("longtitude");
		this.latitude  	= myIntent.getStringExtra("latitude");
		this.goToMap    = myIntent.getBooleanExtra("goToMap", false);
		
		// getMap can return null when the map is not available; prepareMap checks for that.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	
		prepareMap();

	}

	

	/**
	 * Method prepares map
	 */
	private void setupMap() {
		
		// Register info window click listener
		map.setOnInfoWindowClickListener(this);

		Float latitudeFloat = null;
		Float longtitudeFloat = null;
		
		LatLng coordinates = null;
		Marker marker = null;
		
		// 15 = zoom level
		if (goToMap) {				
			// With an empty type, no markers are added and the navigation bar is not set up.
			if (!StringUtil.isEmptyOrNull(type)) {
										
				ArrayList<MapViewPoiDTO> mapViewPoiDTOs = XMLParser.getMapViewPoiDTOs(ApplicationContext.dataXMLPathDocs, type);											
				for (MapViewPoiDTO mapViewPoiDTO : mapViewPoiDTOs) {
					latitudeFloat = Float.valueOf(mapViewPoiDTO.getLatitude());
					longtitudeFloat = Float.valueOf(mapViewPoiDTO.getLongtitude());
					coordinates = new LatLng(latitudeFloat, longtitudeFloat);
					marker = map.addMarker(new MarkerOptions().position(coordinates).title(mapViewPoiDTO.getName()));
					// Stored so that onInfoWindowClick can find the POI behind a tapped marker.
					markersMap.put(marker.getId(), mapViewPoiDTO);
				}
				
				String typeText = appResources.getTranslation(tag);
				// The fixed key "button5" picks the bar colour and icon in this mode, and is also
				// passed on to the detail screen.
				prepareNavBar(typeText, "button5");

			}


		} else {
			// Single-point mode: one marker with its window already open, centred at zoom 15.
			latitudeFloat = Float.valueOf(latitude);
			longtitudeFloat = Float.valueOf(longtitude);
			coordinates = new LatLng(latitudeFloat, longtitudeFloat);
			marker = map.addMarker(new MarkerOptions().position(coordinates).title(name));
			marker.showInfoWindow();
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15));	
			prepareNavBar(name, category);
		}

		
		// In goToMap mode, marker and coordinates hold the last POI added, so its window opens and
		// the camera centres on it at zoom 12. A single point keeps its zoom 15.
		if (goToMap && marker != null && coordinates != null) {
			marker.showInfoWindow();
    		map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 12));
		}
	}
	
	
	
    /**
     * Sets up the map if it is available and Google Maps is installed,
     * otherwise asks the user to install Google Maps.
     */
    private void prepareMap() {

        // When the map is null, neither the map nor the install dialog is set up.
        if (map != null) {
            if (isGoogleMapsInstalled()) {
                if (map != null) {
                	setupMap();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage("Install Google Maps");
                // Not cancelable, so the back key and outside taps do not close it and the only
                // choice is Install.
                builder.setCancelable(false);
                builder.setPositiveButton("Install", getGoogleMapsListener());

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

    }

    // Create a boolean method to check for the existence of Google Maps
    public boolean isGoogleMapsInstalled() {
        try {
            // getApplicationInfo throws NameNotFoundException when no package with that name is
            // installed; flag 0 asks for no extra data.
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Create a listener to open the Google Play store for the Google Maps app
    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The market scheme opens the Play Store listing; finish then closes this screen,
                // since it cannot show the map.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.maps"));
                startActivity(intent);
                finish();
            }
        };
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
	private void gotToPoiDetailView(String id, String type, String category, Boolean goToMapFlag) {

        // Both id and type must be non-empty, otherwise no screen is opened.
        if (!StringUtil.isEmptyOrNull(id) && !StringUtil.isEmptyOrNull(type)) {
        	
			Intent newActivityIntent = new Intent(this, PoiDetailActivity.class);
			
			newActivityIntent.putExtra("id", id); 
			newActivityIntent.putExtra("type", type);	    		
			newActivityIntent.putExtra("category", category);
			newActivityIntent.putExtra("goToMap", goToMapFlag);
			
			this.startActivity(newActivityIntent);		        	

        }    
		
		return;				
	}

	
	@Override
	public void onInfoWindowClick(Marker marker) {
		
		tapped = marker.getId();
	
		// Only goToMap markers have entries in markersMap; in single-point mode a tap on the info
		// window does nothing.
		if (goToMap) {
			
			MapViewPoiDTO poi = markersMap.get(tapped);
			// Opens the detail screen with the same "button5" category used for this map's bar,
			// and with the map flag set.
			gotToPoiDetailView(poi.getPoiId(), poi.getType(), "button5", Boolean.TRUE);
			
		} 
		
	}

	
	
	/**
	 * Navigation Bar
	 * @param title - Displayed navigation bar title
	 * @param category
	 */
	protected void prepareNavBar(String title, String category) {
		
		// navigation text
		TextView navBarTitle = (TextView)findViewById(R.id.nav_bar_text);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), ApplicationContext.getMainFontSrc());	
		navBarTitle.setText(title);
		navBarTitle.setTypeface(myTypeface);
		
		// navigation background
		RelativeLayout navBar = (RelativeLayout)findViewById(R.id.navbar_layout);
	    // category must be a key of the colour map; a missing key gives null to Color.parseColor,
	    // which then throws.
	    String navBarColor = ApplicationContext.getNavigationBarColorsHEX().get(category);
		navBar.setBackgroundColor(Color.parseColor(navBarColor));
		
		// top right button icon
		ImageView tob_bar_icon_view = (ImageView)findViewById(R.id.top_bar_icon);
		String iconName = ApplicationContext.getNavigationBarTopRightButtonsNames().get(category);
		// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
		// Resources.NotFoundException.
		int icon_id =  getResources().getIdentifier(iconName, "drawable", getPackageName());
		Drawable top_bar_icon_drawable = getResources().getDrawable(icon_id);
		tob_bar_icon_view.setImageDrawable(top_bar_icon_drawable);
		
	}
	
	
	/**
	 * The View parameter lets a click handler call this; it just runs the normal back behaviour.
	 */
	public void onBackPressed(View v) {
		onBackPressed();
	}
	
	
	/**
	 * Method goes to main screen
	 * @param v
	 */
	public void moveToHome(View v) {	
		Intent intent = new Intent(this, TourGuideActivity.class);
		this.startActivity(intent);					
		// finish removes the map from the back stack, so Back from home does not return to it.
		this.finish();
	}	
	
}
