// Stand-in for the Google Maps GoogleMap: draws nothing; it keeps the markers, the last camera and
// the info window listener it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map with no drawing. getMarkers and getCamera let tests see what the app put on it.
 */
public class GoogleMap {

	/**
	 * Told when the user taps a marker's info window.
	 */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap() {
	}

	/**
	 * Adds a marker with the next id: "m0", "m1" and so on.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markers.size(), options.getPosition(), options.getTitle());
		markers.add(marker);
		return marker;
	}

	/**
	 * Only stores the update, where the real map moves its camera.
	 */
	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * The last camera passed to moveCamera, or null.
	 */
	public CameraUpdate getCamera() {
		return camera;
	}
}
