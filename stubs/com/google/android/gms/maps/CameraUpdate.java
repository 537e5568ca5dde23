// Stand-in for the Google Maps CameraUpdate: moves nothing; it keeps the target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera position made by CameraUpdateFactory.
 */
public class CameraUpdate {

	private LatLng target;
	private float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/**
	 * The real CameraUpdate has no getters.
	 */
	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}
}
