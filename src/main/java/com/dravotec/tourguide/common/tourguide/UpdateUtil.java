package com.dravotec.tourguide.common.tourguide;

import android.util.Log;

import com.dravotec.tourguide.util.ApplicationContext;
import com.dravotec.tourguide.util.FileUtil;
import com.dravotec.tourguide.util.StringUtil;
import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Checks the update server that structure.xml names (host and context path) for newer content and
 * downloads it to the documents folder. The server holds the same files as the assets.
 */
public class UpdateUtil {

	/**
	 * True when the server's structure.xml has a greater version than the installed one; false
	 * when the server can not be reached.
	 */
	public Boolean updatesAvailable() {
		// Stays false on any failure, including a missing or non-numeric version.
		Boolean result = false;
		try {
			String serverVersion = XMLParser.getApplicationVersionFromStream(openFromServer("structure.xml"));
			String currentVersion = XMLParser.getApplicationVersion(ApplicationContext.getStructureXMLFilePathInDocsDir());
			// Compared as integers, as SplashActivity compares the bundled version.
			Integer currentVersionInt = 0;
			if (!StringUtil.isEmptyOrNull(currentVersion)) {
				currentVersionInt = Integer.valueOf(currentVersion);
			}
			// Example: server "12" and installed "9" give true. A string comparison would give
			// false.
			result = Integer.valueOf(serverVersion) > currentVersionInt;
		} catch (Exception e) {
			Log.d("TourGuide", "Update server not reached: " + e);
		}
		return result;
	}

	/**
	 * Downloads structure.xml, the messages and data files of its languages and every image they
	 * name, then puts the new content in use.
	 */
	public void updateApplication() throws IOException {
		String docFolder = ApplicationContext.getDefaultDocFolder();
		// structure.xml comes first. The languages and images below are read from the new copy,
		// and the later downloads use the host and path it names.
		download("structure.xml");
		// The structure images are collected before the loop adds each language's POI images. A
		// name listed twice is downloaded twice.
		ArrayList<String> images = XMLParser.getAllImageFromStructureXML(FileUtil.getInputStreamFromFileInDocsFolder(null, "structure.xml"));
		for (String language : XMLParser.getLanguagesList(ApplicationContext.getStructureXMLFilePathInDocsDir())) {
			download(language + "_application_messages.properties");
			// Data files are written with html tags replaced by aliases, as the initial copy does.
			String data = readFromServer(language + "_data.xml");
			data = StringUtil.getStringWithReplacedKeys(ApplicationContext.getHtmlTagsAliases(), data);
			FileUtil.writeStringToFile(docFolder, language + "_data.xml", data);
			images.addAll(XMLParser.getAllImagesFromPois(FileUtil.getInputStreamFromFileInDocsFolder(null, language + "_data.xml")));
		}
		for (String image : images) {
			download(image);
		}
		// Runs last, so the language and translations are reloaded from the new files.
		ApplicationContext.prepareContext();
	}

	private InputStream openFromServer(String fileName) throws IOException {
		String structurePath = ApplicationContext.getStructureXMLFilePathInDocsDir();
		String serverPath = StringUtil.appendcontextPathToHTTPPath(XMLParser.getUpdateHost(structurePath), XMLParser.getUpdatePath(structurePath));
		// Host and path are read from the structure.xml in the documents folder on every call.
		return new URL(StringUtil.addToHTTPPath(serverPath, fileName)).openStream();
	}

	private void download(String fileName) throws IOException {
		InputStream is = openFromServer(fileName);
		FileUtil.writeStreamToFile(is, ApplicationContext.getDefaultDocFolder(), fileName);
		FileUtil.closeStreamSilently(is);
	}

	private String readFromServer(String fileName) throws IOException {
		StringBuilder result = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(openFromServer(fileName), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Line breaks become "\n", and a final newline is always added.
			result.append(line).append("\n");
		}
		reader.close();
		return result.toString();
	}
}
