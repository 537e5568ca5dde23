package com.dravotec.tourguide.common;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * Keeps the translations of the current language.
 */
public class ApplicationResources {

	private static ApplicationResources instance = null;

	/**
	 * Static, so every caller shares one set. The instance from getInstance holds nothing.
	 */
	private static Properties translations = new Properties();

	public static ApplicationResources getInstance() {
		if (instance == null) {
			instance = new ApplicationResources();
		}
		return instance;
	}

	/**
	 * Returns the key itself when there is no translation for it.
	 */
	public static String getTranslation(String key) {
		return translations.getProperty(key, key);
	}

	/**
	 * Replaces the translations with the ones of the given properties text.
	 */
	public static void prepareTranslations(String propertiesText) {
		Properties newTranslations = new Properties();
		try {
			newTranslations.load(new StringReader(propertiesText));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The new set replaces the old one even after a failed load. Missing keys then show as
		// themselves.
		translations = newTranslations;
	}
}
