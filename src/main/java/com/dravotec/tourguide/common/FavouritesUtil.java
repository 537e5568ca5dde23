/*
 * Each call reads the whole preference value, works on it as a list and writes it all back with
 * commit, so nothing is cached between calls. Entries are written as "type:id". getFavourites
 * splits each entry at its first colon, so an id may contain colons but a type may not, and
 * neither may contain a comma.
 */
package com.dravotec.tourguide.common;

import android.text.TextUtils;

import com.dravotec.tourguide.model.favourites.Favourite;
import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's favourite POIs in the application preferences as one comma-separated value of
 * "type:id" entries, in the order they were added.
 */
public class FavouritesUtil {

	private static final String FAVOURITES = "favourites";

	public static List<Favourite> getFavourites() {
		List<Favourite> favourites = new ArrayList<Favourite>();
		for (String entry : getEntries()) {
			String[] typeAndId = entry.split(":", 2);
			// Favourite takes the id first, hence index 1 before index 0. addFavourite always
			// writes a colon, so index 1 exists for the entries it wrote.
			favourites.add(new Favourite(typeAndId[1], typeAndId[0]));
		}
		return favourites;
	}

	public static Boolean isInFavourites(String id, String type) {
		return getEntries().contains(type + ":" + id);
	}

	public static void addFavourite(String id, String type) {
		List<String> entries = getEntries();
		// Skips duplicates, so adding the same favourite twice leaves one entry and writes nothing
		// the second time.
		if (!entries.contains(type + ":" + id)) {
			entries.add(type + ":" + id);
			saveEntries(entries);
		}
	}

	public static void removeFavourite(String id, String type) {
		List<String> entries = getEntries();
		// Removes the first matching entry. An absent entry still causes the unchanged list to be
		// saved.
		entries.remove(type + ":" + id);
		saveEntries(entries);
	}

	private static List<String> getEntries() {
		String value = ApplicationContext.getUserDefaults().getString(FAVOURITES, "");
		List<String> entries = new ArrayList<String>();
		// An empty or missing value yields an empty list rather than a single empty entry.
		if (StringUtil.notEmptyOrNull(value)) {
			entries = StringUtil.splitString(value, ",");
		}
		return entries;
	}

	private static void saveEntries(List<String> entries) {
		ApplicationContext.getUserDefaults().edit().putString(FAVOURITES, TextUtils.join(",", entries)).commit();
	}
}
