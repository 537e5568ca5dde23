package com.dravotec.tourguide.common;

import com.dravotec.tourguide.util.ApplicationContext;

/**
 * The user's choices kept in the application preferences.
 */
public class PreferencesUtil {

	private static final String LANGUAGE = "language";

	/**
	 * Stores the current language as the selected one when the user has not chosen one yet.
	 */
	public static void prepareUserPreferences() {
		// Keeps an existing choice. Only a first run stores the current language.
		if (!ApplicationContext.getUserDefaults().contains(LANGUAGE)) {
			setSelectedLanguage(ApplicationContext.getLanguagePrefix());
		}
	}

	/**
	 * The current language is the selected one until the user chooses another.
	 */
	public static String getSelectedLanguage() {
		// Before prepareUserPreferences has run, the fallback follows the current language.
		return ApplicationContext.getUserDefaults().getString(LANGUAGE, ApplicationContext.getLanguagePrefix());
	}

	public static void setSelectedLanguage(String language) {
		// Uses the same "language" key that prepareContext reads.
		ApplicationContext.getUserDefaults().edit().putString(LANGUAGE, language).commit();
	}
}
