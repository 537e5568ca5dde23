/*
 * Collects static helpers for text, paths, URLs, Properties loading and asset reading, with no
 * fields and so no shared state. Asset files are read through FileUtil's asset stream, and
 * docs-folder files through a path built by the ApplicationContext singleton. Web content is made
 * in two steps: alias keys are first swapped for HTML tags, and the text is then wrapped in a
 * styled HTML page for a WebView. cleanString chains removeForwardSlash and removeNewLineChars.
 */
package com.dravotec.tourguide.util;

import android.content.res.AssetManager;

import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public class StringUtil {

	/**
	 * Returns true only for null or a zero-length string; a string of spaces counts as not empty,
	 * because nothing is trimmed.
	 */
	public static Boolean isEmptyOrNull(String input)
	{
		Boolean result = false;

		if (input == null || "".equals(input) || input.length()==0) {
			result = true;
		}
		return result;
	}

	public static Boolean notEmptyOrNull(String input)
	{
		return !isEmptyOrNull(input);
	}

	public static String removeNewLineCharacters(String input)
	{
		// The regex removes every carriage return and line feed anywhere in the string, not only
		// at the end, so "a\r\nb" becomes "ab".
		return input.replaceAll("(\\r|\\n)", "");
	}

	public static String replaceAllOcurenciesOfStringFromMap(String myString, Map<String, String>replaceStrings ){

		for (Map.Entry<String, String> entry : replaceStrings.entrySet()) {
			// Each key acts as a regular expression and each value as a replacement pattern, so
			// "." or "$" take their regex meaning; with overlapping keys the result depends on the
			// map's iteration order.
			myString =myString.replaceAll(entry.getKey(), entry.getValue());
		}

		return myString;

	}

	/**
	 * If the file is missing or unreadable, the stack trace is printed and an empty or partly
	 * filled Properties is returned instead of an exception.
	 */
	public static Properties getPropertiesInFilePath (String filePath)
	{
		Properties properties = new Properties();

		File propertiesFile = new File(filePath);

		FileInputStream inputStream = null;

		try
		{
			inputStream = new FileInputStream(propertiesFile);
			properties.load(inputStream);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is still null when opening the file failed, so close is tried only on an
			// opened stream, and errors from close are ignored.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return properties;
	}
	
	/**
	 * Follows the same pattern as the file variant, but the stream comes from FileUtil's asset
	 * lookup; a load error is printed and the Properties is returned as far as it was filled.
	 */
	public static Properties getPropertiesFromFileInAssets(AssetManager assetManager,String folder, String fileName)
	{

		Properties properties = new Properties();

		InputStream inputStream = FileUtil.getInputStreamFromAssetsFolder(assetManager, folder, fileName);

		try
		{
			properties.load(inputStream);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return properties;
	}


	public static String getFilePathInDir(String storage, String directory, String filename) {
		
		String result;
		
		
		// An empty storage yields a relative path, e.g. "docs/a.xml"; otherwise "/sd" + "docs" +
		// "a.xml" becomes "/sd/docs/a.xml".
		if (isEmptyOrNull(storage)) {
			result = "";
		} else {
			
			result = storage + File.separator;
		}
		
		// With no filename, the result is null even when storage and directory are given; an empty
		// directory is skipped, so "/sd", "", "a.xml" gives "/sd/a.xml".
		if (!isEmptyOrNull(filename)) {
			
			if (!isEmptyOrNull(directory)) {
				result += directory + File.separator;
			}
			
			result += filename;
		} else {
			result = null;
		}
		
		return result;

	}
	

	public static InputStream getInputStreamOfStructureXMLFromAssetsFolder(AssetManager manager)
	{
		// Opens structure.xml at the asset root (null folder) and returns the stream without
		// closing it.
		return FileUtil.getInputStreamFromAssetsFolder(manager, null, "structure.xml");
	}
	

	public static String getDataOfStructureXmlFromAssetsFolder(AssetManager assetManager)
	{
		return StringUtil.getStringFromAssetsFolder(assetManager, null, "structure.xml");
	}
	

	public static String getDataOfDataXmlFromAssetsFolder(AssetManager assetManager, String shortLanguageName)
	{
		return StringUtil.getStringFromAssetsFolder(assetManager, null, shortLanguageName+"_data.xml");
	}
	

	public static String getDataOfDataXmlFromDocsFolder(String shortLanguageName)
	{
		// For the language code "en" this reads en_data.xml from the docs directory that the
		// ApplicationContext singleton resolves.
		String filePath = ApplicationContext.getInstance().getFilePathInDocsDir(null, shortLanguageName+"_data.xml");
		return FileUtil.readFileAsString(filePath);
	}
	

	public static String getDataOfStructureXmlFromDocsFolder()
	{
		String filePath = ApplicationContext.getInstance().getFilePathInDocsDir(null, "structure.xml");
		return FileUtil.readFileAsString(filePath);
	}
	

	/**
	 * Reads the asset line by line and rejoins the lines with "\n", so CRLF endings become LF and
	 * every line, the last one included, ends in "\n"; any exception silently stops reading and
	 * returns what was read so far, and a missing asset gives "".
	 */
	public static String getStringFromAssetsFolder(AssetManager assetManager,String folder, String fileName)
	{

		StringBuilder buf = new StringBuilder();
		InputStream inputStream = null;
		try {
			inputStream = FileUtil.getInputStreamFromAssetsFolder(assetManager,folder, fileName);
			if (inputStream != null) {
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
				String str;
				while ((str = in.readLine()) != null) {
					buf.append(str).append("\n");
				}
			}
		} catch (IOException e) {
		} catch (Exception e) {
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return buf.toString();
	}
	

	public static ArrayList<String> getDefaultLanguagesList(AssetManager assetManager)
	{
		// The languages come from the structure.xml shipped in assets, not from the copy in the
		// docs folder.
		InputStream is = StringUtil.getInputStreamOfStructureXMLFromAssetsFolder(assetManager);
		return XMLParser.getLanguagesList(is);
	}
	
	
	
	/**
	 * Replaces occurrences for every found replacement and returns the result. 
	 * For example, if replacements contains ["not ok" : "ok"], and input string is
	 * "not ok", then the function returns "ok".
	 * 
	 * @param replacements
	 * @param inputString
	 * @return
	 */
	public static String getStringWithReplacedKeys(Properties replacements, String inputString) {
		// Replacements are literal, not regex, and are applied one key at a time in the
		// Properties' hash order, so a later key can rewrite text that an earlier replacement
		// inserted.
		String output = inputString.toString();
		for (Object search : replacements.keySet()) {
			String searchString = search.toString();
			String replacement = replacements.get(search).toString();

			if (output.contains(searchString)) {
				output = output.replace(searchString, replacement);
			}
		}
		return output;
	}
	/**
	 * This function invokes {@link StringUtil#prepareStringForWebView(String, String, String, String, String)} 
	 * but with html aliases reverted.
	 * 
	 * @param input
	 * @return
	 */
	public static String getWebViewContentWithRevertedAliases(String input) {
		// Alias keys are turned into real HTML tags before wrapping; the page uses the main font
		// color in hex and a fixed size of "15".
		input = StringUtil.getStringWithReplacedKeys(ApplicationContext.getAliasesHtmlTags(), input);
		return StringUtil.prepareStringForWebView(ApplicationContext.getMainFont(), ApplicationContext.getMainFontSrc(), "15", ApplicationContext.getHEXofMainFontColor(), input);
	}	
	/**
	 * This method returns the input text formatted for being displayed in a HTML page.
	 * 
	 * @param text
	 * @return
	 */
	public static String getWebViewContent(String text, String color) {
		return StringUtil.prepareStringForWebView(ApplicationContext.getMainFont(), ApplicationContext.getMainFontSrc(), "15", color, text);
	}
	
	
	public static String prepareStringForWebView(String fontFamily,String fontSrc,String inputFontSize, String inputFontColor, String inputString)
	{
		inputString = inputString.replace("%", "&#37;");
		return "<html> <head> <style type=\"text/css\"> @font-face { font-family: " + fontFamily + ";  src: url(\"file:///android_asset/" + fontSrc + "\");}" + "body {font-family: " + fontFamily + "; font-size: "+ inputFontSize +   "; color: " + inputFontColor + "; background-color: transparent; text-align: justify; }" + "</style> <meta http-equiv=\"Content-Type\" content=\"text/html\"; charset=\"utf-8\"></head> <body>" + inputString + "</body> </html>";
	}

	public static String getFirstMemberOfDelimeterSeparatedValues(String value, String delimeter)
	{
		String one = null;
		// The delimiter is a regex, and split drops trailing empty pieces, so ",," split by ","
		// gives an empty array and the method returns null.
		String[] values  = value.split(delimeter);
		if (values.length > 0)
		{
			one = values[0].trim();
		}
		return one;
	}
	

	public static String addHTTPtoURLifNeeded(String urlString)
	{
		String myurlString = urlString;
		if (!urlString.startsWith("http://") && !urlString.startsWith("https://")){
			myurlString = "http://" + myurlString;
		}
		return myurlString;
	}


	/**
	 * A utility method that appends a /[string to be added} 
	 * to an HTTP basic path of a web service.
	 * Adds an end '/' in case there isn't.
	 * 
	 * http//locathost to http//localhost/
	 * http//locathost/ to http//localhost/
	 * http//locathost/ + stringToAdd to http//localhost/stringToAdd
	 * 
	 * @param path
	 * @param stringToAdd
	 * @return
	 */
	public static String addToHTTPPath (String path, String stringToAdd)
	{
		String myString = path;

		if (!path.endsWith("/")){
			myString = myString + "/";
		}

		myString = myString + stringToAdd;

		return myString;
	}


	public static String appendStringToFilePath(String filePath, String appendValue)
	{
		String result;

		// Only the trimmed end is checked, but the untrimmed path is joined, so "/sd/ " gets no
		// extra separator and keeps its trailing space.
		if (filePath.trim().endsWith(File.separator))
		{
			result = filePath + appendValue;
		}
		else
		{
			result = filePath + File.separator + appendValue;
		}

		return result;
	}

	public static String appendcontextPathToHTTPPath(String host, String contextPath)
	{
		String result;

		if (host.trim().endsWith("/"))
		{
			result = host + contextPath;
		}
		else
		{
			result = host + "/" + contextPath;
		}

		return result;
	}

	public static ArrayList<String> splitString(String origin, String by)
	{
		ArrayList<String> list = new ArrayList<String>();
		// "by" is a regex and trailing empty pieces are dropped, so "a,b,," split by "," gives [a,
		// b].
		String[] array = origin.split(by);
		for (String item : array)
		{
			try
			{
				list.add(item);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public static String removeNewLineChars(String input)
	{
		String output = input;
		// These literals match a backslash followed by the letter, not real control characters;
		// only the marker's own four or two characters are cut.
		if (input.endsWith("\\r\\n"))
		{
			output = input.substring(0, input.length()-4);
		}
		else if (input.endsWith("\\n") || input.endsWith("\\r"))
		{
			output = input.substring(0, input.length()-2);
		}
		return output;
	}
	
	public static String removeForwardSlash(String input)
	{
		String output = input;
		// Only one leading slash or backslash is removed, so "//a" becomes "/a".
		if (input.startsWith("\\") || input.startsWith("/"))
		{
			output = input.substring(1);
		}
		return output;
	}
	
	public static String cleanString (String input)
	{
		String result = input;
		// Each step works on a different end of the string: a leading slash is cut first, then a
		// trailing literal "\n" marker.
		result = removeForwardSlash(result);
		result = removeNewLineChars(result);
		return result;
	}
}
