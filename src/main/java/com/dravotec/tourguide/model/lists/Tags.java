package com.dravotec.tourguide.model.lists;

import com.dravotec.tourguide.model.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper around a list of tags, so the whole list can be passed to another activity
 * as one extra.
 */
public class Tags implements Serializable{
	
	/**
	 * Keep this value fixed so earlier serialized instances stay readable after field changes.
	 */
	private static final long serialVersionUID = 7284661307867166697L;
	
	/**
	 * Kept as given. For the wrapper to serialize, the list and every tag in it must be
	 * serializable.
	 */
	private List<Tag> tags;
	
	
	public Tags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<Tag> getTags() {
		return tags;
	}
	
	
}
