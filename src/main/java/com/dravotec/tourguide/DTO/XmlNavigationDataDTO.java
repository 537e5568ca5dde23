/*
 * Serializable holder for one navigation entry read from XML data. It carries a type, title, child
 * reference, a list of NavigationTagDTO sub-categories and a category-tags string, plus an icon
 * and a colour. Values come in through constructors or setters and are returned unchanged, with no
 * checks, so any field may be null.
 */
package com.dravotec.tourguide.DTO;

import java.io.Serializable;
import java.util.ArrayList;

public class XmlNavigationDataDTO implements Serializable{
	
	/**
	 * An explicit id keeps serialized instances loadable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -212491045076658309L;
	
	private String type;
	private String title;
	private String child;
	private ArrayList<NavigationTagDTO> subCategories;
	private String categoryTags;
	private String tagIcon;
	private String tagColor;
	
	
	public XmlNavigationDataDTO() {
		super();
	}

	/**
	 * Leaves tagIcon and tagColor null until their setters are called.
	 */
	public XmlNavigationDataDTO(String type, String title, String child,
			ArrayList<NavigationTagDTO> subCategories, String categoryTags) {
		this.type = type;
		this.title = title;
		this.child = child;
		this.subCategories = subCategories;
		this.categoryTags = categoryTags;
	}

	/**
	 * Leaves categoryTags, tagIcon and tagColor null.
	 */
	public XmlNavigationDataDTO(String type, String title, String child,
			ArrayList<NavigationTagDTO> subCategories) {
		this.type = type;
		this.title = title;
		this.child = child;
		this.subCategories = subCategories;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it change this object.
	 */
	public ArrayList<NavigationTagDTO> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<NavigationTagDTO> subCategories) {
		this.subCategories = subCategories;
	}

	public String getCategoryTags() {
		return categoryTags;
	}

	public void setCategoryTags(String categoryTags) {
		this.categoryTags = categoryTags;
	}

	public String getTagIcon() {
		return tagIcon;
	}

	public void setTagIcon(String tagIcon) {
		this.tagIcon = tagIcon;
	}

	public String getTagColor() {
		return tagColor;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}
	
	
}
