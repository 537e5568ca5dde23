// Stand-in for the Google Maps MarkerOptions: keeps the position and title for GoogleMap.addMarker.
package com.google.android.gms.maps.model;

/**
 * Settings for a new marker; each setter returns this.
 */
public class MarkerOptions {

	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
