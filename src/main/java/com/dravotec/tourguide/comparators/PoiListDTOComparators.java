/*
 * Holds three comparators for sorting PoiListDTO rows. CLOSEST needs the Context given to the
 * constructor to look up the last known location, so an instance must be built before any
 * comparator is used.
 */
package com.dravotec.tourguide.comparators;

import android.content.Context;

import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.util.PoiUtil;

import java.util.Comparator;

/**
 * The orders a POI list can be sorted in.
 */
public class PoiListDTOComparators {

	private Context context;

	public PoiListDTOComparators(Context context) {
		this.context = context;
	}

	public final Comparator<PoiListDTO> NAME_ASC = new Comparator<PoiListDTO>() {
		@Override
		public int compare(PoiListDTO first, PoiListDTO second) {
			// Throws NullPointerException if either name is null.
			return first.getName().compareToIgnoreCase(second.getName());
		}
	};

	/**
	 * Nearest to the last known location first; POIs without coordinates go last.
	 */
	public final Comparator<PoiListDTO> CLOSEST = new Comparator<PoiListDTO>() {
		@Override
		public int compare(PoiListDTO first, PoiListDTO second) {
			// Each comparison looks up both distances again, so a sort of n rows makes many more
			// lookups than n.
			Double firstDistance = PoiUtil.getPoiDistanceFromLastKnownCoarseLocation(context, first);
			Double secondDistance = PoiUtil.getPoiDistanceFromLastKnownCoarseLocation(context, second);
			if (firstDistance == null || secondDistance == null) {
				// For example, first null and second 12.5 gives 1 - 0 = 1, so first sorts after
				// second. When both are null the result is 0.
				return (firstDistance == null ? 1 : 0) - (secondDistance == null ? 1 : 0);
			}
			return firstDistance.compareTo(secondDistance);
		}
	};

	/**
	 * Recommended POIs first, keeping the order within each group.
	 */
	public final Comparator<PoiListDTO> RECOMMENDED = new Comparator<PoiListDTO>() {
		@Override
		public int compare(PoiListDTO first, PoiListDTO second) {
			// For example, first recommended and second not gives 0 - 1 = -1, so first sorts
			// ahead. Equal flags give 0, so a stable sort such as Collections.sort keeps their
			// existing order.
			return (isRecommended(second) ? 1 : 0) - (isRecommended(first) ? 1 : 0);
		}
	};

	private static boolean isRecommended(PoiListDTO poi) {
		return "true".equalsIgnoreCase(poi.getRecommended());
	}
}
