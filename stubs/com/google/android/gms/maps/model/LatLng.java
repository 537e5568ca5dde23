// Stand-in for the Google Maps LatLng: a plain pair of coordinates.
package com.google.android.gms.maps.model;

/**
 * A point on the map in degrees.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// No clamping or wrapping, unlike the real LatLng.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
