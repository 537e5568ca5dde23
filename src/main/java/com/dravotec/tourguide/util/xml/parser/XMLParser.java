package com.dravotec.tourguide.util.xml.parser;

import android.util.Log;

import com.dravotec.tourguide.DTO.MapViewPoiDTO;
import com.dravotec.tourguide.DTO.NavigationTagDTO;
import com.dravotec.tourguide.DTO.Poi;
import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.DTO.XmlNavigationDataDTO;
import com.dravotec.tourguide.model.PopUp;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.moremenu.MoreMenu;
import com.dravotec.tourguide.util.PoiUtil;
import com.dravotec.tourguide.util.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class provides static methods to handle and parse xml data. Contains methods to 
 * parse structure xml file, data xml file and other xml files whose contain information about
 * main menu choices.
 * 
 */
public class XMLParser {
	// Structure xml parse methods
	/**
	 * This method parses the "Structure" xml file and returns the text value of the first xml entry which has xml tag "tag" as argument.
	 * 
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @param tag the xml tag we are looking for
	 * @return the text value of the xml entry or null if no tag exists.
	 */
	public static String getTextFromSingleTag(String structureFilePath, String tag) {
		
		String data = null;
		try{
			File fl = new File(structureFilePath);
			// The stream is handed over and closed by the stream overload. If the file is missing,
			// no stream exists, and the result stays null.
			FileInputStream is = new FileInputStream(fl);
			data = getTextFromSingleTag(is, tag);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return data;		
	}
	
	/**
	 * This method parses the "Structure" xml file and returns the text value of the first xml entry which has xml tag "tag" as argument.
	 * 
	 * @param structureFileStream the input stream of the structure xml file
	 * @param tag the xml tag we are looking for
	 * @return the text value of the xml entry or null if no tag exists.
	 */
	public static String getTextFromSingleTag(InputStream structureFileStream, String tag) {
		try {
		    String data = null;
	
		    try {
			    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			    XmlPullParser xpp= factory.newPullParser();
			    xpp.setInput(structureFileStream, "UTF-8");
			    
			    int eventType = xpp.getEventType();
			    
			    while (eventType != XmlPullParser.END_DOCUMENT) {
			    	if(eventType == XmlPullParser.START_TAG) { 	
			    		// Only the first element with this name is used. Its text is returned
			    		// untrimmed, and the loop ends at once.
			    		if (tag.equals(xpp.getName())) {
			    			data = xpp.nextText();
			    			break;
			    		}
			    	}
			    	eventType = xpp.next();
			    }
		    } catch(XmlPullParserException xppe) {
			    Log.d("android","xml exception");   
		    } catch(IOException ioe) {
			    Log.d("android", "ioe exception");
	
		    }
		    // Returned from inside the try, so the finally block closes the stream after the value
		    // is chosen. The caller's stream is always closed, even on a parse error.
		    return data;
		} finally {
			close(structureFileStream);
		}
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns the text value of Version xml entry.
	 * 
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @return the text value of the xml "Version" entry or null if no version info tag exists.
	 */
	public static String getApplicationVersion(String structureFilePath) {
		// Reads the text of the first element named version, wherever it appears in the structure
		// file.
		return getTextFromSingleTag(structureFilePath, "version");
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns the text value of Version xml entry.
	 * 
	 * @param structureFileStream the input stream of the structure xml file
	 * @return the text value of the xml "Version" entry or null if no version info tag exists.
	 */
	public static String getApplicationVersionFromStream(InputStream structureFileStream) {
		return getTextFromSingleTag(structureFileStream, "version");
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns the text value of the update host xml entry.
	 * 
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @return the text value of the xml entry or null if no such tag exists.
	 */
	public static String getUpdateHost(String structureFilePath) {
		// Reads the text of the first element named host.
		return getTextFromSingleTag(structureFilePath, "host");
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns the text value of the update path xml entry.
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @return the text value of the xml entry or null if no such tag exists.
	 */
	public static String getUpdatePath(String structureFilePath) {
		// Reads the text of the first element named contextpath.
		return getTextFromSingleTag(structureFilePath, "contextpath");
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns the text value of the email subject xml entry.
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @return the text value of the xml entry or null if no such tag exists.
	 */
	public static String getEmailSubject(String structureFilePath) {
		// Reads the text of the first element named mailsubject.
		return getTextFromSingleTag(structureFilePath, "mailsubject");
	}
	
	/**
	 * This method parses the "moremenu.xml" xml file and creates from its data moremenu elements. Returns the list of moremenu
	 * entries, or empty list if no moremenu element exists.
	 * @param moreMenuFilePath string containing the path to moremenu xml file
	 * @param language the language to parse xml data on
	 * @return list containing the list of MoreMenu elements, or empty list if no elements exist
	 */
	public static ArrayList<MoreMenu> getMoreMenus(String moreMenuFilePath, String language) {
		// Null means the file was not found. An empty list means the file was read but held no
		// menus.
		ArrayList<MoreMenu> menus = null;
		try{
			File fl = new File(moreMenuFilePath);
			FileInputStream is = new FileInputStream(fl);
			menus = getMoreMenus(is,language);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return menus;
	}
	
	/**
	 * This method parses the "moremenu.xml" xml file and creates from its data moremenu elements. Returns the list of moremenu
	 * entries, or empty list if no moremenu element exists.
	 * 
	 * @param moreMenuFileStream the input stream of the moremenu xml file
	 * @param language the language to parse xml data on
	 * @return list containing the list of MoreMenu elements, or empty list if no elements exist
	 */
	private static ArrayList<MoreMenu> getMoreMenus(InputStream moreMenuFileStream, String language) {
	ArrayList<MoreMenu> menusList = new ArrayList<MoreMenu>();
		
		try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 XmlPullParser xpp = factory.newPullParser();
			  
			 xpp.setInput( moreMenuFileStream , "UTF-8" );
			 
			 int eventType = xpp.getEventType();
			 
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					if("moreMenus".equals(xpp.getName())) {
						eventType = xpp.next();
						// The inner loops consume events up to and including each closing tag.
						// After the inner loop finishes, next() moves past the moreMenus end tag.
						while (tagNotEnded(xpp,eventType,"moreMenus")) { 						
								if(eventType == XmlPullParser.START_TAG) { 		
									// getName is null for non-tag events, but this branch is
									// reached only on a start tag, so trim is applied to a real
									// name.
									if("moreMenu".equals(xpp.getName().trim())) {	
										MoreMenu menu = new MoreMenu();
										eventType = xpp.next();
										while (tagNotEnded(xpp,eventType,"moreMenu")) {							
											if(eventType == XmlPullParser.START_TAG) {
												if("type".equals(xpp.getName().trim())) {
													menu.setType(xpp.nextText().trim());										
												} else if("url".equals(xpp.getName().trim())) {
													menu.setUrl(xpp.nextText().trim());
												} else if("thumbnail".equals(xpp.getName().trim())) {
													menu.setThumbnail(xpp.nextText().trim());
												} else if("messageKey".equals(xpp.getName().trim())) {
													menu.setMessageKey(xpp.nextText().trim());	
												} else if(("content"+language).equals(xpp.getName().trim())) {
													menu.setContent(xpp.nextText().trim());	
												}
											}
												eventType = xpp.next();	
										}	
										menusList.add(menu);
									}		
								}
							eventType = xpp.next();	
						}
					}
				}
				eventType = xpp.next();
			 }
		 } catch( XmlPullParserException xppe) {
		     Log.d("android", "xml exception");   
		 } catch(IOException ioe) {
		     Log.d("android", "ioe exception");
		 } 
		 catch(Exception e) {
		     Log.e("android", "e exception", e);
		 }
		finally {
			close(moreMenuFileStream);
		}
		return menusList;
	}
	
	/**
	 * This method parses the dta xml file and creates tags from its data. Returns a map containing the tagId - TagDTO data, or null if no tag info exists
	 * @param dataXmlPath string containing the path to xml data file
	 * @return map containing tagId - TagDTO data, or null if no tag info exists
	 */
	public static Map<Integer,Tag> getTagsList(String dataXmlPath) {
		Map<Integer,Tag> tagsMap = null;
		try{
			File fl = new File(dataXmlPath);
			FileInputStream is = new FileInputStream(fl);
			tagsMap = getTagsList(is);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return tagsMap;
	}
	
	/**
	 * This method parses the xml file and creates tags from its data. Returns a map containing the tagId - TagDTO data, or null if no tag info exists
	 * 
	 * @param dataXmlInputStream the input stream of the data xml file
	 * @return map containing tagId - TagDTO data, or null if no tag info exists
	 */
	public static Map<Integer, Tag> getTagsList(InputStream dataXmlInputStream )
	{
		Map<Integer, Tag> tagsMap = null;
		try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 XmlPullParser xpp = factory.newPullParser();
			  
			 xpp.setInput( dataXmlInputStream, "UTF-8" );
			 
			 int eventType = xpp.getEventType();
			 
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					if("filterTags".equals(xpp.getName())) {
						// Each filterTags element starts a fresh map, so when several exist, only
						// the tags of the last one are returned. With no filterTags element the
						// result stays null, not empty.
						tagsMap = new HashMap<Integer,Tag>();
						// parseTags leaves the parser on the filterTags end tag. The outer next()
						// then moves past it.
						tagsMap = parseTags(xpp,tagsMap);
					}
				}
				eventType = xpp.next();
			}
		} catch( XmlPullParserException xppe) {
			Log.d("android", "xml exception");  
		} catch(IOException ioe) {
			Log.d("android", "ioe exception");
		} finally {
			close(dataXmlInputStream);
		}
		return tagsMap;
	}
	
	/**
	 * This method parses the tags info and creates TagDTO elements
	 * @param xpp Parser which has reached the tags depth in xml data
	 * @param tagsFromXML map of all tags that has been read from xml data
	 * @return map of tags with new element created from tags info
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static Map<Integer,Tag> parseTags(XmlPullParser xpp, Map<Integer,Tag> tagsFromXML) throws XmlPullParserException, IOException {
		// Called with the parser on the filterTags start tag. It returns with the parser on the
		// matching end tag.
		int eventType;
		eventType = xpp.next();
		
		while (tagNotEnded(xpp,eventType,"filterTags"))
		{	
			if(eventType == XmlPullParser.START_TAG)
			{	
				if("tag".equals(xpp.getName().trim()))
				{	
					// Fields missing from the XML stay at the Tag defaults.
					Tag tag = new Tag();
					eventType = xpp.next();
					Tag parentTag = null;
					
					while (tagNotEnded(xpp,eventType,"tag"))
					{
						if(eventType == XmlPullParser.START_TAG)
						{
							if("id".equals(xpp.getName().trim()))
							{
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// id. That exception is not caught by getTagsList and reaches the
								// caller. The stream is still closed by the finally block.
								tag.setId(Integer.valueOf(xpp.nextText().trim()));
							} 
							else if("translation".equals(xpp.getName().trim()))
							{
								tag.setTranslation(xpp.nextText().trim());									
							} 
							else if("tagPath".equals(xpp.getName().trim()))
							{
								tag.setTagPath(xpp.nextText().trim());
							} 
							else if("thumbnail".equals(xpp.getName().trim()))
							{
								tag.setIconName(xpp.nextText().trim());
							}
							else if("parentId".equals(xpp.getName().trim()))
							{
								// Same parse rule as the id: non-numeric text makes
								// Integer.valueOf throw, and the exception reaches the caller.
								tag.setParentId(Integer.valueOf(xpp.nextText().trim()));
							}
						}	
						eventType = xpp.next();
					}
					// A later tag with the same id replaces the earlier entry in the map. Sub tags
					// already attached to the replaced entry do not carry over.
					tagsFromXML.put(tag.getId(),tag);
					// attach the tag to its parent's sub tags, if the parent is already known
					parentTag = tagsFromXML.get(tag.getParentId());
					if (parentTag!=null)
					{
						List<Tag> subTags = parentTag.getSubTags();
						if (subTags==null)
						{
							subTags = new ArrayList<Tag>();
						}
						subTags.add(tag);
						parentTag.setSubTags(subTags);
						// Puts the same parent object back under its own id. The map entry and the
						// object edited here are one and the same.
						tagsFromXML.put(parentTag.getId(),parentTag);
					}
				}
			}
			eventType = xpp.next();
		}
		return tagsFromXML;
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns a list containing the languages that app supports.
	 * 
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @return the list containing languages app supports, or empty list if no languages info exists
	 */
	public static ArrayList<String> getLanguagesList(String structureFilePath) {
		
		ArrayList<String> languages = null;
		try{
			File fl = new File(structureFilePath);
			FileInputStream is = new FileInputStream(fl);
			languages = getLanguagesList(is);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return languages;		
	}
	
	/**
	 * This method parses the structure xml file and creates a list of supported languages. Returns the languages, or empty list if no languages info exist
	 * 
	 * @param structureFileStream the input stream of the structure xml file
	 * @return list containing languages that app supports, or empty list if no languages exist
	 */
	public static ArrayList<String> getLanguagesList(InputStream structureFileStream) {
		ArrayList<String> languages = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp= factory.newPullParser();
			xpp.setInput(structureFileStream, "UTF-8");
			    
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					// Every language element is collected until the first languages end tag.
					// Language elements after it are not read. Text is kept as is, without
					// trimming.
					if ("language".equals(xpp.getName())) {
						languages.add(xpp.nextText());
					}
				} else if(eventType == XmlPullParser.END_TAG) {
					if("languages".equals(xpp.getName())) {
						break;
					}
    			}	
				eventType = xpp.next();
			}
		} catch(XmlPullParserException xppe) {
			Log.d("android","xml exception");   
		} catch(IOException ioe) {
			Log.d("android", "ioe exception");
		} finally {
			close(structureFileStream);
		}
		return languages;
	}
	
	/**
	 * This method parses the "Structure.xml" xml file and returns the information about pop-up info menu if exists
	 * 
	 * @param structureFilePath string containing the path to Structure Xml file
	 * @param language the language to parse xml data on
	 * @return the popUp info entry or null of no popUp info exists
	 */
	public static PopUp getPopUp(String structureFilePath, String language){
		
		PopUp popup = null;
		try{
			File fl = new File(structureFilePath);
			FileInputStream is = new FileInputStream(fl);
			popup = getPopUp(is, language);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return popup;		
	}

	/**
	 * This method parses the "Structure.xml" xml file and returns the information about pop-up info menu if exists
	 * 
	 * @param structureFileStream the input stream of the structure xml file
	 * @param language the language to parse xml data on
	 * @return the popUp info entry or null of no popUp info exists
	 */
	public static PopUp getPopUp(InputStream structureFileStream, String language) {
		// Stays null when the file has no popup element or parsing fails before one is found.
		PopUp popup = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			  
			xpp.setInput( structureFileStream , "UTF-8" );
			 
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					String tagName = xpp.getName().trim();
					if("popup".equals(tagName)) {
						popup = new PopUp();
						eventType = xpp.next();
						while (tagNotEnded(xpp,eventType,"popup")) { 
							if(eventType == XmlPullParser.START_TAG) { 		
								if("thumbnail".equals(xpp.getName().trim())) {	
									popup.setThumbnail(xpp.nextText().trim());
								}
								else if(("title"+language).equals(xpp.getName().trim())) {
									popup.setTitle(xpp.nextText().trim());
								}
								else if(("description"+language).equals(xpp.getName().trim())) {
									popup.setDescription(xpp.nextText().trim());
								}
								else if(("url"+language).equals(xpp.getName().trim())) {
									popup.setUrl(xpp.nextText().trim());
								}
								
							}
							eventType = xpp.next();	
						}
						// Only the first popup element is read. The loop stops there, without
						// scanning the rest of the file.
						break;
					}
				}
				eventType = xpp.next();
			 }			 
		} catch( XmlPullParserException xppe) {
		     Log.d("android", "xml exception");   
		} catch(IOException ioe) {
		     Log.d("android", "ioe exception");
		}
		finally {
			close(structureFileStream);
		}
		return popup;
	}
	
	/**
	 * This method parses the data xml file and returns information about navigation item(category).
	 * 
	 * @param tag the tag info menu we want to get data from 
	 * @return the navigation data
	 */
	public static XmlNavigationDataDTO getNavigationData(String dataFilePath, String tag) {
		XmlNavigationDataDTO xmlNavigationDataDTO = null;
		try{
			File fl = new File(dataFilePath);
			FileInputStream is = new FileInputStream(fl);
			xmlNavigationDataDTO = getNavigationData(is,tag);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return xmlNavigationDataDTO;
	}
	
	/**
	 * This method parses the data xml file and returns information about navigation item(category).
	 * 
	 * @param dataXmlInputStream stream for data xml file
	 * @param tag the tag info menu we want to get data from 
	 * @return the navigation data for tag, empty if no such tag exists
	 */
	public static XmlNavigationDataDTO getNavigationData(InputStream dataXmlInputStream, String tag) {
		// Returned even when the tag is never found, or when parsing fails. Its fields then stay
		// at their defaults, which lets callers rely on getting a non-null object.
		XmlNavigationDataDTO xmlNavigationDataDTO = new XmlNavigationDataDTO();
		
		try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 XmlPullParser xpp = factory.newPullParser();
			  
			 xpp.setInput( dataXmlInputStream , "UTF-8" );
			 
			 int eventType = xpp.getEventType();
			 
			 
			 
			 while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) { 
						String tagName =  xpp.getName().trim();
						// The element name to look for is the tag argument itself, trimmed. Every
						// element with that name is parsed into the same DTO, so later occurrences
						// overwrite fields set by earlier ones.
						if(tag.trim().equals(tagName)) {
							eventType = xpp.next();
							// The end test uses the untrimmed tag argument, while tagNotEnded
							// trims only the parser's name. A tag value with surrounding spaces
							// therefore never matches an end tag here.
							while (tagNotEnded(xpp,eventType,tag)) 
							{ 
								if(eventType == XmlPullParser.START_TAG) {
									if("title".equals(xpp.getName().trim())) {
										xmlNavigationDataDTO.setTitle(xpp.nextText().trim());
									}
									else if("type".equals(xpp.getName().trim())) {
										xmlNavigationDataDTO.setType(xpp.nextText().trim());
									}
									else if("attr".equals(xpp.getName().trim())) {
										xmlNavigationDataDTO.setChild(xpp.nextText().trim());
									}
									else if("subs".equals(xpp.getName().trim())) { // parse subcategories
										eventType = xpp.next();
										ArrayList<NavigationTagDTO> subCategories = new ArrayList<NavigationTagDTO>();
										while (tagNotEnded(xpp,eventType,"subs")) 
										{ 		
											if(eventType == XmlPullParser.START_TAG) { 
												if("sub".equals(xpp.getName().trim())) { 
													NavigationTagDTO navigationTagDTO = new NavigationTagDTO();
													eventType = xpp.next();
													while (tagNotEnded(xpp,eventType,"sub")) {	
														if(eventType == XmlPullParser.START_TAG) {
															if("tag".equals(xpp.getName().trim())) {
																navigationTagDTO.setTag(xpp.nextText().trim());
															} 
															else if("thumbnail".equals(xpp.getName().trim())) {
																navigationTagDTO.setThumbnail(xpp.nextText().trim());
															}
														}
														eventType = xpp.next();		
													}
													subCategories.add(navigationTagDTO);
												}
											}	
											eventType = xpp.next();	
										}
										xmlNavigationDataDTO.setSubCategories(subCategories);
									}
									else if("tagIcon".equals(xpp.getName().trim())) {
										xmlNavigationDataDTO.setTagIcon(xpp.nextText().trim());
									}
									else if("tagColor".equals(xpp.getName().trim())) {
										xmlNavigationDataDTO.setTagColor(xpp.nextText().trim());
									}
									else if("categoryTags".equals(xpp.getName().trim())) {
										xmlNavigationDataDTO.setCategoryTags(xpp.nextText().trim());
									}
								}
								eventType = xpp.next();	
							}
						}
					}
					eventType = xpp.next();
				}
			} catch( XmlPullParserException xppe) {
			     Log.d("android", "xml exception");   
			 } catch(IOException ioe) {
			     Log.d("android", "ioe exception");
			 }
			finally {
				close(dataXmlInputStream);
			}
			return xmlNavigationDataDTO;
	}
	
	/**
	 * This method parses the data xml file and returns information about pois in specific "menu".
	 * 
	 * @param dataFilePath string containing the path to data xml file
	 * @param type the type of poi list we want to return
	 * @return list containing the pois of type "type", or null if the file is not found
	 */
	public static ArrayList<PoiListDTO> getPoiList(String dataFilePath, String type) {
		// Null only when the file is missing. The stream overload returns an empty list in every
		// other case.
		ArrayList<PoiListDTO> poiList = null;
		
		try{
			File fl = new File(dataFilePath);
			FileInputStream is = new FileInputStream(fl);
			poiList = getPoiList(is,type);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return poiList;
	}
	
	/**
	 * This method parses the data xml file and returns information about pois in specific "menu". 
	 * 
	 * @param dataXmlInputStream stream for data xml file
	 * @param type the type of poi list we want to return
	 * @return list containing the pois of type "type" or empty list if no pois exist
	 */
	public static ArrayList<PoiListDTO> getPoiList(InputStream dataXmlInputStream, String type) {
		ArrayList<PoiListDTO> poiList = new ArrayList<PoiListDTO>();
		
		try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 XmlPullParser xpp = factory.newPullParser();
			  
			 xpp.setInput( dataXmlInputStream , "UTF-8" );
			 
			 int eventType = xpp.getEventType();
		
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					String tagName =  xpp.getName().trim();
					// Read for every start tag. Only elements named poi are expected to carry it,
					// and a missing attribute gives null, which never equals the type.
					String typeAttr =  xpp.getAttributeValue(null,"type");
					if("poi".equals(tagName) && type.trim().equals(typeAttr))
					{
						PoiListDTO poi = new PoiListDTO();
						poi.setType(type);
						// A matching poi without an id attribute throws NullPointerException from
						// trim. This exception is not caught by this method.
						poi.setPoiId(xpp.getAttributeValue(null,"id").trim());						
						eventType = xpp.next();
						while (tagNotEnded(xpp,eventType,"poi")) { 		
							if(eventType == XmlPullParser.START_TAG) {
								if("thumbnail".equals(xpp.getName().trim())) {
									poi.setThumbnail(xpp.nextText().trim());
								} 
								else if("name".equals(xpp.getName().trim())) {
									poi.setName(xpp.nextText().trim());
								} 
								else if("smallDescription".equals(xpp.getName().trim())) {
									poi.setSmallDescription(xpp.nextText().trim());
								} 
								else if("rating".equals(xpp.getName().trim())) { 
									String ratingType = null;
									String ratingValue = null;
									eventType = xpp.next();
									while (tagNotEnded(xpp,eventType,"rating")) {
										if(eventType == XmlPullParser.START_TAG) {
											if("type".equals(xpp.getName().trim())) {
												ratingType = xpp.nextText().trim();
											} 
											else if("value".equals(xpp.getName().trim())) {
												ratingValue = xpp.nextText().trim();
											} 
											else if("recomended".equals(xpp.getName().trim())) {
												poi.setRecommended(xpp.nextText().trim());
											} 
										}
										eventType = xpp.next();
									}
									
									// Rating is computed only when both type and value are
									// non-empty. Otherwise the poi keeps whatever rating PoiList
									// assigns by default. The "recomended" spelling must match the
									// XML exactly.
									if (!StringUtil.isEmptyOrNull(ratingValue) && !StringUtil.isEmptyOrNull(ratingType))
									{
										poi.setRating(PoiUtil.getPoiRating(ratingType,ratingValue));
									}
								} 
								else if("pos".equals(xpp.getName().trim())) {
									eventType = xpp.next();
									while (tagNotEnded(xpp,eventType,"pos")) {		
										if(eventType == XmlPullParser.START_TAG) {	
											if("lat".equals(xpp.getName().trim())) {
												poi.setLatitude(xpp.nextText().trim());	
											} 
											else if("lon".equals(xpp.getName().trim())) {
												poi.setLongtitude(xpp.nextText().trim());	
											} 
											else if("region".equals(xpp.getName().trim())) {
												poi.setRegion(xpp.nextText().trim());	
											} 
										}
										eventType = xpp.next();
									}		
								} 
								else if("poiTags".equals(xpp.getName().trim())) {
									poi.setTags(xpp.nextText().trim()); 
								} 
							
							}
							eventType = xpp.next();	
						}
						poiList.add(poi);
					}
				}
				eventType = xpp.next();
			 }
		 } catch( XmlPullParserException xppe) {
		     Log.d("android", "xml exception");   
		 } catch(IOException ioe) {
		     Log.d("android", "ioe exception");
		 }
		finally {
			close(dataXmlInputStream);
		}
		return poiList;
	}
	
	/**
	 * This method parses the data xml file and returns info needed for map preview of pois in map
	 * 
	 * @param dataXmlFilePath string representing the whole path to the xml data file
	 * @param type the type info menu we want to get data from
	 * @return the list containing the MapViewPoiDTO elements of pois of type "type", or null if the file is not found
	 */
	public static ArrayList<MapViewPoiDTO> getMapViewPoiDTOs(String dataXmlFilePath, String type) {
		ArrayList<MapViewPoiDTO> mapViewPoiDTOs = null;
		try{
			File fl = new File(dataXmlFilePath);
			FileInputStream is = new FileInputStream(fl);
			mapViewPoiDTOs = getMapViewPoiDTOs(is,type);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return mapViewPoiDTOs;
	}
	
	/**
	 * This method parses the data xml file and returns info needed for map preview of pois in map
	 * 
	 * @param dataXmlInputStream stream for data xml file
	 * @param type the type info menu we want to get data from
	 * @return the list containing the MapViewPoiDTO elements of pois of type "type" or empty list if no pois exist
	 */
	public static ArrayList<MapViewPoiDTO> getMapViewPoiDTOs(InputStream dataXmlInputStream, String type) {
		ArrayList<MapViewPoiDTO> mapViewPoiDTOs = new ArrayList<MapViewPoiDTO>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			 
			xpp.setInput( dataXmlInputStream , "UTF-8" );
			 
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName().trim();
					if ("poi".equals(tagName)) {					
						// getAttributeValue returns null when the attribute is absent. Calling
						// trim on it then throws NullPointerException, which the XML and IO
						// catches do not handle.
						String poiType = xpp.getAttributeValue(null, "type").trim();
						String poiId = xpp.getAttributeValue(null, "id").trim();
						String poiName = null;
						String latitude = null;
						String longtitude = null;
						// tagName is already known to be "poi" here, so only the type test
						// decides. For a poi of another type the loop does not descend. Its name,
						// lat and lon stay null, so it is never added below.
						if ("poi".equals(tagName) && type.trim().equals(poiType))
						{					
						
							eventType = xpp.next();
							while (tagNotEnded(xpp,eventType,"poi")) { 	
								if(eventType == XmlPullParser.START_TAG) {
									// This matches name, lat and lon elements at any depth inside
									// the poi, not only under pos.
									if ("name".equals(xpp.getName().trim())) {	
										poiName = xpp.nextText().trim();
									} 
									else if ("lat".equals(xpp.getName().trim())) {
										latitude = xpp.nextText().trim();
									} 
									else if ("lon".equals(xpp.getName().trim())) {		
										longtitude = xpp.nextText().trim();
									} 
								}
								eventType = xpp.next();
							}
						}	
						// A poi is listed only when both coordinates are non-empty. A poi without
						// a pos, or with an empty lat or lon, does not show on the map.
						if (!StringUtil.isEmptyOrNull(longtitude) && !StringUtil.isEmptyOrNull(latitude))
						{
							MapViewPoiDTO mapViewDTO = new MapViewPoiDTO(poiId,poiName,type,longtitude,latitude);
							mapViewPoiDTOs.add(mapViewDTO);
						}
					}
				}
				eventType = xpp.next();	
			}
		} catch(XmlPullParserException xppe) {
			Log.d("android", "xml exception");  
		} catch(IOException ioe) {
			Log.d("android", "ioe exception");
		} finally {
			close(dataXmlInputStream);
		}
		return mapViewPoiDTOs;
	}
	
	/**
	 * This method parses the data xml file and returns the whole hit data for chosen poi.
	 * 
	 * @param dataXmlFilePath string representing the whole path to the xml data file
	 * @param type the type info menu we want to get data from
	 * @param id the id of the poi
	 * @return the whole poi(hit) data, or null if the file is not found
	 */
	public static Poi getPoi(String dataXmlFilePath, String type, String id) {
		Poi poi = null;
		try{
			File fl = new File(dataXmlFilePath);
			FileInputStream is = new FileInputStream(fl);
			poi = getPoi(is,type,id);
		} catch(FileNotFoundException fnfe) {
			Log.d("android","fnfe exception");	
		}
		return poi;
	}
	
	/**
	 * This method parses the data xml file and returns the whole hit data for chosen poi.
	 * 
	 * @param dataXmlInputStream stream for data xml file
	 * @param type the type info menu we want to get data from
	 * @param id the id of the poi
	 * @return the whole poi(hit) data, or an empty poi if no data exist for this poi(hit)
	 */
	public static Poi getPoi(InputStream dataXmlInputStream, String type, String id) {
		Poi poi = new Poi();
		Boolean found = false;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			  
			xpp.setInput( dataXmlInputStream , "UTF-8" );
			 
			int eventType = xpp.getEventType();
			
			// found stops the scan after the first matching poi. Later duplicates with the same
			// type and id are ignored. If nothing matches, the returned Poi is the empty one
			// created above.
			while (eventType != XmlPullParser.END_DOCUMENT && !found) {
				if(eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName().trim();
					if ("poi".equals(tagName)) {					
						// Same rule as in the map variant: a missing type or id attribute throws
						// NullPointerException here.
						String poiType = xpp.getAttributeValue(null, "type").trim();
						String poiId = xpp.getAttributeValue(null, "id").trim();
						
						if ("poi".equals(tagName) && type.trim().equals(poiType) && id.trim().equals(poiId))
						{					
							// Stores the requested type and id as passed, untrimmed, not the
							// trimmed attribute values that were compared.
							poi.setType(type);
							poi.setPoiId(id);
							
							eventType = xpp.next();
							while (tagNotEnded(xpp,eventType,"poi")) { 	
								if(eventType == XmlPullParser.START_TAG) {
									if ("title".equals(xpp.getName().trim())) {	
										poi.setTitle(xpp.nextText().trim());
									} 
									else if ("name".equals(xpp.getName().trim())) {	
										poi.setName(xpp.nextText().trim());
									} 
									else if("thumbnail".equals(xpp.getName().trim())) {
										poi.setThumbnail(xpp.nextText().trim());
									} 
									else if("description".equals(xpp.getName().trim())) {
										poi.setDescription(xpp.nextText().trim());
									}
									else if("smallDescription".equals(xpp.getName().trim())) {
										poi.setSmallDescription(xpp.nextText().trim());
									} 
									else if("metadata".equals(xpp.getName().trim())) {
										poi.setMetadata(xpp.nextText().trim());
									}
									else if("contact".equals(xpp.getName().trim())) { 
										
										eventType = xpp.next();
										while (tagNotEnded(xpp,eventType,"contact")) {		
											if(eventType == XmlPullParser.START_TAG) {	
												if("tel".equals(xpp.getName().trim())) {
													poi.setTel(xpp.nextText().trim());
												}
												else if("email".equals(xpp.getName().trim())) {
													poi.setEmail(xpp.nextText().trim());
												} 
												else if("url".equals(xpp.getName().trim())) {
													poi.setUrl(xpp.nextText().trim());
												} 
											}
											eventType = xpp.next();	
										}							
									} 
									else if("rating".equals(xpp.getName().trim())) {
										eventType = xpp.next();
										while (tagNotEnded(xpp,eventType,"rating")) {
											if(eventType == XmlPullParser.START_TAG) {
												if("type".equals(xpp.getName().trim())) {
													poi.setRatingType(xpp.nextText().trim());										
												} 
												else if("value".equals(xpp.getName().trim())) {
													poi.setRatingValue(xpp.nextText().trim());
												} 
												else if("recomended".equals(xpp.getName().trim())) {
													poi.setRatingRecomended(xpp.nextText().trim());
												} 
											}
											eventType = xpp.next();
										}
									} 
									else if ("pos".equals(xpp.getName().trim())) {
										eventType = xpp.next();
										while (tagNotEnded(xpp,eventType,"pos")) {		
											if(eventType == XmlPullParser.START_TAG) {	
												if("lat".equals(xpp.getName().trim())) {
													poi.setLatitude(xpp.nextText().trim());	
												} 
												else if("lon".equals(xpp.getName().trim())) {
													poi.setLongtitude(xpp.nextText().trim());	
												} 
												else if("address".equals(xpp.getName().trim())) {
													poi.setAddress(xpp.nextText().trim());	
												} 
												else if("region".equals(xpp.getName().trim())) {
													poi.setRegion(xpp.nextText().trim());	
												} 
												else if("postal".equals(xpp.getName().trim())) {
													poi.setPostalCode(xpp.nextText().trim());	
												} 
											}
											eventType = xpp.next();
										}		
									}
									else if ("images".equals(xpp.getName().trim())) {
										eventType = xpp.next();
										// An images element with no image children still sets an
										// empty list on the poi.
										ArrayList<String> imagesList = new ArrayList<String>();
										while (tagNotEnded(xpp,eventType,"images")) {
											if(eventType == XmlPullParser.START_TAG) {
												if("image".equals(xpp.getName().trim())) {
													String tmpImg = xpp.nextText().trim();
													// Only gallery images are cleaned. The thumbnail
													// above is stored only trimmed.
													tmpImg = StringUtil.cleanString(tmpImg);
													imagesList.add(tmpImg);
												} 
											}
											eventType = xpp.next();
										}					
										poi.setImagesList(imagesList);
									} 
									else if("poiTags".equals(xpp.getName().trim())) {
										poi.setTags(xpp.nextText().trim()); 
									} 
								
								}
								eventType = xpp.next();	
							}
							// Set only after the poi's end tag is reached. The outer next() still
							// runs once before the loop condition sees found.
							found = true;
						}	
					}
				}
				eventType = xpp.next();	
			}
		} catch(XmlPullParserException xppe) {
			Log.d("android", "xml exception");  
		} catch(IOException ioe) {
			Log.d("android", "ioe exception");
		} finally {
			close(dataXmlInputStream);
		}
		return poi;
	}
	
	/**
	 * This method parses the structure xml file and returns all the images existing in this file.
	 * 
	 * @param structureInputStream the structure xml stream
	 * @return the list containing all the images information which will be read from XML files
	 */
	public static ArrayList<String> getAllImageFromStructureXML(InputStream structureInputStream) {
		ArrayList<String> images = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			int eventType = xpp.getEventType();
			xpp.setInput( structureInputStream , "UTF-8" );
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					// Collects thumbnail and tagIcon text from anywhere in the file, in document
					// order. Duplicates are kept.
					if(("thumbnail".equals(xpp.getName())) || ("tagIcon".equals(xpp.getName()))) {
						String name = xpp.nextText();
						name = StringUtil.cleanString(name);
						images.add(name);
					}
				}					
				eventType = xpp.next();
			}
		} catch( XmlPullParserException xppe) {
			Log.d("android", "xml exception");  
		} catch(IOException ioe) {
			Log.d("android", "ioe exception");
		} finally {
			close(structureInputStream);
		}
		return images;
	}
	
	/**
	 * This method parses the data xml file and returns all the images existing in this file.
	 * 
	 * @param dataInputStream the data xml stream
	 * @return the list containing all the images information which will be read from XML files
	 */
	public static ArrayList<String> getAllImagesFromPois(InputStream dataInputStream) {
		ArrayList<String> images = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			  
			xpp.setInput( dataInputStream , "UTF-8" );
			 
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) { 
					// Image and thumbnail text from any element in the data file is cleaned the
					// same way, and duplicates are kept.
					if("image".equals(xpp.getName())) {
						String tmpImg = xpp.nextText();
						tmpImg = StringUtil.cleanString(tmpImg);
						images.add(tmpImg);
					}
					else if("thumbnail".equals(xpp.getName())) {
						String tmpImg = xpp.nextText();
						tmpImg = StringUtil.cleanString(tmpImg);
						images.add(tmpImg);
					}
				}
				eventType = xpp.next();
			 }
		 } catch( XmlPullParserException xppe) {	     
		     Log.d("android", "xml exception");   
		 } catch(IOException ioe) {
		     Log.d("android", "ioe exception");
		 }
		finally {
			close(dataInputStream);
		}
		return images;
	}
	
	/**
	 * Closes a closeable. Usually streams.
	 * 
	 * @param cl the to be closed
	 */
	public static void close(Closeable cl) {
		// Null is accepted, so callers can pass a stream that was never opened. A failure to close
		// is logged and never thrown.
		if (cl!=null)
		{	
			try {
				cl.close();
			} catch (IOException e) {
				// getMessage may be null, which Log.d is given as the message as is.
				Log.d("Android",e.getMessage());
			}
		}
	}
	
	/**
	 * This method checks if we have reached the end of xml tag "tag". So if eventType indicates we met an end tag for specified element
	 * then this method returns false, else it returns true.
	 * @param xpp xml parser has reached a point in xml data
	 * @param eventType geting the type of event that parser has in the point it has reached
	 * @param tagToEnd the tag to stop parsing on
	 * @return true if tag has not reached an end tag deliminating the element tag, false otherwise
	 */
	public static Boolean tagNotEnded(XmlPullParser xpp, int eventType, String tagToEnd) {
		// Starts as true, so any event that is not an end tag counts as "still inside the
		// element".
		Boolean ok = true;
		if (eventType == XmlPullParser.END_TAG)
		{
			// Only an end tag whose trimmed name equals tagToEnd stops the loop. End tags of
			// nested children and all other event kinds keep it running, so callers can walk any
			// depth of child elements. A nested child with the same name as tagToEnd ends the loop
			// early.
			if (tagToEnd.equals(xpp.getName().trim()))
			{
				ok = false;
			}
		}
		return ok;
	}
}
