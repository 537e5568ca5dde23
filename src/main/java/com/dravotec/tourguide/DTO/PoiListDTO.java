/*
 * One row of a poi list, built either with the all-fields constructor or empty and then filled by
 * setters. Every value is a String taken as given. PoiListAdapter reads name, thumbnail, rating,
 * small description, region and tags to draw a row, and PoiListDTOComparators sorts rows by name,
 * by distance and by the recommended flag.
 */
package com.dravotec.tourguide.DTO;

/**
 * The data of one poi shown as a row in a poi list: id, name, type, thumbnail, rating, recommended
 * flag, position, tag ids, region and small description.
 */
public class PoiListDTO {
	
	private String poiId;
	/**
	 * Must not be null when the list is sorted with NAME_ASC, which calls compareToIgnoreCase on
	 * it.
	 */
	private String name;
	private String type;
	private String thumbnail;
	private String rating;
	/**
	 * RECOMMENDED counts a row as recommended only when this equals "true", ignoring case; null,
	 * empty or any other text sorts as not recommended.
	 */
	private String recommended;
	private String latitude;
	private String longtitude;
	/**
	 * Tag ids as one String; PoiListAdapter turns them into the tag names shown in the row through
	 * TagsUtil.getTagsText.
	 */
	private String tags;
	private String region;
	private String smallDescription;
	
	
	public PoiListDTO() {
		super();
	}

	/**
	 * Latitude comes before longtitude here, the reverse of MapViewPoiDTO. Since every argument is
	 * a String, swapping them still compiles.
	 */
	public PoiListDTO(String poiId, String name, String type, String thumbnail,
			String rating, String recommended, String latitude, String longtitude,
			String tags, String region, String smallDescription) {
		this.poiId = poiId;
		this.name = name;
		this.type = type;
		this.thumbnail = thumbnail;
		this.rating = rating;
		this.recommended = recommended;
		this.latitude = latitude;
		this.longtitude = longtitude;
		this.tags = tags;
		this.region = region;
		this.smallDescription = smallDescription;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRecommended() {
		return recommended;
	}

	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSmallDescription() {
		return smallDescription;
	}

	public void setSmallDescription(String smallDescription) {
		this.smallDescription = smallDescription;
	}
	
	
}
