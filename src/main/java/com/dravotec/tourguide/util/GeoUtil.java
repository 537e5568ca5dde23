/*
 * Location helpers built on Android's LocationManager. They read last-known positions from the
 * coarse, network or GPS providers and measure straight-line distances between longitude/latitude
 * pairs in coordinate units. They also convert those distances and speeds into other units. Every
 * method is static and stateless; the two fields only set the update thresholds used while
 * getLocation briefly registers its listener.
 */
package com.dravotec.tourguide.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GeoUtil {
	
	/**
	 * Minimum time between updates, in milliseconds, as requestLocationUpdates takes it.
	 */
	private static Long MIN_TIME_BW_UPDATES = 1000L;
	
	/**
	 * Minimum movement between updates, in metres, as requestLocationUpdates takes it.
	 */
	private static Float MIN_DISTANCE_CHANGE_FOR_UPDATES = 100F; // 100m 

	private static LocationManager getLocationManager(Context context){
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * Calculates the distance between two Points
	 */
	public static Double calculatePositionsDistance(Double point1Lon,
			Double point1Lat, Double point2Lon, Double point2Lat) {
		// The coordinates are treated as a flat plane in degree units: (0,0) and (3,4) give
		// sqrt(9+16) = 5.
		Double lonDiff = point1Lon - point2Lon;
		lonDiff = getAbsoluteValue(lonDiff);

		Double latDiff = point1Lat - point2Lat;
		latDiff = getAbsoluteValue(latDiff);

		Double squareLonDiff = lonDiff * lonDiff;
		Double squareLatDiff = latDiff * latDiff;

		return Math.sqrt(squareLatDiff + squareLonDiff);
	}

	public static Double calculateDistanceFromLastKnownCoarseLocation(Context context,
			Double point1Lon, Double point1Lat) {
		// With no last known location the distance is unknown.
		Location lastKnownLocation = getLastKnownCoarseLocation(context);
		// Callers must handle null as "distance unknown", not as zero. The stored position is
		// passed as point 1, which makes no difference because the distance is symmetric.
		if (lastKnownLocation == null) {
			return null;
		}
		return calculatePositionsDistance(lastKnownLocation.getLongitude(),
				lastKnownLocation.getLatitude(), point1Lon, point1Lat);
	}

	public static Double getAbsoluteValue(Double input) {
		Double result = input;
		// A null input fails on unboxing here.
		if (input < 0) {
			result *= (-1);
		}

		return result;
	}

	public static Location getLastKnownCoarseLocation(Context context){
		LocationManager locationManager = getLocationManager( context);
		// An empty Criteria and enabledOnly=false let getBestProvider choose a disabled provider.
		// Its last known location can then be null.
		Criteria criteria = new Criteria();
		String coarseProvider = locationManager.getBestProvider(criteria, false);
		return locationManager.getLastKnownLocation(coarseProvider);
	}
	/**
	 * Registers a listener that does nothing and removes it again, then returns the last known
	 * network location, or GPS if none. Returns null when neither is available or on error.
	 */
	public static Location getLocation(Context context) {
		Location location = null;
		LocationListener locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {

			}
		};
		try {
			LocationManager locationManager = getLocationManager(context);
			// getting GPS status
			Boolean isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			Boolean isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// With both providers disabled, location stays null and is returned as such.
			if (!isGPSEnabled && !isNetworkEnabled) {
				// no provider is enabled
			} else {
				Double latitude = null, longitude = null;
				// the network provider is tried first as it is faster

				if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
					}
				}
				// fall back to GPS when no network location is known
				if (isGPSEnabled && location == null) {

					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
					}
				}
				locationManager.removeUpdates(locationListener);

			}

		} catch (Exception e) {

			// Failures, including the SecurityException Android throws when location permission is
			// missing, are only printed. Whatever location was found before the failure is
			// returned.
			e.printStackTrace();
        }

		return location;
	}

    public static Double convertCoordinatesToMeters(Double distance){
        // The distance is scaled by a fixed factor of 100000, so 0.002 becomes 200.
        return distance*100000;
    }

    /**
     * 1meter per second = 3.6 kilometers per hour.
     */
    public static float convertMpStoKMph(Float mps){
        float kmh = 0;
        // A null speed yields 0, and 10 m/s gives 36 km/h.
        if(mps!=null) {
            kmh = mps * 3.6F;
        }
        return  kmh;
    }

}
