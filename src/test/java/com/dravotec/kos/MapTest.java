/*
 * Checks the map screen in its two uses: a whole category, with one marker per POI whose info
 * window opens that POI's detail, and a single POI, centred on its marker. A third test leaves the
 * Google Maps package uninstalled and expects a dialog asking to install it. The first two tests
 * register that package with Robolectric's package manager before moving through the screens,
 * since the map screen shows its map only when the package is there.
 */
package com.dravotec.kos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dravotec.tourguide.activities.MapViewV2Activity;
import com.dravotec.tourguide.activities.NavigationListActivity;
import com.dravotec.tourguide.activities.PoiDetailActivity;
import com.dravotec.tourguide.activities.TourGuideActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends StartedApp {

	/**
	 * Only the package name is set, and the map screen's check for Google Maps passes on that
	 * alone.
	 */
	private void installGoogleMaps(TourGuideActivity home) {
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(home.getPackageManager()).installPackage(maps);
	}

	private GoogleMap map(MapViewV2Activity activity) {
		// Finds the map fragment by its layout id and returns its GoogleMap through the
		// synchronous getMap.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void mapOfACategoryHasAMarkerPerPoiThatOpensItsDetail() {
		TourGuideActivity home = startApp();
		installGoogleMaps(home);
		click(home, R.id.button5);
		NavigationListActivity mapMenu = next(home, NavigationListActivity.class);
		clickRow(mapMenu, 0);
		MapViewV2Activity beaches = next(mapMenu, MapViewV2Activity.class);

		assertEquals("Beaches", text(beaches, R.id.nav_bar_text));
		List<Marker> markers = map(beaches).getMarkers();
		// Four beaches give four markers, the first being Tigaki Beach; a category is shown at
		// zoom 12, while a single POI below gets 15.
		assertEquals(4, markers.size());
		assertEquals("Tigaki Beach", markers.get(0).getTitle());
		assertEquals(12f, map(beaches).getCamera().getZoom(), 0f);

		// Calls the info-window handler as a tap on marker 1's bubble would; the intent carries id
		// "2" and type "beach", which is how a marker leads back to its POI.
		beaches.onInfoWindowClick(markers.get(1));
		Intent detail = shadowOf(beaches).getNextStartedActivity();
		assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals("beach", detail.getStringExtra("type"));
	}

	@Test
	public void mapOfOnePoiCentresOnItsMarker() {
		TourGuideActivity home = startApp();
		installGoogleMaps(home);
		click(home, R.id.button3);
		NavigationListActivity hotels = next(home, NavigationListActivity.class);
		clickRow(hotels, 0);
		PoiDetailActivity detail = next(hotels, PoiDetailActivity.class);
		click(detail, R.id.map_button);
		MapViewV2Activity map = next(detail, MapViewV2Activity.class);

		assertEquals("Aegean Breeze Hotel", text(map, R.id.nav_bar_text));
		Marker marker = map(map).getMarkers().get(0);
		// With one POI its info window is opened at once and the camera is centred on it, within
		// 0.0001 degrees.
		assertTrue(marker.isInfoWindowShown());
		assertEquals(36.9022, map(map).getCamera().getTarget().latitude, 0.0001);
		assertEquals(15f, map(map).getCamera().getZoom(), 0f);
	}

	@Test
	public void withoutGoogleMapsAsksToInstallIt() {
		TourGuideActivity home = startApp();
		click(home, R.id.button5);
		NavigationListActivity mapMenu = next(home, NavigationListActivity.class);
		clickRow(mapMenu, 0);
		next(mapMenu, MapViewV2Activity.class);

		// With no Maps package the same path ends in the install dialog instead of a map.
		assertEquals("Install Google Maps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
