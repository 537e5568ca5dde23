// Stand-in for the Google Maps Marker: draws nothing; it keeps its id, position, title and whether
// its info window was shown.
package com.google.android.gms.maps.model;

/**
 * A marker made by GoogleMap.addMarker.
 */
public class Marker {

	private String id;
	private LatLng position;
	private String title;
	private boolean infoWindowShown = false;

	/**
	 * Public here, where the real Marker comes only from addMarker.
	 */
	public Marker(String id, LatLng position, String title) {
		this.id = id;
		this.position = position;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	/**
	 * Only records that the window is shown.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
