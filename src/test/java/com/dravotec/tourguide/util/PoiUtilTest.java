/*
 * Checks PoiUtil's rating text and share messages and GeoUtil's distance arithmetic, with
 * translations loaded from an inline properties string.
 */
package com.dravotec.tourguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravotec.tourguide.DTO.Poi;
import com.dravotec.tourguide.common.ApplicationResources;

import org.junit.Test;

public class PoiUtilTest {

	@Test
	public void ratingNeedsTypeAndValue() {
		// The value comes before the type, so "stars" and "4" give "4stars"; an empty value or a
		// null type gives null.
		assertEquals("4stars", PoiUtil.getPoiRating("stars", "4"));
		assertNull(PoiUtil.getPoiRating("stars", ""));
		assertNull(PoiUtil.getPoiRating(null, "4"));
	}

	@Test
	public void shareMessagesLeaveALongNameOutOfTheShortOne() {
		ApplicationResources.prepareTranslations("share.poi.text=- found with the Kos island guide");
		Poi poi = new Poi();
		poi.setName("Tigaki Beach");
		assertEquals("Tigaki Beach - found with the Kos island guide", PoiUtil.prepareTwitterMessage(poi));

		// A name of 120 characters is too long for the short message, so only the translated
		// suffix is left there, while the Facebook message keeps the whole name.
		String longName = new String(new char[120]).replace('\0', 'x');
		poi.setName(longName);
		assertEquals(" - found with the Kos island guide", PoiUtil.prepareTwitterMessage(poi));
		assertEquals(longName + " - found with the Kos island guide", PoiUtil.prepareFacebookMessage(poi));
	}

	@Test
	public void distanceIsStraightInDegrees() {
		// Plain straight-line distance on raw degrees: differences of 3 and 4 give 5.
		assertEquals(5.0, GeoUtil.calculatePositionsDistance(27.0, 36.0, 30.0, 40.0), 0.0001);
		// Degrees are scaled by 100000, so 0.005 gives 500 meters.
		assertEquals(500.0, GeoUtil.convertCoordinatesToMeters(0.005), 0.0001);
	}
}
