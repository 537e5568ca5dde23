/*
 * Checks a POI list's search and its three sort orders. The hotels open in recommended order, a
 * search narrows them without regard to case, and A-Z, nearest-first and recommended each re-sort
 * them. Cafes test nearest-first when the device location is unknown and when it is known but one
 * cafe lacks coordinates. The device location is planted through LocationManager's shadow before a
 * nearest-first sort.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.dravotec.tourguide.activities.NavigationListActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PoiListTest extends StartedApp {

	/**
	 * Gives every provider the same last-known location, so whichever one the list asks returns
	 * it.
	 */
	private void locateDeviceAt(Activity activity, double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getAllProviders()) {
			shadowOf(locationManager).setLastKnownLocation(provider, location);
		}
	}

	@Test
	public void listIsSearchedAndSortedThreeWays() {
		TourGuideActivity home = startApp();
		click(home, R.id.button3);
		NavigationListActivity hotels = next(home, NavigationListActivity.class);
		assertEquals(View.VISIBLE, hotels.findViewById(R.id.top_bar_map_icon).getVisibility());
		// Recommended first is the starting order.
		assertEquals(Arrays.asList("Aegean Breeze Hotel", "Zia Sunset Studios", "Kefalos Bay Apartments"), rows(hotels));

		((EditText) hotels.findViewById(R.id.search_input)).setText("ZIA");
		// Lets the filtering started by the text change finish before the rows are read.
		idle();
		assertEquals(Arrays.asList("Zia Sunset Studios"), rows(hotels));

		// After these sort clicks all three hotels are listed again, not only the search match,
		// now in A-Z order.
		click(hotels, R.id.buttonSortRecommended);
		click(hotels, R.id.buttonSortAZ);
		assertEquals(Arrays.asList("Aegean Breeze Hotel", "Kefalos Bay Apartments", "Zia Sunset Studios"), rows(hotels));

		// From 36.745, 26.978, distance puts Kefalos first and Aegean last.
		locateDeviceAt(hotels, 36.745, 26.978);
		click(hotels, R.id.buttonSortClosest);
		assertEquals(Arrays.asList("Kefalos Bay Apartments", "Zia Sunset Studios", "Aegean Breeze Hotel"), rows(hotels));

		click(hotels, R.id.buttonSortRecommended);
		// Recommended brings back the starting order.
		assertEquals(Arrays.asList("Aegean Breeze Hotel", "Zia Sunset Studios", "Kefalos Bay Apartments"), rows(hotels));
	}

	@Test
	public void nearestFirstPutsPoisWithoutCoordinatesLast() {
		TourGuideActivity home = startApp();
		click(home, R.id.button4);
		NavigationListActivity food = next(home, NavigationListActivity.class);
		clickRow(food, 1);
		NavigationListActivity cafes = next(food, NavigationListActivity.class);
		// Row 1 of Food is the cafes.
		assertEquals(Arrays.asList("Harbour Lights Cafe", "Plaka Juice Bar"), rows(cafes));
		// With no known location the distances are unknown and the order stays.
		click(cafes, R.id.buttonSortClosest);
		assertEquals(Arrays.asList("Harbour Lights Cafe", "Plaka Juice Bar"), rows(cafes));
		locateDeviceAt(cafes, 36.745, 26.978);
		click(cafes, R.id.buttonSortClosest);
		// Once located, Harbour Lights, which has coordinates, stays first, and Plaka Juice Bar,
		// which has none, is put last.
		assertEquals(Arrays.asList("Harbour Lights Cafe", "Plaka Juice Bar"), rows(cafes));
	}
}
