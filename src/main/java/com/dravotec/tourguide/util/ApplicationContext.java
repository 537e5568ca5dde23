package com.dravotec.tourguide.util;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the state the whole application shares: the default application properties, the html tag
 * aliases, the user preferences, the current language and the paths of the files in the documents
 * folder.
 */
public class ApplicationContext {

	private static ApplicationContext instance = null;

	// The parent id of the top level tags.
	public static final Integer ROOT_TAG_ID = 0;

	// Forces the copy of the assets to the documents folder when true.
	public static Boolean copyFiles = false;

	public static Boolean HAS_ASKED_FOR_UPDATES = false;

	// Null keeps the default delay of the rating prompt.
	public static Integer RATE_APP_MIN_DAYS_UNTIL_PROMPT = null;

	/**
	 * Set from "show.specific.tag.icon" by prepareApplicationProperties.
	 */
	public static Boolean SHOW_SPECIFIC_TAG_ICON = false;

	/**
	 * Null until prepareContext or setLanguage runs. File names built before then start with
	 * "null_".
	 */
	public static String languagePrefix = null;

	/**
	 * Set by setLanguage and null before it, so prepareTagsMap needs a language first.
	 */
	public static String dataXMLPathDocs = null;

	/**
	 * Must be set before the prepare methods that read from the assets.
	 */
	private static AssetManager assets = null;
	private static Properties applicationProperties = new Properties();
	private static Properties htmlTagsAliases = new Properties();
	private static Properties aliasesHtmlTags = new Properties();
	private static SharedPreferences userDefaults = null;

	// The categories that have their own navigation bar colour and icon.
	private static final String[] NAVIGATION_BAR_CATEGORIES = {"button1", "button2", "button3", "button4", "button5", "favourites"};

	/**
	 * All state is static. The instance holds nothing and is not needed to use this class.
	 */
	public static ApplicationContext getInstance() {
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}

	public static void setAssets(AssetManager assetManager) {
		assets = assetManager;
	}

	/**
	 * Reads the default application properties from the assets.
	 */
	public static void prepareApplicationProperties() {
		applicationProperties = StringUtil.getPropertiesFromFileInAssets(assets, null, "application.properties");
		String minDays = applicationProperties.getProperty("rate.app.min.days");
		if (StringUtil.notEmptyOrNull(minDays)) {
			// Surrounding spaces are trimmed. A non-numeric value throws NumberFormatException
			// here.
			RATE_APP_MIN_DAYS_UNTIL_PROMPT = Integer.valueOf(minDays.trim());
		}
		// Boolean.valueOf gives true only for "true" in any case. A missing key gives false.
		SHOW_SPECIFIC_TAG_ICON = Boolean.valueOf(applicationProperties.getProperty("show.specific.tag.icon"));
	}

	public static Properties getApplicationProperties() {
		return applicationProperties;
	}

	/**
	 * Reads the html tag - alias table from the assets and builds its reverse.
	 */
	public static void prepareHtmlTagTranslations() {
		htmlTagsAliases = StringUtil.getPropertiesFromFileInAssets(assets, null, "html_tags_aliases.properties");
		// A new object, so the reverse holds no aliases from an earlier table.
		aliasesHtmlTags = new Properties();
		for (String tag : htmlTagsAliases.stringPropertyNames()) {
			// If two tags share an alias, the reverse keeps whichever is set last, and the order
			// of stringPropertyNames is not defined.
			aliasesHtmlTags.setProperty(htmlTagsAliases.getProperty(tag), tag);
		}
	}

	public static Properties getHtmlTagsAliases() {
		return htmlTagsAliases;
	}

	public static Properties getAliasesHtmlTags() {
		return aliasesHtmlTags;
	}

	public static void setUserDefaults(SharedPreferences preferences) {
		userDefaults = preferences;
	}

	public static SharedPreferences getUserDefaults() {
		return userDefaults;
	}

	/**
	 * The documents folder on the external storage, named after the application.
	 */
	public static String getDefaultDocFolder() {
		// Reads application.properties, so prepareApplicationProperties must run first. Otherwise
		// the folder name ends in "null".
		return Environment.getExternalStorageDirectory() + File.separator + applicationProperties.getProperty("application.name");
	}

	public static String getFilePathInDocsDir(String folder, String fileName) {
		return StringUtil.getFilePathInDir(getDefaultDocFolder(), folder, fileName);
	}

	public static String getStructureXMLFilePathInDocsDir() {
		return getFilePathInDocsDir(null, "structure.xml");
	}

	/**
	 * Returns null when the file can not be decoded.
	 */
	public static Drawable getDrawableFromDocs(String folder, String fileName) {
		return Drawable.createFromPath(getFilePathInDocsDir(folder, fileName));
	}

	/**
	 * True when structure.xml and the messages and data files of each of its languages are in the
	 * documents folder.
	 */
	public static Boolean checkIfEssentialFilesAreInSD() {
		String docFolder = getDefaultDocFolder();
		// structure.xml is checked first because the language list is read from it.
		if (!FileUtil.checkIfFileExistsInDirectory(docFolder, "structure.xml")) {
			return false;
		}
		// A structure.xml that lists no languages passes with only itself present.
		for (String language : XMLParser.getLanguagesList(getStructureXMLFilePathInDocsDir())) {
			if (!FileUtil.checkIfFileExistsInDirectory(docFolder, language + "_application_messages.properties")
					|| !FileUtil.checkIfFileExistsInDirectory(docFolder, language + "_data.xml")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the current language: the stored "language" preference, else the first language of
	 * structure.xml.
	 */
	public static void prepareContext() {
		String language = null;
		if (userDefaults != null) {
			// The same key as PreferencesUtil's language preference.
			language = userDefaults.getString("language", null);
		}
		if (StringUtil.isEmptyOrNull(language)) {
			// Throws when structure.xml lists no language.
			language = XMLParser.getLanguagesList(getStructureXMLFilePathInDocsDir()).get(0);
		}
		setLanguage(language);
	}

	/**
	 * Switches the data file and the translations to the given language.
	 */
	public static void setLanguage(String language) {
		// The prefix must be set first, because both paths below are built from it.
		setLanguagePrefix(language);
		dataXMLPathDocs = getFilePathInDocsDir(null, getFileNameWithCurrentLanguagePrefix("data.xml"));
		String messagesPath = getFilePathInDocsDir(null, getFileNameWithCurrentLanguagePrefix("application_messages.properties"));
		// The translations are replaced as a whole. Keys missing from the new file show as
		// themselves.
		ApplicationResources.prepareTranslations(FileUtil.readFileAsString(messagesPath));
	}

	public static String getLanguagePrefix() {
		return languagePrefix;
	}

	public static void setLanguagePrefix(String prefix) {
		languagePrefix = prefix;
	}

	/**
	 * For example "data.xml" gives "en_data.xml" when the language is English.
	 */
	public static String getFileNameWithCurrentLanguagePrefix(String fileName) {
		return languagePrefix + "_" + fileName;
	}

	public static Map<Integer, Tag> prepareTagsMap() {
		return XMLParser.getTagsList(dataXMLPathDocs);
	}

	public static String getMainFont() {
		return applicationProperties.getProperty("main.font");
	}

	public static String getMainFontSrc() {
		return applicationProperties.getProperty("main.font.src");
	}

	public static String getHEXofMainFontColor() {
		return applicationProperties.getProperty("main.font.color");
	}

	public static Map<String, String> getNavigationBarColorsHEX() {
		return getCategoriesProperties("navbar.color.");
	}

	public static Map<String, String> getNavigationBarTopRightButtonsNames() {
		return getCategoriesProperties("navbar.icon.");
	}

	/**
	 * Every category gets an entry, null when its key is missing. For example "navbar.color."
	 * gives keys "navbar.color.button1" to "navbar.color.favourites".
	 */
	private static Map<String, String> getCategoriesProperties(String keyPrefix) {
		Map<String, String> result = new HashMap<String, String>();
		for (String category : NAVIGATION_BAR_CATEGORIES) {
			result.put(category, applicationProperties.getProperty(keyPrefix + category));
		}
		return result;
	}
}
