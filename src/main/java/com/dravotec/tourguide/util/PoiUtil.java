/*
 * Helpers that turn POI data into values for display and sharing: a distance from the device's
 * last coarse location, a rating label, and short share texts built around a translated phrase.
 * Coordinates arrive as strings and are parsed here, while the location lookup is left to GeoUtil.
 */
package com.dravotec.tourguide.util;

import android.content.Context;

import com.dravotec.tourguide.DTO.Poi;
import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.common.ApplicationResources;

public class PoiUtil {	
	public static Double getPoiDistanceFromLastKnownCoarseLocation(Context context, PoiListDTO poi){
		Double distance = null;
		// Returns null when either coordinate string is empty or when no last location is known. A
		// coordinate that is not numeric makes Double.valueOf throw NumberFormatException.
		if (!StringUtil.isEmptyOrNull(poi.getLatitude())
				&& !StringUtil.isEmptyOrNull(poi.getLongtitude())) {
			Double lat = Double.valueOf(poi.getLatitude());
			Double lon = Double.valueOf(poi.getLongtitude());
			distance = GeoUtil.calculateDistanceFromLastKnownCoarseLocation(context, lon, lat);
		}
		
		return distance;
		
	}

	public static String getPoiRating(String starType, String starsCount){
		String result = null;
		if(!StringUtil.isEmptyOrNull(starType) && !StringUtil.isEmptyOrNull(starsCount)){
			// The count comes before the type, so "3" and "stars" give "3stars". null is returned
			// if either is empty.
			result = new StringBuilder(starsCount)
			.append(starType).toString();
		}
		return result;	
		
	}

	/**
	 * Builds the share text for a POI; the name is only included if the
	 * name together with the share text stays under 140 characters.
	 */
	public static String prepareTwitterMessage(Poi poi){
		String message = "";
        String name = poi.getName();

        // The length check counts the translated text, a space and the name. With a 20-character
        // text and a 130-character name it reaches 151, so the name is dropped and the message
        // starts with a space.
        if ((message+ApplicationResources.getTranslation("share.poi.text")+" "+name).length()<140){
            message+=name;
        }
        message+=" "+ApplicationResources.getTranslation("share.poi.text");

		return message;
	}
	
	public static String prepareFacebookMessage(Poi poi){

		String message = poi.getName();
		message+=" "+ApplicationResources.getTranslation("share.poi.text");
		return message;
	}

	
}
