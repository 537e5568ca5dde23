package com.dravotec.tourguide.DTO;

import java.io.Serializable;

/**
 * Serializable holder for one sub-category of a navigation entry: the tag of the entry it leads to
 * and its thumbnail.
 */
public class NavigationTagDTO implements Serializable{
	
	/**
	 * Keep this value fixed so earlier serialized instances stay readable after field changes.
	 */
	private static final long serialVersionUID = 3870922984226039263L;
	
	/**
	 * This is a translation key. The menu row shows its translation as the title, and the
	 * thumbnail is a file name in the documents folder.
	 */
	private String tag;
	private String thumbnail;
	
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	
}
