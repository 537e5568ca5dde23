package com.dravotec.tourguide.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter tag read from the data XML: its id, translation key, path in the tag tree, icon, parent
 * id and the tags directly below it. Serializable so it can be passed between activities.
 */
public class Tag implements Serializable{
	
	/**
	 * Keep this value fixed so earlier serialized instances stay readable after field changes.
	 */
	private static final long serialVersionUID = -8945781320050646165L;
	
	/**
	 * Boxed, so id and parentId can be null. Compare them with equals, since == on Integer objects
	 * is only reliable for small values.
	 */
	private Integer id;
	private String translation;
	private String tagPath;
	private String iconName;
	/**
	 * ROOT_TAG_ID (0) for a top level tag.
	 */
	private Integer parentId;
	// A tag without sub tags has an empty list, unless null is set on purpose.
	private List<Tag> subTags = new ArrayList<Tag>();
	
	
	/**
	 * Leaves every field null except subTags, which starts empty.
	 */
	public Tag() {
		super();
	}

	/**
	 * Copies every field of the given tag. The sub tags go into a new list holding the same tag
	 * objects, so the copy's list can be replaced or changed without touching the original; a null
	 * list stays null.
	 */
	public Tag(Tag tag) {
		this.id = tag.getId();
		this.translation = tag.getTranslation();
		this.tagPath = tag.getTagPath();
		this.iconName = tag.getIconName();
		this.parentId = tag.getParentId();
		if (tag.getSubTags() != null) {
			this.subTags = new ArrayList<Tag>(tag.getSubTags());
		} else {
			this.subTags = null;
		}
	}

	/**
	 * The sub tags are kept as given, null included.
	 */
	public Tag(Integer id, String translation, String tagPath, String iconName,
			Integer parentId, List<Tag> subTags) {
		this.id = id;
		this.translation = translation;
		this.tagPath = tagPath;
		this.iconName = iconName;
		this.parentId = parentId;
		// The list is shared with the caller, so later changes to it show here.
		this.subTags = subTags;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getTagPath() {
		return tagPath;
	}

	public void setTagPath(String tagPath) {
		this.tagPath = tagPath;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public List<Tag> getSubTags() {
		// Returns the list itself, so changes by the caller change this tag.
		return subTags;
	}

	public void setSubTags(List<Tag> subTags) {
		this.subTags = subTags;
	}
	
	
}
